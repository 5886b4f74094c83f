/*
 * Runs a multipoint IMU calibration on a background thread. It pauses realtime data, counts down,
 * asks the board to stream samples for calibMode and stores them in a fixed buffer, then stops the
 * board and hands the samples to the subclass. Subclasses supply process, which computes the
 * result, and getDataFields, which gives the CSV header; they may override onSampleAdded to react
 * to each live sample. Progress and warnings go through the dialog and the main view, and the
 * listener is notified on the Swing thread.
 */
package sbgc.imu_calib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.application.ResourceMap;

import sbgc.object.IMUCalib;
import sbgc.service.CommandResponseListener;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.DataLogger;
import sbgc.utils.Log;

import callalin.DialogProgress;
import callalin.CallaLinApp;

/**
 * Advanced multipoint calibration of IMU sensors
 */

public abstract class AdvancedCalibBase implements Runnable, IProgressListener {
	/**
	 * Shared across instances and created lazily by the first constructor.
	 */
	protected static Log logger = null;
	public static ResourceMap resourceMap = null;
	public static final int CALIB_MODE_EXT_IMU_GYRO = 0x1B; 
	public static final int CALIB_MODE_EXT_IMU_ALIGN = 0x1C; 
	public static final int CALIB_MODE_ACC_GYRO_MULTIPOINT = 0x22;
	public static final int CALIB_ACTION_STOP = 0, CALIB_ACTION_START = 1;
	public static final int DATA_TIME_ERROR_MAX_MS = 100;
	public static final String LOG_DATA_TO_FILE = "advanced_calib.csv";
	/**
	 * When non-null, run loads the samples from that logged file and skips all board
	 * communication.
	 */
	public static final String LOAD_DATA_FROM_FILE = null;
    protected IExtRefSensorCalib extRefSensorCalibListener = null;
    protected ExtRefDataSample[] samples = null;
	IMUCalib imuCalib; // for saving of calibration directly to IMU
    protected int calibMode;
    protected DialogProgress progressDialog = null;
	
	protected AdvancedCalibBase(IExtRefSensorCalib extRefSensorCalibListener, IMUCalib imuCalib, int calibMode, int dataSamples) {
		if (resourceMap == null) resourceMap = CallaLinApp.getResourceMap();
		if (logger == null) logger = Log.getLogger(AdvancedCalibBase.class.getName());
		this.extRefSensorCalibListener = extRefSensorCalibListener;
		this.imuCalib = imuCalib;
		this.calibMode = calibMode;
		// The subclass sets this fixed capacity; run stops collecting when it is full, or shortens
		// it when the user finishes early.
		this.samples = new ExtRefDataSample[dataSamples];
		progressDialog = new DialogProgress(CallaLinApp.mainView.getFrame(), 
				resourceMap.getString("title.ext_gyro_calib"));
		if (calibMode == CALIB_MODE_ACC_GYRO_MULTIPOINT)
			progressDialog.enableFinishButton(true);  // allow user to finish data collection and calculation 
	}

	public void start() {
		new Thread(this).start();
	}

	public void run() {
		logger.info(String.format("Starting advanced calibration %d..", calibMode));

		// Returns the previous pause state, which the finally block restores so realtime data
		// resumes even after a failure.
		boolean oldRTState = RealtimeDataThread.pause(true);
		progressDialog.showDialogNewThread();

		try {
			if (LOAD_DATA_FROM_FILE != null) {
				BufferedReader reader = new BufferedReader(new FileReader(DataLogger.logFileByName(LOAD_DATA_FROM_FILE)));
				reader.readLine(); // skip header
				samples = ExtRefDataSample.readFromFile(reader);
			} else {
				// Three one-second updates give the user time to hold the device still before the
				// first sample.
				for (int n = 3; n > 0; n--) {
					progressDialog.setState(false, "Calibration starts in " + n + " seconds..");
					Thread.sleep(1000);
				}
				SerialCommand cmd = new SerialCommand(115); // advanced calibration command
				cmd.writeByte(calibMode);
				cmd.writeByte(CALIB_ACTION_START);
				// Command 115 carries the mode and action bytes followed by 18 zero bytes; the
				// stop command uses the same layout.
				cmd.writeEmptyArr(18);

				if (!CommandResponseListener.sendCommandAndWaitConfirm(cmd, 3000))
					throw new Exception("No confirmation on calibration command");
			
				int sampleCnt = 0;        // received samples number
				int extSampleCntPrev = -1, sampleCntErr = 0;
				int progress = 0;         // calibration procedure progress

				// receive data
				CommandResponseListener cmdDataListener = new CommandResponseListener(115);
				// Removed in the finally block below, so it does not outlive this run.
				SerialCommandDispatcher.getInstance().addResponseListener(cmdDataListener);
				try {
					while(sampleCnt < samples.length) {
						try {
							SerialCommand dataCmd = cmdDataListener.waitShort(3000);
							if (dataCmd == null) throw new Exception("Timeout waiting data, calibration interrupted.");
							// Responses with another id still update progress but are not stored.
							if (dataCmd.id == 115) {
								ExtRefDataSample s = new ExtRefDataSample(dataCmd, calibMode);
								// Gaps are detected from the sampleCnt carried in each sample,
								// starting from -1 before the first one.
								if (s.isSampleMissed(extSampleCntPrev)) sampleCntErr++;
								extSampleCntPrev = s.sampleCnt;
								samples[sampleCnt] = s;
								onSampleAdded(sampleCnt);
								sampleCnt++;
							}
							// Example: 7500 of 15000 samples gives 50.
							progress = sampleCnt*100/samples.length; 
							if (!progressDialog.onProgressChange(progress)) 
								throw new Exception("Calibration interrupted by user.");
							if (progressDialog.isFinished()) {
								// Shrinks the buffer to the filled part, so process never sees
								// empty slots.
								samples = Arrays.copyOf(samples, sampleCnt);
								break;
							}
						} catch(InterruptedException ignore) {
							break;
						}
					}
				} finally {
					// stop calibration on the board in any case
					sendStopCalibCmd();
					SerialCommandDispatcher.getInstance().removeResponseListener(cmdDataListener);
				}
				
				if (LOG_DATA_TO_FILE != null) {
					// A logging failure is only recorded, and the calibration goes on.
					try {
						DataLogger dataLogger = new DataLogger(LOG_DATA_TO_FILE, false);
						dataLogger.setHeader(getDataFields());
						ExtRefDataSample.logToFile(samples, dataLogger);
						dataLogger.finish();
					} catch (Exception e) {
						logger.error("Failed to start data logging: " + e.toString());
					}
				}

				
				// More than 10 missed samples asks the user; declining aborts before process runs.
				if (sampleCntErr > 10 && !confirmWarningAndContinue(String.format("Missed data samples: %d.\nIt may lead to incorrect result.", sampleCntErr)))
						throw new Exception("Cancelled by user.");
			}
		
			// Reached both after live collection and after loading from a file.
			progressDialog.setAction("Computing calibration values..");
			progressDialog.showState(false);
			process();
		} catch(Exception e) {
			// Every failure, including a user cancel, ends here as an error message, and nothing
			// is delivered to the listener.
			logger.error(e.toString());
			CallaLinApp.mainView.showErrorMessage("Calibration not finished: " + e.getMessage());
		} finally { // signal to progress dialog that it's time to finish
			progressDialog.onProgressFinish(true);
			RealtimeDataThread.pause(oldRTState);		
		}
	}
		
	void sendStopCalibCmd() {
		try {
			SerialCommand cmd = new SerialCommand(115); // advanced calibration command
			cmd.writeByte(calibMode);
			cmd.writeByte(CALIB_ACTION_STOP);
			cmd.writeEmptyArr(18);
			SerialCommandProcessor.sendCommand(cmd);
		} catch (Exception ee) {
			logger.stackTrace(ee);
		}
	}
	
	abstract void process() throws Exception;
	abstract List<String> getDataFields();
	
	protected void onSampleAdded(int sampleIdx) throws Exception {
	}
	
	protected void onCalibrationFinished(final SensorCalib c) {
		// Posts to the Swing event thread, because run executes on the worker thread that start
		// created.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (extRefSensorCalibListener != null) {
					extRefSensorCalibListener.onExtRefSensorCalibFinished(c);
				}
			}
		});
	}

	@Override
	public void onProgressStart(String statusMsg, boolean modal) {
	}

	@Override
	public boolean onProgressChange(int val) {
		return progressDialog.onProgressChange(val);
	}

	@Override
	public void onProgressFinish(boolean isSuccess) {
		progressDialog.onProgressFinish(isSuccess);
	}
	
	/**
	 * Returns the answer from the main view's confirm dialog; on false, callers in this document
	 * throw and abort.
	 */
	public boolean confirmWarningAndContinue(final String message) {
		return CallaLinApp.mainView.showConfirmDialog(message+"\nDo you want to continue?");
	}
	
}
