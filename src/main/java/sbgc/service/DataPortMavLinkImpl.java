/*
 * Wraps another IDataPort in a MavLink tunnel: commands and raw data are packed into tunnel
 * messages of type 248 or 385, chosen by tunnelType, and sent over the inner port. A background
 * thread sends a heartbeat every second. onCommandReceived learns the remote system id from
 * heartbeats and unpacks tunnel payloads addressed here, either as commands for
 * SerialCommandProcessor or as raw data for the base class. Sending fails until a positive system
 * id is known.
 */
package sbgc.service;

import java.io.IOException;

import sbgc.mavlink.IMavLinkCommandListener;
import sbgc.mavlink.MavLink;
import sbgc.mavlink.MavLinkMessage;

public class DataPortMavLinkImpl extends DataPortNetworkBase implements IDataPort, IMavLinkCommandListener {
	final MavLink mavLink;
	final IDataPort dataPort;
	final MavLinkMessage msg_tunnel;
	final MavLinkMessage msg_heartbeat;
	int target_comp_id;

	/**
	 * This value is added to the command id when packing and subtracted when unpacking, e.g.
	 * command 25 travels as 25 + 32767 = 32792.
	 */
	public final static int PAYLOAD_TYPE_CMD_ID_OFFSET = Short.MAX_VALUE;
	/**
	 * Marks a tunnel packet as raw data rather than a command; the value lies outside the 1..255
	 * command range.
	 */
	public final static int PAYLOAD_TYPE_CMD_ID_RAW_DATA = 0x100;

	Thread heartbeatThread = null;

	public DataPortMavLinkImpl(IDataPort dataPort, int target_comp_id, int tunnelType) throws Exception {
		super();
		this.dataPort = dataPort;
		this.target_comp_id = target_comp_id;

		mavLink = new MavLink(null);
		mavLink.setComponent_id(242);
		mavLink.setOut_protocol(2);

		switch (tunnelType) {
			case 1:
				msg_tunnel = new MavLinkMessage(248);
				break;

			case 10:
				msg_tunnel = new MavLinkMessage(385);
				break;

			default:
				// Only tunnel types 1 and 10 are accepted; any other value fails construction.
				throw new Exception("Unsupported tunnel type: " + tunnelType);
		}

		msg_heartbeat = new MavLinkMessage(0); // length=9
		msg_heartbeat.payload = new byte[9];
		msg_heartbeat.payload[4] = 6;
		msg_heartbeat.payload[5] = 8;
		msg_heartbeat.payload[8] = 3;
	}
	
	@Override
	public synchronized void connect() throws Exception {
		mavLink.setCommandListener(this);
		baseConnect();
		dataPort.connect();
		mavLink.setDataPort(dataPort);

		heartbeatThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					mavLink.send(msg_heartbeat);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ignore) {
						break;
					}
				}
				logger.debug("HeartbeatThread is finished.");
			}
		});

		heartbeatThread.start();
	}

	@Override
	public synchronized void disconnect() {
		if (heartbeatThread != null) {
			try{
				heartbeatThread.interrupt();
				// Joins the heartbeat thread so it has stopped sending before mavLink is detached
				// below.
				heartbeatThread.join();
			} catch (Exception ex){}
		}
		heartbeatThread = null;

		synchronized (mavLink) {
			mavLink.setCommandListener(null);
			mavLink.setDataPort(null);
		}

		try {
			baseDisconnect();
			logger.info("Disconecting data port " + dataPort.getClass().getName() + "..");
			dataPort.disconnect();
		} catch (Exception e) {
			logger.error("Error closing MavLink tunnel: " + e.toString());
		}
	}

	@Override
	public void configure(int baudRate, int parity) throws Exception{
		dataPort.configure(baudRate, parity);
	}

	@Override
	public boolean isBaudRateSupported() { return dataPort.isBaudRateSupported(); }

	@Override
	public boolean isBLESupported() {
		return dataPort.isBLESupported();
	}

	@Override
	public void setMode(int mode) {
		dataPort.setMode(mode);
	}

	@Override
	public void sendCmd(SerialCommand cmd, SerialCommandProcessor.ProtocolVersion protocolVer) throws Exception {
		_send(cmd.id, cmd.data, 0,  cmd.len);;
	}

	@Override
	public void sendData(byte[] data, int pos, int len) throws Exception {
		_send(PAYLOAD_TYPE_CMD_ID_RAW_DATA, data, pos, len);
	}

	void _send(int cmdId, byte[] buf, int pos, int len) throws Exception{
		try {
			byte[] payload;
			// Fails until connected and a positive system id is set, which onCommandReceived does
			// from a heartbeat.
			if (!isConnected || mavLink.getSystem_id() <= 0)
				throw new Exception("tunnel is not ready.");

			if (msg_tunnel.id == 385){
				// The type 385 header is 5 bytes: offset id word, system id, target component and
				// length. For example, 20 data bytes give a 25-byte payload.
				SerialCommand tmp = new SerialCommand(0, len + 5);
				tmp.writeWord(cmdId + PAYLOAD_TYPE_CMD_ID_OFFSET);
				tmp.writeByte(mavLink.getSystem_id());
				tmp.writeByte(target_comp_id);
				tmp.writeByte(len);
				tmp.write(buf, pos, len);
				payload = tmp.data;
			}
			else if (msg_tunnel.id == 248){
				// Header has an extra leading byte
				SerialCommand tmp = new SerialCommand(0, len + 6);
				tmp.writeWord(cmdId + PAYLOAD_TYPE_CMD_ID_OFFSET);
				tmp.writeByte(0);
				tmp.writeByte(mavLink.getSystem_id());
				tmp.writeByte(target_comp_id);
				tmp.writeByte(len);
				tmp.write(buf, pos, len);
				payload = tmp.data;
			}
			else
				throw new Exception("unknown message type");

			// msg_tunnel is shared by all senders, so setting its payload and sending happen under
			// its lock.
			synchronized (msg_tunnel) {
				msg_tunnel.payload = payload;
				mavLink.send(msg_tunnel);
				lastSendTime = dataPort.getLastSendTime();
			}
		}
		catch (Exception ex) {
			// Failures are only logged, so callers of sendCmd and sendData never see an exception
			// from here.
			logger.warn("Command " + cmdId + " was not sent: " + ex.getMessage());
		}
	}

	@Override
	public boolean onCommandReceived(MavLinkMessage msg) {
		// A heartbeat from a different system replaces the system id used both for sending and for
		// target checks.
		if (msg.id == 0 && msg.system_id != mavLink.getSystem_id()){
			logger.debug("Detected system_id=" + msg.system_id);
			mavLink.setSystem_id(msg.system_id);
		}

		// Unpack tunnel packets
		if (msg.id == 385 || msg.id == 248) {
			SerialCommand buf = new SerialCommand(0, msg.payload);

			try {
				int cmd_id, target_sys, target_comp, payload_length;
				if (msg.id == 385){
					cmd_id = buf.readWordUnsigned() - PAYLOAD_TYPE_CMD_ID_OFFSET;
					target_sys = buf.readByte();
					target_comp = buf.readByte();
					payload_length = buf.readByte();
				}
				else {
					cmd_id = buf.readWordUnsigned() - PAYLOAD_TYPE_CMD_ID_OFFSET;
					buf.readByte(); // skip the extra header byte
					target_sys = buf.readByte();
					target_comp = buf.readByte();
					payload_length = buf.readByte();
				}

				byte[] payload = new byte[payload_length];
				// Copies at most the bytes present, so a short message leaves the rest of payload
				// zero.
				buf.read(payload, 0, Math.min(buf.getBytesAvailable(), payload_length));

				logger.trace("MavLink tunnel in: target=" + target_sys + ", " + target_comp +
				", cmdId=" + cmd_id + ", payload=" + payload_length + " bytes");

				// Only packets addressed to this side's system and component ids are processed.
				if (target_sys == mavLink.getSystem_id() && target_comp == mavLink.getComponent_id()){
					// Ids 1..255 are dispatched as commands and 0x100 as raw data; anything else
					// is logged and dropped.
					if (cmd_id > 0 && cmd_id <= 255) {
						// Process simpleBGC command
						SerialCommand cmd = new SerialCommand(cmd_id, payload);
						SerialCommandProcessor.processInCmd(cmd);
					}
					else if (cmd_id == PAYLOAD_TYPE_CMD_ID_RAW_DATA){
						// Pass payload separately
						super.onDataReceived(payload, 0, payload.length);
					}
					else
						logger.debug("Unsupported msg #" + msg.id + ", ignored");
				}
				else
					logger.warn("Wrong target in msg #" + msg.id + ", ignored");
			}
			catch (IOException ex) { logger.error(ex.toString()); }
			catch (Exception ex) { logger.stackTrace(ex); }
		}
		return false;
	}
}
