/*
 * Runs one scripted motion check on the connected board. It sends a control configuration and
 * waits for its confirmation, then sends six angle commands, each confirmed and followed by a 3 s
 * pause, so a full run takes at least 18 s. A missing confirmation aborts with an exception, and
 * in every case the finally block hands control back to the board.
 */
package sbgc.utils;

import org.apache.log4j.Logger;

import sbgc.serial.command.CmdControlConfigHelper;
import sbgc.serial.command.CmdControlHelper;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommandProcessor;

/**
 * Debug self-tests of the serial API (run from the debug tab)
 */
public class apiTestUtils {
	private static final Log logger = new Log(Logger.getLogger(apiTestUtils.class.getName()));

	private static final int CONFIRM_TIMEOUT_MS = 3000;
	private static final int STEP_TIME_MS = 3000;

	/**
	 * Configures CMD_CONTROL, then turns the camera by angle commands in YAW and PITCH
	 * (+30, -30, 0 degrees) and gives the control back to the board at the end.
	 */
	public static void runTest5() throws InterruptedException, Exception {
		logger.info("Test 5: CMD_CONTROL_CONFIG + CMD_CONTROL in angle mode");

		CmdControlConfigHelper cfg = new CmdControlConfigHelper();
		for (int i = 0; i < 3; i++) {
			cfg.angle_lpf[i] = 3;
			cfg.speed_lpf[i] = 3;
		}
		if (!CommandResponseListener.sendCommandAndWaitConfirm(cfg.getCmd(), CONFIRM_TIMEOUT_MS))
			throw new Exception("CMD_CONTROL_CONFIG is not confirmed");
		logger.info("CMD_CONTROL_CONFIG confirmed");

		CmdControlHelper ctrl = new CmdControlHelper();
		try {
			float[] angles = { 30, -30, 0 };
			// Indexes 1 and 2 are moved in turn through +30, -30 and 0 while index 0 is held at
			// angle 0. All axes are reset each step, so each command targets one axis only.
			for (int axis = 1; axis < 3; axis++) {
				for (float angle : angles) {
					for (int i = 0; i < 3; i++) {
						ctrl.mode[i] = CmdControlHelper.MODE_ANGLE;
						ctrl.speed[i] = 30;
						ctrl.angle[i] = 0;
					}
					ctrl.angle[axis] = angle;
					logger.info("Axis " + axis + " to " + angle + " deg");
					if (!CommandResponseListener.sendCommandAndWaitConfirm(ctrl.getCmd(), CONFIRM_TIMEOUT_MS))
						throw new Exception("CMD_CONTROL is not confirmed");
					Thread.sleep(STEP_TIME_MS);
				}
			}
		} finally {
			for (int i = 0; i < 3; i++) {
				ctrl.mode[i] = CmdControlHelper.MODE_NO_CONTROL;
				ctrl.speed[i] = 0;
				ctrl.angle[i] = 0;
			}
			// Sent without waiting for confirmation, so the release also goes out after a failed
			// step.
			SerialCommandProcessor.sendCommand(ctrl.getCmd());
			logger.info("Control is given back to the board");
		}
	}
}
