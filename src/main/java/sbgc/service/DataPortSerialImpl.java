package sbgc.service;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;

import java.io.InputStream;
import java.io.OutputStream;

import sbgc.utils.Log;

/**
 * Serial port through gnu.io (nrjavaserial)
 */
public class DataPortSerialImpl implements IDataPort {
	static final Log logger = Log.getLogger(DataPortSerialImpl.class.getName());
	static final int OPEN_TIMEOUT_MS = 2000;

	final String portName;
	SerialPort serialPort = null;
	InputStream in = null;
	OutputStream out = null;
	int baudRate = 115200;
	int parity = SerialPortService.PARITY_NONE;
	int mode = 0;
	long lastSendTime = 0;

	public DataPortSerialImpl(String portName) {
		this.portName = portName;
	}

	@Override
	public synchronized void connect() throws Exception {
		logger.info("Opening serial port " + portName + "..");
		CommPortIdentifier id;
		try {
			id = CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException e) { // it has no message
			throw new Exception("Serial port " + portName + " not found");
		}
		serialPort = (SerialPort) id.open(DataPortSerialImpl.class.getName(), OPEN_TIMEOUT_MS);
		serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		serialPort.disableReceiveThreshold();
		in = serialPort.getInputStream();
		out = serialPort.getOutputStream();
	}

	@Override
	public synchronized void disconnect() throws Exception {
		if (serialPort != null) {
			serialPort.removeEventListener();
			serialPort.close();
			serialPort = null;
			in = null;
			out = null;
		}
	}

	@Override
	public void configure(int baudRate, int parity) throws Exception {
		port().setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, parity);
		this.baudRate = baudRate;
		this.parity = parity;
	}

	@Override
	public boolean isBaudRateSupported() {
		return true;
	}

	@Override
	public boolean isBLESupported() {
		return true;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public boolean isConnected() {
		return serialPort != null;
	}

	@Override
	public void sendCmd(SerialCommand cmd, SerialCommandProcessor.ProtocolVersion ver) throws Exception {
		byte[] frame = cmd.pack(ver);
		sendData(frame, 0, frame.length);
	}

	@Override
	public void sendData(byte[] data, int pos, int len) throws Exception {
		OutputStream o = out;
		if (o == null) throw new Exception("Serial port is not open");
		o.write(data, pos, len);
		o.flush();
		// start bit + 8 data bits (+ parity bit) + stop bit per byte
		int bits = (parity == SerialPortService.PARITY_NONE) ? 10 : 11;
		long now = System.currentTimeMillis();
		lastSendTime = Math.max(now, lastSendTime) + (long) len * bits * 1000 / baudRate;
	}

	@Override
	public long getLastSendTime() {
		return lastSendTime;
	}

	@Override
	public InputStream getInputStream() throws Exception {
		port();
		return in;
	}

	@Override
	public void addEventListener(SerialPortEventListener l) throws Exception {
		port().addEventListener(l);
		serialPort.notifyOnDataAvailable(true);
	}

	@Override
	public void removeEventListener() {
		if (serialPort != null) {
			serialPort.removeEventListener();
		}
	}

	@Override
	public void enableReceiveTimeout(int ms) throws Exception {
		port().enableReceiveTimeout(ms);
	}

	@Override
	public int read() throws Exception {
		byte[] b = new byte[1];
		return getInputStream().read(b, 0, 1) == 1 ? b[0] & 0xFF : -1;
	}

	private SerialPort port() throws Exception {
		if (serialPort == null) throw new Exception("Serial port " + portName + " is not open");
		return serialPort;
	}
}
