package sbgc.service.upgrade;

import gnu.io.SerialPortEventListener;

import java.io.InputStream;
import java.util.Arrays;

import sbgc.service.CommandResponseListener;
import sbgc.service.IDataPort;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;

/**
 * Pass-through port to a device behind the board (the GPS-IMU of DialogExtIMUInfo) while the device is in
 * its boot mode: the bytes sent are the payload of the board's wrapper command (110; 150 with a leading
 * flags byte), and the payload of each wrapper command the board sends back is the bytes received.
 */
class ExtDevicePortImpl implements IDataPort {
	private final int wrapCmdId;
	private final CommandResponseListener listener;
	private byte[] received = new byte[0];
	private int receivedPos = 0;
	private int timeout = 0;

	ExtDevicePortImpl(int wrapCmdId) {
		this.wrapCmdId = wrapCmdId;
		listener = new CommandResponseListener(wrapCmdId);
	}

	@Override
	public void connect() throws Exception {
		SerialCommandDispatcher.getInstance().addResponseListener(listener);
	}

	@Override
	public void disconnect() throws Exception {
		SerialCommandDispatcher.getInstance().removeResponseListener(listener);
	}

	/** The board sets up the device's link itself */
	@Override
	public void configure(int baudRate, int parity) throws Exception {
	}

	@Override
	public boolean isBaudRateSupported() {
		return false;
	}

	@Override
	public boolean isBLESupported() {
		return false;
	}

	@Override
	public void setMode(int mode) {
	}

	@Override
	public boolean isConnected() {
		return SerialCommandProcessor.getDataPort() != null;
	}

	@Override
	public void sendCmd(SerialCommand cmd, SerialCommandProcessor.ProtocolVersion ver) throws Exception {
		SerialCommandProcessor.sendCommand(cmd);
	}

	@Override
	public void sendData(byte[] data, int pos, int len) throws Exception {
		SerialCommand cmd = new SerialCommand(wrapCmdId);
		if (wrapCmdId == 150) {
			cmd.writeByte(0); // flags
		}
		cmd.write(data, pos, len);
		SerialCommandProcessor.sendCommand(cmd);
	}

	@Override
	public long getLastSendTime() {
		IDataPort port = SerialCommandProcessor.getDataPort();
		return port != null ? port.getLastSendTime() : 0;
	}

	@Override
	public InputStream getInputStream() throws Exception {
		throw new Exception("Reading by stream is not supported by the pass-through port");
	}

	@Override
	public void addEventListener(SerialPortEventListener l) throws Exception {
		throw new Exception("Events are not supported by the pass-through port");
	}

	@Override
	public void removeEventListener() {
	}

	@Override
	public void enableReceiveTimeout(int ms) throws Exception {
		timeout = ms;
	}

	@Override
	public int read() throws Exception {
		if (receivedPos >= received.length) {
			long endTime = System.currentTimeMillis() + timeout;
			SerialCommand cmd;
			do {
				cmd = listener.waitShort(Math.max(1, endTime - System.currentTimeMillis()));
			} while ((cmd == null || cmd.len == 0) && System.currentTimeMillis() < endTime);
			if (cmd == null || cmd.len == 0) {
				return -1;
			}
			received = Arrays.copyOf(cmd.data, cmd.len);
			receivedPos = 0;
		}
		return received[receivedPos++] & 0xFF;
	}
}
