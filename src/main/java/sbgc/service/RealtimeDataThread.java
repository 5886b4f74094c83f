/*
 * Runs one background loop that sends periodic serial requests to the board for realtime data,
 * debug variables and panel-specific data, then refreshes the monitoring chart after each cycle.
 * Volatile static flags set from other threads steer it: the frame rate sets the cycle length,
 * suspension forces a fixed low rate and skips the extra requests, and pausing blocks the loop
 * until pause(false) notifies it. start() replaces any running loop, and the new loop joins the
 * old one before sending anything.
 */
package sbgc.service;

import static callalin.CallaLinApp.mainView;

import java.io.IOException;

import org.apache.log4j.Logger;

import sbgc.object.BoardInfo;
import sbgc.object.DebugVars;
import sbgc.ui.TabbedPanelMonitoring;
import sbgc.utils.Settings;

import callalin.CallaLinView;

public class RealtimeDataThread {
	static final Logger logger = Logger.getLogger(RealtimeDataThread.class.getName());
	public static final int SUSPENDED_FRAME_RATE = 5;
	private static volatile int frameRate = 1;
	private static Thread thread = null;
	private static volatile boolean paused = false;
	private static volatile boolean suspended = false;

	public static void start() {
		if (thread != null) {
			thread.interrupt();
		}
		logger.info("Starting realtime data thread..");
		final TabbedPanelMonitoring panelMonitoring = mainView.panelMonitoring;
		// The old thread is captured so the new one can join it, which keeps two loops from
		// sending requests at the same time.
		final Thread prev = thread;
		thread = new Thread() {
			@Override
			public void run() {
				Thread.currentThread().setName("RTData");
				if (prev != null) {
					try {
						prev.join();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (Settings.is("realtime.debug_vars")) {
					SerialCommandProcessor.requestDebugVarsInfo();
				}
				if (Settings.is("realtime.log_to_file")) {
					panelMonitoring.startLogging(Settings.get("realtime.log_rewrite", "true").equals("true"));
				}
				new SerialCommand(68);
				SerialCommand cmdRealtimeData = new SerialCommand(BoardInfo.checkMinFirmwareVer(2410) ? 25 : 23);
				SerialCommand cmdDebugVars = new SerialCommand(254);
				int slotCount = 0;
				while (!isInterrupted()) {
					// For example, a frame rate of 10 gives 100 ms, split into two 50 ms sleeps
					// around the requests; when suspended, 1000 / 5 gives 200 ms.
					final int delay = 1000 / (suspended? SUSPENDED_FRAME_RATE : frameRate);
					try {
						// wait() releases the monitor of the thread object, and pause(false) calls
						// notify on that same object to wake it.
						synchronized (thread) {while (paused) {wait();}}
						if (mainView.panelMonitoring.isRequestBasicDataEnabled())
							SerialCommandProcessor.sendCommand(cmdRealtimeData); // request basic data
						Thread.sleep(delay / 2);
						if (!suspended) {
							if (mainView.isPanelVisible(panelMonitoring) || panelMonitoring.isDataLogEnabled()) {
								if (DebugVars.hasInfo())
									SerialCommandProcessor.sendCommand(cmdDebugVars); // request custom debug vars
								int canDrvIdx = mainView.panelMonitoring.getCurCanDrvIdx();
								if (canDrvIdx >= 0) {
									SerialCommand cmd = new SerialCommand(101);
									// The driver index becomes a one-bit mask, so index 2 gives
									// 0x04.
									cmd.writeByte(1 << canDrvIdx);
									SerialCommandProcessor.sendCommand(cmd);
								}
							}
							if (mainView.isPanelVisible(mainView.panelAdjVars) && slotCount == 0) {
								SerialCommand cmd = new SerialCommand(46);
								cmd.writeByte(mainView.panelAdjVars.trigger_cur_slot);
								if (mainView.panelAdjVars.selectedVar != null) {
									cmd.writeWord(mainView.panelAdjVars.selectedVar.src_ch);
									cmd.writeByte(mainView.panelAdjVars.selectedVar.var_id);
								} else
									cmd.writeEmptyArr(3);
								cmd.writeWord(mainView.panelAdjVars.showLUTSignalId);
								cmd.writeByte(mainView.panelAdjVars.showLUTVarId);
								cmd.writeEmptyArr(10);
								SerialCommandProcessor.sendCommand(cmd);
							}
							if (mainView.isPanelVisible(mainView.panelMavlink)) {
								if (slotCount == 1) {
									SerialCommand cmd = new SerialCommand(250);
									SerialCommandProcessor.sendCommand(cmd);
								} else if (slotCount == 2 && BoardInfo.hasBoardFeature(BoardInfo.BOARD_FEATURE_EXT_IMU)) {
									SerialCommand cmd = new SerialCommand(106);
									SerialCommandProcessor.sendCommand(cmd);
								}
							}
						}
						Thread.sleep(delay / 2);
					} catch (InterruptedException ignore) {
						// An interrupt during a sleep or wait ends the loop, so logging is stopped
						// below.
						break;
					} catch (IOException e) {
						// I/O errors are only logged, and polling carries on with the next cycle.
						logger.error(e.toString());
					}
					// slotCount cycles through 0 to 3, so the adjustable-variables request is sent
					// every fourth cycle, and the two Mavlink requests in slots 1 and 2.
					slotCount = (slotCount + 1) % 4;
					mainView.panelMonitoring.chart.update();
				}
				panelMonitoring.stopLogging();
				logger.info("RealtimeDataThread is finished.");
			}
		};
		thread.start();
	}

	public static void stop() {	
		logger.info("Finishing realtime data thread..");
		if (thread != null) {
			thread.interrupt();
		}
	}

	public static void setFrameRate(int rate) {
		frameRate = rate;
	}

	public static boolean pause(final boolean state) {
		boolean old_state = paused;
		paused = state;
		// The loop is notified and the UI is updated only when the state actually changes.
		if (old_state != state) {
			if (thread != null && !paused) {
				logger.debug("Resuming realtime data thread..");
				synchronized (thread) {thread.notify();}
			}
			if (mainView != null)
				try {
					// The caller blocks until the UI update has run, and any exception it throws
					// is ignored.
					CallaLinView.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							if (!state) mainView.panelMonitoring.chart.start();
							mainView.updateRealtimeData();
							mainView.panelJoystick.pause(state);
						}					
					});
				} catch (Exception ignore) {}
		}
		// The previous state is returned so the caller can restore it later.
		return old_state;
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void suspend(boolean state) {
		suspended = state;
	}

	public static boolean isSuspended() {
		return suspended;
	}
}
