package callalin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gnu.io.SerialPortEventListener;

import sbgc.service.IDataPort;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;

/**
 * Data port that plays the board for the tests without a connection: records each command sent and hands the
 * reply of {@link #reply} to the program as if it came from the board.
 */
public abstract class TestBoardPort implements IDataPort {
	final List<SerialCommand> sent = new ArrayList<SerialCommand>();

	/** The board's reply to the command, or null for none */
	protected abstract SerialCommand reply(SerialCommand cmd) throws Exception;

	public void sendCmd(SerialCommand cmd, SerialCommandProcessor.ProtocolVersion ver) throws Exception {
		SerialCommand copy = new SerialCommand(cmd.id, Arrays.copyOf(cmd.data, cmd.len));
		sent.add(copy);
		SerialCommand r = reply(new SerialCommand(copy));
		if (r != null) SerialCommandProcessor.processInCmd(r);
	}

	public void connect() {}
	public void disconnect() {}
	public void configure(int baudRate, int parity) {}
	public boolean isBaudRateSupported() { return false; }
	public boolean isBLESupported() { return false; }
	public void setMode(int mode) {}
	public boolean isConnected() { return true; }
	public void sendData(byte[] data, int pos, int len) {}
	public long getLastSendTime() { return 0; }
	public InputStream getInputStream() { return new ByteArrayInputStream(new byte[0]); }
	public void addEventListener(SerialPortEventListener l) {}
	public void removeEventListener() {}
	public void enableReceiveTimeout(int ms) {}
	public int read() { return -1; }
}
