package sbgc.service;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client port (port list entry "WiFi (TCP/IP)"); host and port come from the tcp.* settings
 */
public class DataPortTCPImpl extends DataPortNetworkBase {
	static final int CONNECT_TIMEOUT_MS = 5000;

	final String remoteHost;
	final int remotePort;
	Socket socket = null;
	OutputStream out = null;

	public DataPortTCPImpl(String remoteHost, int remotePort) {
		super();
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
	}

	@Override
	public synchronized void connect() throws Exception {
		logger.info("Connecting to " + remoteHost + ":" + remotePort + "..");
		socket = new Socket();
		socket.connect(new InetSocketAddress(remoteHost, remotePort), CONNECT_TIMEOUT_MS);
		socket.setTcpNoDelay(true);
		out = socket.getOutputStream();
		final InputStream in = socket.getInputStream();
		baseConnect();

		startReader(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[1024];
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						onDataReceived(buf, 0, n);
					}
					logger.info("TCP connection closed by the remote side");
				} catch (Exception e) {
					if (isConnected) logger.warn("TCP receive error: " + e.toString());
				}
			}
		}, "TCP reader");
	}

	@Override
	public synchronized void disconnect() throws Exception {
		baseDisconnect();
		if (socket != null) {
			socket.close();
			socket = null;
		}
		joinReader();
	}

	@Override
	public void sendData(byte[] data, int pos, int len) throws Exception {
		if (!isConnected || out == null) throw new Exception("TCP port is not connected");
		out.write(data, pos, len);
		out.flush();
		lastSendTime = System.currentTimeMillis();
	}
}
