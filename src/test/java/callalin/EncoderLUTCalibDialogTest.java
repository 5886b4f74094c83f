/*
 * Plugs a TestBoardPort in as the data port, with the dispatcher as command listener. The port
 * confirms each command, or, while boardFails is set, answers 255 with the command id and the byte
 * 10. The test checks three things: the dialog refuses to open without the feature, a board error
 * leaves the axis flag clear, and a confirmed calibration sets the flag and sends command 99 with
 * the axis and action.
 */
package callalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;

/**
 * Encoder LUT calibration: refused without the board feature; otherwise the calibration command of the axis goes
 * to the board, and the LUT flag of the axis is set only when the board reports success.
 */
public class EncoderLUTCalibDialogTest {
	/**
	 * volatile so that a change made by the test thread is seen by whichever thread calls reply.
	 */
	volatile boolean boardFails = false;
	final TestBoardPort board = new TestBoardPort() {
		protected SerialCommand reply(SerialCommand cmd) throws Exception {
			// Both answers echo the command id; only the error answer adds the extra byte 10.
			SerialCommand r = new SerialCommand(boardFails ? 255 : SerialCommand.CMD_CONFIRM);
			r.writeByte(cmd.id);
			if (boardFails) r.writeByte(10);
			return r;
		}
	};

	@Before
	public void setUp() {
		BoardParams.setCurParams(new BoardParams());
		// The listener is set before the data port so that the first replies are already
		// dispatched.
		SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());
		SerialCommandProcessor.setDataPort(board);
	}

	@After
	public void tearDown() {
		// Clears in reverse order, so the port goes first and no reply can reach a listener that
		// has already been removed.
		SerialCommandProcessor.setDataPort(null);
		SerialCommandProcessor.setCommandListener(null);
		BoardParams.setCurParams(null);
		BoardInfo.setBoardInfo(null);
	}

	@Test
	public void calibratesAxisAndSetsItsLUTFlagOnSuccessOnly() throws Exception {
		// A BoardInfo with no feature bits makes the constructor throw.
		BoardInfo.setBoardInfo(new BoardInfo());
		try {
			new DialogEncoderLUTCalib(null, false);
			fail("opened without the encoder LUT feature");
		} catch (Exception e) {
		}

		// Sets the encoder LUT feature as the only feature bit.
		BoardInfo.getBoardInfo().boardFeatures = BoardInfo.BOARD_FEATURE_ENCODER_LUT;
		DialogEncoderLUTCalib d = new DialogEncoderLUTCalib(null, false);
		BoardParams params = BoardParams.getCurParams();

		boardFails = true;
		try {
			d.calibrateAxis(2, true);
			fail("board error not reported");
		} catch (Exception e) {
		}
		// The flag for an axis is FLAG3_ENC_LUT_ROLL shifted left by the axis number, so axis 2
		// uses FLAG3_ENC_LUT_ROLL << 2.
		assertEquals(0, params.general_flags3 & (BoardParams.FLAG3_ENC_LUT_ROLL << 2));

		boardFails = false;
		d.calibrateAxis(2, true);
		assertEquals(BoardParams.FLAG3_ENC_LUT_ROLL << 2, params.general_flags3 & (BoardParams.FLAG3_ENC_LUT_ROLL << 2));
		// The port keeps every command it got, the failed attempt's included; index 1 is checked
		// as the calibration command of the confirmed call.
		SerialCommand sent = board.sent.get(1);
		assertEquals(99, sent.id);
		// The axis byte is 16 plus the axis, so axis 2 sends 18.
		assertEquals(16 + 2, sent.readByte()); // main axis YAW
		assertEquals(DialogEncoderLUTCalib.ACTION_ENCODER_LUT_CALIB, sent.readByte());
	}
}
