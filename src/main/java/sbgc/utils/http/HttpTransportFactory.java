package sbgc.utils.http;

import sbgc.utils.Settings;

/**
 * Gives the transport to the update server: SSL, or plain HTTP when the setting bgc_server_ssl is 0/false
 * (for example for a server on http://127.0.0.1:&lt;bgc_server_port&gt;)
 */
public class HttpTransportFactory {
	public static IHttpTransport getTransport() throws Exception {
		IHttpTransport transport;
		if (Settings.is("bgc_server_ssl", true)) {
			transport = new HttpTransportSslImpl();
		} else {
			transport = new HttpTransportPlainImpl();
		}
		transport.initialize();
		return transport;
	}
}
