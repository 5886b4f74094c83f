/*
 * Sends a request to the configured server over TLS, as an HTTP/1.0 GET or a form POST. It checks
 * for status 200 and passes the response body to ResponseFactory for XML parsing. initialize
 * builds the socket factory once and must run before send, which otherwise fails on a null
 * factory. Host, port (default 443), path and timeout come from Settings on each call, and each
 * send opens and closes its own socket.
 */
package sbgc.utils.http;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

import sbgc.utils.Log;
import sbgc.utils.Settings;

/**
 * HTTP SSL transport available for Java SE
 */
public class HttpTransportSslImpl implements IHttpTransport {
	private static final Log logger = new Log(Logger.getLogger(HttpTransportSslImpl.class.getName()));
	private static final String ENCODING = "UTF-8";

	private static final String CRLF = "\r\n";
	/**
	 * Raw CR LF bytes let the header terminator and the blank line be written straight to the byte
	 * stream.
	 */
	private static final byte[] CRLF_b = new byte[] { 13, 10 };

	/**
	 * This is null until initialize succeeds; after that it is shared by every later send.
	 */
	private SSLSocketFactory socketFactory = null;
	private boolean initialized = false;

	public synchronized void initialize() throws Exception {
		try {
			if (!initialized) {
				logger.trace("Creating SSL context...");
				SSLContext ctx = SSLContext.getInstance("TLS");
				// Null arguments make JSSE use the default key managers, trust managers and random
				// source, so server certificates are checked against the JVM's default trust
				// store.
				ctx.init(null, null, null);

				logger.trace(" 4. Creating socket factory...");
				socketFactory = ctx.getSocketFactory();
				// The flag is set only after the factory exists, so a failed initialize can be
				// retried.
				initialized = true;
			}
		} catch (Exception e) {
			throw new Exception("Error initializing HTPP transport: " + e.toString());
		}
	}

	public IResponse send(IRequest request) throws Exception {
		try {
			String host = Settings.get("bgc_server_host", "www.firmware-server.example");
			Integer port = new Integer(Settings.get("bgc_server_port", "443"));
			String path = Settings.get("bgc_server_path", "/cgi-bin/main.cgi");
			Integer timeout = new Integer(Settings.get("bgc_server_timeout", "30"));

			logger.trace("Creating SSL socket {0}:{1}/{2}...", new Object[] { host, port, path });
			Socket socket = socketFactory.createSocket(host, port);
			logger.trace("Setting socket timeout...");
			// The setting is in seconds: "30" becomes a 30000 ms limit on each blocking read.
			socket.setSoTimeout(timeout*1000);

			try {
				SSLParameters sslParams = ((SSLSocket) socket).getSSLParameters();
				// This turns on host name verification during the handshake, so a certificate that
				// does not match host makes the first write or read throw.
				sslParams.setEndpointIdentificationAlgorithm("HTTPS");
				((SSLSocket) socket).setSSLParameters(sslParams);
				// Outgoing stream redirect to socket
				BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
				try {
					logger.trace("Sending data...");
					String http_req;
					// Send data (method 1 is GET)
					if (request.getMethod() == 1) {
						// The header lines are followed by CR LF twice: the first ends the Host
						// line and the second is the blank line that ends the headers.
						http_req = "GET " + path + "?" + request.getData()+" HTTP/1.0" + CRLF +
								   "Host: " + host;
						out.write(http_req.getBytes(ENCODING));
						out.write(CRLF_b);
						out.write(CRLF_b);
					} else {
						// Content-Length counts the bytes produced by this getBytes call, and
						// those same bytes are written after the headers.
						byte[] data = request.getData().getBytes();
						http_req = "POST " + path + " HTTP/1.0" + CRLF +
							 "Host: " + host + CRLF +
							 "Content-Type: application/x-www-form-urlencoded" + CRLF +
							 "Content-Length: " + data.length;
						out.write(http_req.getBytes(ENCODING));
						out.write(CRLF_b);
						out.write(CRLF_b);
						out.write(data);
					}
					logger.trace(http_req);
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
						String httpCode = null;
						// Headers end at the first empty line, and body lines are rejoined with CR
						// LF. An empty first body line leaves result empty, so leading blank lines
						// are dropped.
						while((inputLine = in.readLine()) != null) {
							if (!headers) {
								if (result.length() == 0) {
									result.append(inputLine);
								} else {
									// Line breaks would be saved
									result.append(CRLF);
									result.append(inputLine);
								}
							} else {
								// Parse http header to find response code status
								if (inputLine.toLowerCase().startsWith("http/")) {
									String [] parts = inputLine.split("\\s");
									if (parts.length > 1) {
										httpCode = parts[1];
										logger.trace("HTTP status code: " + httpCode);
									}
								}
							}
							if (inputLine.equals("")) {
								// Empty line -- end of header block
								headers = false;
							}
						}
						// Check http response code
						if (!"200".equals(httpCode)) {
							throw new Exception("Invalid http response code " + httpCode + ": " + result.substring(0, Math.min(result.length(), 100)));
						}
                                                logger.trace("Response:\n");
						// Long bodies are logged only in part: a 1500-character body logs its
						// first 1000 characters followed by "...500 characters left".
						if (result.length() < 1000) {
                                                    logger.trace(result.toString());
                                                } else {
                                                    logger.trace(result.substring(0, 1000) + "\n..." + (result.length()-1000) +" characters left");
                                                }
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
			// Failures from TLS, I/O, the status check or parsing all surface as one plain
			// Exception carrying the original text.
			throw new Exception("Error sending HTTP request: " + e.toString());
		}
	}
}
