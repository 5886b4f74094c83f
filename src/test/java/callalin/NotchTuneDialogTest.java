package callalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.object.BodeTest;
import sbgc.service.SerialCommand;
import sbgc.ui.TabbedPanelStabilizationSettings;

/**
 * Notch auto-tune: the stop message of the Bode test command in the notch auto-tune mode goes through BodeTest
 * and the Stabilization tab to the dialog, which puts the found notch filters into the current profile.
 */
public class NotchTuneDialogTest {

	@After
	public void tearDown() {
		CallaLinApp.mainView = null;
		BoardParams.setCurParams(null);
	}

	@Test
	public void finishMessagePutsNotchValuesIntoProfile() throws Exception {
		BoardParams params = new BoardParams();
		BoardParams.setCurParams(params);
		BoardProfile p = BoardParams.getCurProfile();
		p.setNotchEnabled(1, 2, true);

		DialogNotchTune dialog = new DialogNotchTune(null);
		dialog.tuneAxis = 1; // the tune was started on PITCH
		TabbedPanelStabilizationSettings panel = allocate(TabbedPanelStabilizationSettings.class);
		panel.dialogNotchTune = dialog;
		CallaLinView view = allocate(CallaLinView.class);
		Field f = CallaLinView.class.getDeclaredField("panelStabilizationSettings");
		f.setAccessible(true);
		f.set(view, panel);

		SerialCommand cmd = new SerialCommand(37);
		cmd.writeDWord(12500); // cnt
		cmd.writeWord(0);      // error
		cmd.writeByte(1);      // mode: notch auto-tune
		cmd.writeWord(85); cmd.writeByte(20); cmd.writeByteSigned(-30);
		cmd.writeWord(170); cmd.writeByte(40); cmd.writeByteSigned(-20);

		// keep the window-less main view away from the dialog's UI update that follows
		final CountDownLatch edtHeld = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try { edtHeld.await(); } catch (InterruptedException e) { }
			}
		});
		CallaLinApp.mainView = view;
		cmd.startReading(); // as the dispatcher hands it on
		BodeTest.parse_stop(cmd);
		CallaLinApp.mainView = null;
		edtHeld.countDown();

		assertTrue(p.isNotchEnabled(1, 0));
		assertEquals(85, p.getNotchFreq(1, 0));
		assertEquals(20, p.getNotchWidth(1, 0));
		assertEquals(-30, p.getNotchGain(1, 0));
		assertTrue(p.isNotchEnabled(1, 1));
		assertEquals(170, p.getNotchFreq(1, 1));
		assertEquals(40, p.getNotchWidth(1, 1));
		assertEquals(-20, p.getNotchGain(1, 1));
		assertFalse("filter not found is switched off", p.isNotchEnabled(1, 2));
		assertEquals("other axes untouched", 0, p.getNotchFreq(0, 0));
	}

	@SuppressWarnings("unchecked")
	static <T> T allocate(Class<T> c) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (T) ((sun.misc.Unsafe) f.get(null)).allocateInstance(c);
	}
}
