/*
 * Links the program to a remote host over UDP. connect resolves the remote host, binds a socket to
 * the local port and starts a reader thread that passes each received datagram to onDataReceived.
 * sendData sends each chunk as one datagram to the remote address and port. disconnect closes the
 * socket, which ends the reader's blocking receive.
 */
package sbgc.service;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * UDP port: datagrams to the remote host and port, received on the local port (udp.* settings)
 */
public class UDPSerial extends DataPortNetworkBase {
	final String remoteHost;
	final int remotePort;
	final int localPort;
	DatagramSocket socket = null;
	InetAddress remoteAddress = null;

	public UDPSerial(String remoteHost, int remotePort, int localPort) {
		super();
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localPort = localPort;
	}

	@Override
	public synchronized void connect() throws Exception {
		logger.info("Opening UDP port " + localPort + " for " + remoteHost + ":" + remotePort + "..");
		remoteAddress = InetAddress.getByName(remoteHost);
		socket = new DatagramSocket(new InetSocketAddress(localPort));
		// The reader keeps this copy, so setting the field to null in disconnect does not affect
		// it.
		final DatagramSocket s = socket;
		baseConnect();

		startReader(new Runnable() {
			@Override
			public void run() {
				DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
				try {
					while (!s.isClosed()) {
						s.receive(p);
						onDataReceived(p.getData(), p.getOffset(), p.getLength());
					}
				} catch (Exception e) {
					// Closing the socket makes receive throw, so the error is logged only while
					// isConnected.
					if (isConnected) logger.warn("UDP receive error: " + e.toString());
				}
			}
		}, "UDP reader");
	}

	@Override
	public synchronized void disconnect() throws Exception {
		baseDisconnect();
		if (socket != null) {
			socket.close();
			socket = null;
		}
		// The socket is closed first, so the reader's blocking receive returns and the join can
		// end.
		joinReader();
	}

	@Override
	public void sendData(byte[] data, int pos, int len) throws Exception {
		// Taking a local copy means a concurrent disconnect can't null the socket between the
		// check and the send.
		DatagramSocket s = socket;
		if (!isConnected || s == null) throw new Exception("UDP port is not connected");
		s.send(new DatagramPacket(data, pos, len, remoteAddress, remotePort));
		lastSendTime = System.currentTimeMillis();
	}
}
