/*
 * Sends a request to the configured server as one HTTP/1.0 GET over an unencrypted socket and
 * hands the response body to ResponseFactory for XML parsing. Host, port, path and timeout are
 * read from Settings on every call, so a changed setting takes effect on the next send. initialize
 * only sets a flag, and send does not check it. Each send opens, uses and closes its own socket.
 */
package sbgc.utils.http;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

import sbgc.utils.Log;
import sbgc.utils.Settings;

/**
 * HTTP plain transport available for Java SE
 */
public class HttpTransportPlainImpl implements IHttpTransport {
	private static final Log logger = new Log(Logger.getLogger(HttpTransportPlainImpl.class.getName()));
	private static final String ENCODING = "UTF-8";

	private static final String CRLF = "\r\n";

	private boolean initialized = false;
	
	public HttpTransportPlainImpl() {
	}
	
	public synchronized void initialize() throws Exception {
		try {
			if (!initialized) {
				initialized = true;
			}
		} catch (Exception e) {
			throw new Exception("Error initializing HTPP transport: " + e.toString());
		}
	}
	
	public IResponse send(IRequest request) throws Exception {
		try {
			String host = Settings.get("bgc_server_host", "www.firmware-server.example");
			// Settings values are strings, so a non-numeric port or timeout throws
			// NumberFormatException, which the outer catch rewraps.
			Integer port = new Integer(Settings.get("bgc_server_port", "80"));
			String path = Settings.get("bgc_server_path", "/cgi-bin/main.cgi");
			Integer timeout = new Integer(Settings.get("bgc_server_timeout", "30"));

			logger.trace(MessageFormat.format("Creating PLAIN socket ({0}:{1})...", host, port));
			Socket socket = new Socket(host, port);
			logger.trace("Setting socket timeout...");
			// The setting is in seconds: the default "30" gives a 30000 ms read timeout, after
			// which a blocked readLine throws and the request fails.
			socket.setSoTimeout(timeout*1000);
			try {
				// Outgoing stream redirect to socket
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
				try {
					logger.trace("Sending data...");
					// The request method is not consulted, and the request data is appended as
					// given to form the query string.
					String m = "GET " + path + "?" + request.getData()+" HTTP/1.0";
					out.write(m);
					out.write(CRLF);
					m = "Host: " + host;
					out.write(m);
					out.write(CRLF);
					// Asking the server to close the connection makes readLine return null after
					// the body, which ends the read loop below.
					m = "Connection: close";
					out.write(m);
					out.write(CRLF);
					out.write(CRLF);
					out.flush();
					
					// Get response from server
					logger.trace("Receiving data...");
					// Incoming stream
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					try {
						// Buffer to store data from response
						StringBuilder result = new StringBuilder();
						// Flag to define response header
						boolean headers = true;
						String inputLine = null;
						// Lines before the first empty line are headers and are dropped. The empty
						// line itself is not kept, because the flag flips only after the append
						// check. Body lines are joined with \n and lose their terminators, so
						// "a\r\nb\r\n" becomes "a\nb". While result is still empty, an empty body
						// line adds nothing, so leading blank lines vanish.
						while((inputLine = in.readLine()) != null) {
							if (!headers) {
								if (result.length() == 0) {
									result.append(inputLine);
								} else {
									// Line breaks would be saved
									result.append("\n");
									result.append(inputLine);
								}
							}
							if (inputLine.equals("")) {
								// Empty line -- end of header block
								headers = false;
							}
						}
						logger.trace("Received response (" + result.length() + " bytes)");
						return ResponseFactory.getResponse(result.toString());
					} finally {
						in.close();
					}
				} finally {
					out.close();
				}
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			// Every failure, including a parse error from ResponseFactory, surfaces as a plain
			// Exception whose message carries the original exception's text.
			throw new Exception("Error sending HTTP request: " + e.toString());
		}
	}
}
