package sbgc.utils.http;

/**
 * Sends requests to the update server (settings bgc_server_host, _port, _path, _timeout)
 */
public interface IHttpTransport {
	void initialize() throws Exception;

	IResponse send(IRequest request) throws Exception;
}
