/*
 * Holds control-configuration settings and packs them into a CMD_CONTROL_CONFIG command. It writes
 * a timeout word and five priority bytes, then per-axis filter, acceleration and jerk fields each
 * followed by one empty byte, then expo, flags and ten empty bytes.
 */
package sbgc.serial.command;

import sbgc.service.SerialCommand;

public class CmdControlConfigHelper {
	public int[] ch_priority = new int[5];
	public int[] angle_lpf = new int[3];
	public int[] speed_lpf = new int[3];
	public int[] rc_lpf = new int[3];
	public int[] acc_limit = new int[3];
	public int[] jerk_slope_ms = new int[3];
	public int rc_expo;
	public int flags;
	public int timeout_ms;

	public static final int FLAG_NO_CONFIRM = 0x01;

	public SerialCommand getCmd(){
		SerialCommand cmd = new SerialCommand(SerialCommand.CMD_CONTROL_CONFIG);
		try {
			cmd.writeWord(timeout_ms);
			cmd.writeByteArr(ch_priority);
			for (int i=0; i<3; i++){
				cmd.writeByte(angle_lpf[i]);
				cmd.writeByte(speed_lpf[i]);
				cmd.writeByte(rc_lpf[i]);
				cmd.writeWord(acc_limit[i]);
				// Jerk values above 1 are scaled down: 100 becomes 1 + 100/20 = 6, while 0 and 1
				// pass through unchanged.
				cmd.writeByte(jerk_slope_ms[i] > 1 ? 1 + jerk_slope_ms[i] / 20 : jerk_slope_ms[i]);
				cmd.writeEmptyArr(1);
			}
			cmd.writeByte(rc_expo);
			cmd.writeWord(flags);
			cmd.writeEmptyArr(10);
		}
		catch (Exception ex) {}
		
		return cmd;
	}
}
