package sbgc.utils.http;

/**
 * Factory for requests to the update server
 */
public class RequestFactory {
	/** @return an empty GET request */
	public static IRequest getRequest() {
		return new RequestImpl();
	}
}
