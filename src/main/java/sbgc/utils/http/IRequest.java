package sbgc.utils.http;

/**
 * Request to the update server
 */
public interface IRequest {
	int METHOD_GET = 1;
	int METHOD_POST = 2;

	void addParameter(String name, String value);

	/** @return the parameters URL-encoded as name=value&amp;... */
	String getData();

	/** @return 1 for GET, otherwise POST */
	int getMethod();

	void setMethod(int method);
}
