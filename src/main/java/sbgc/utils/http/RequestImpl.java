/*
 * Collects name/value pairs in order and joins them on demand as URL-encoded form data; the method
 * defaults to GET.
 */
package sbgc.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Request with URL-encoded parameters, kept in the order they are added
 */
public class RequestImpl implements IRequest {
	private static final String ENCODING = "UTF-8";

	private final ArrayList<String[]> parameters = new ArrayList<String[]>();
	private int method = METHOD_GET;

	@Override
	public void addParameter(String name, String value) {
		// Duplicate names are kept as separate pairs.
		parameters.add(new String[] { name, value });
	}

	@Override
	public String getData() {
		StringBuilder data = new StringBuilder();
		try {
			for (String[] p : parameters) {
				if (data.length() > 0) {
					data.append('&');
				}
				data.append(URLEncoder.encode(p[0], ENCODING));
				data.append('=');
				// A null value gives "name=" with nothing after it; ("a b", "x&y") encodes to
				// "a+b=x%26y".
				if (p[1] != null) {
					data.append(URLEncoder.encode(p[1], ENCODING));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every JVM must support, so this is not expected to run.
			throw new RuntimeException(e);
		}
		return data.toString();
	}

	@Override
	public int getMethod() {
		return method;
	}

	@Override
	public void setMethod(int method) {
		this.method = method;
	}
}
