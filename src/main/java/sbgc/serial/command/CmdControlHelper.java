/*
 * Packs per-axis control modes, speeds and angles into a CMD_CONTROL command: the three mode
 * values as bytes, then a speed word and an angle word for each axis.
 */
package sbgc.serial.command;

import sbgc.service.SerialCommand;
import sbgc.utils.MathUtils;

public class CmdControlHelper {
	public static final int MODE_NO_CONTROL = 0;
	public static final int MODE_SPEED = 1;
	public static final int MODE_ANGLE = 2;
	public static final int MODE_SPEED_ANGLE = 3;
	public static final int MODE_RC = 4;
	public static final int MODE_RC_HIGH_RES = 6;
	public static final int MODE_ANGLE_REL_FRAME = 5;
	public static final int MODE_IGNORE = 7;
	public static final int MODE_ANGLE_SHORTEST = 8;
	
	public static final int FLAG_AUTO_TASK = 0x40;
	public static final int FLAG_FORCE_RC_SPEED = 0x40;
	public static final int FLAG_HIGH_RES_SPEED = 0x80;
	public static final int FLAG_TARGET_PRECISE = 0x20;
	public static final int FLAG_MIX_FOLLOW = 0x10;
	
	
	public int[] mode = new int[3];
	public float[] speed = new float[3];
	public float[] angle = new float[3];
	public static float SPEED_MS_TO_UNITS_SCALE = 8.19175f;

	
	public SerialCommand getCmd(){
		SerialCommand cmd_control = new SerialCommand(SerialCommand.CMD_CONTROL);
		try {
			cmd_control.writeByteArr(mode);
			for(int i=0; i<3; i++){
				// Speed is scaled and rounded to integer units, e.g. 10.0 × 8.19175 = 81.9175,
				// which is written as 82.
				cmd_control.writeWord(Math.round(speed[i] * SPEED_MS_TO_UNITS_SCALE));
				// Degrees are converted by MathUtils.deg_to_angle14 before being written as a
				// word.
				cmd_control.writeWord(MathUtils.deg_to_angle14(angle[i]));
			}
		}
		catch (Exception ex) { }

		return cmd_control;
	}
}
