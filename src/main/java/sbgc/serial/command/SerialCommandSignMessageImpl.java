package sbgc.serial.command;

import java.nio.charset.StandardCharsets;

import sbgc.object.ErrorInfo;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.utils.HexUtil;

/**
 * Has the board sign a message (the server's session string), so the server can check that the
 * request comes from that board.
 * Request: [sign type u8][message length u8][message, UTF-8]; reply with the same id: the
 * signature bytes, returned as a hex string. The program's code gives no id for this command;
 * CMD_SIGN_MESSAGE is this program's choice and the board must use the same one.
 */
public class SerialCommandSignMessageImpl {
	public static final int CMD_SIGN_MESSAGE = 90;
	static final long TIMEOUT_MS = 3000;

	public static String signMessage(String message, int type) throws Exception {
		byte[] msg = message.getBytes(StandardCharsets.UTF_8);
		SerialCommand cmd = new SerialCommand(CMD_SIGN_MESSAGE);
		cmd.writeByte(type);
		cmd.writeByte(msg.length);
		cmd.write(msg); // throws if the message does not fit into one command

		SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, TIMEOUT_MS);
		if (resp == null)
			throw new Exception("No response on the sign message command");
		if (resp.id != CMD_SIGN_MESSAGE)
			throw new Exception("Message is not signed: " + ErrorInfo.formatCmdErrorInfo(resp));
		resp.startReading();
		if (resp.getBytesAvailable() == 0)
			throw new Exception("Empty signature");
		return HexUtil.toHex(resp.readBytes(resp.getBytesAvailable()));
	}
}
