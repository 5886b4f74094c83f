/*
 * Runs a frequency-response test on the board and records the stimulus and response samples it
 * streams back into a log file of semicolon-separated values. start() opens a DataLogger, resets
 * the counters and sends command 37 with the test parameters. parse_data() is fed each data
 * packet: it decodes the samples, logs them, counts lost points and reports progress. parse_stop()
 * closes the log and reports the outcome. All state is static and shared, and a new start() closes
 * any log still open; isActive() is true while a logger exists.
 */
package sbgc.object;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.log4j.Logger;

import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.DataLogger;

import callalin.CallaLinApp;

public class BodeTest{
	static final Logger logger = Logger.getLogger(BodeTest.class.getName());
	
	/**
	 * Test length in sample points: sent to the board as test_duration_dec and used as the
	 * denominator of the progress percentage.
	 */
	public static final long TEST_DURATION_CNT = 12500;
	public static final int STIMULUS_WHITE_NOISE = 1;
	public static final int STIMULUS_SINE_SWEEP_LINEAR_GAIN = 2;
	public static final int STIMULUS_SINE_SWEEP_EXP_GAIN = 3;
	
	public static final int OLD_SYS_CTRL_PLANT = 1;
	public static final int OLD_SYS_CTRL_PLANT_CLOSED_LOOP = 2;
	public static final int OLD_SYS_CTRL = 3;
	public static final int OLD_SYS_PLANT_NO_FILTERS = 4;
	public static final int OLD_SYS_OVERALL = 5;
	public static final int OLD_SYS_PLANT = 6;
	public static final int OLD_SYS_PLANT_CLOSED_LOOP = 7;
	
	public static final int BT_SYS_FLAG_CTRL = 	    (1<<0);
	public static final int BT_SYS_FLAG_PLANT = 	(1<<2);
	public static final int BT_SYS_FLAG_OVERALL =   (1<<3);
	public static final int BT_SYS_FLAG_NO_FILTERS =(1<<6);
	public static final int BT_SYS_FLAG_CLOSED_LOOP = (1<<7);
	
	/**
	 * Each system type is a combination of the flag bits above; SYS_OVERALL also carries the
	 * controller flag.
	 */
	public static final int SYS_PLANT = BT_SYS_FLAG_PLANT;
	public static final int SYS_PLANT_NO_FILTERS = BT_SYS_FLAG_PLANT | BT_SYS_FLAG_NO_FILTERS;
	public static final int SYS_PLANT_CLOSED_LOOP = BT_SYS_FLAG_PLANT | BT_SYS_FLAG_CLOSED_LOOP;
	public static final int SYS_PLANT_NO_FILTERS_CLOSED_LOOP = BT_SYS_FLAG_PLANT | BT_SYS_FLAG_CLOSED_LOOP | BT_SYS_FLAG_NO_FILTERS;
	public static final int SYS_CTRL = BT_SYS_FLAG_CTRL;
	public static final int SYS_CTRL_PLANT = BT_SYS_FLAG_CTRL | BT_SYS_FLAG_PLANT;
	public static final int SYS_CTRL_PLANT_CLOSED_LOOP = BT_SYS_FLAG_CTRL | BT_SYS_FLAG_PLANT | BT_SYS_FLAG_CLOSED_LOOP;
	public static final int SYS_OVERALL = BT_SYS_FLAG_OVERALL | BT_SYS_FLAG_CTRL;

	public static class SystemType{
		public int id;
		public String name;
		public int old_id;
		private SystemType(int _id, String _name, int _old_id){
			id=_id;
			name = _name;
			old_id=_old_id;
		}
	}
	
	/**
	 * Each entry holds the flag-based id, the display name and the code used by firmware without
	 * AutoPID2; an old_id of 0 means that firmware cannot run that type. Entry order sets the
	 * order of getSystemTypes().
	 */
	public final static SystemType[] SYSTEM_TYPES = {
		new SystemType(SYS_PLANT_NO_FILTERS, "Plant (open loop)", OLD_SYS_PLANT_NO_FILTERS),
		new SystemType(SYS_PLANT, "Plant + notch filters (open loop)", OLD_SYS_PLANT),
		new SystemType(SYS_PLANT_NO_FILTERS_CLOSED_LOOP, "Plant (closed loop)", 0),
		new SystemType(SYS_PLANT_CLOSED_LOOP, "Plant + notch filters (closed loop)", OLD_SYS_PLANT_CLOSED_LOOP),
		new SystemType(SYS_CTRL, "Controller", OLD_SYS_CTRL),
		new SystemType(SYS_CTRL_PLANT, "Controller + Plant (open loop)", OLD_SYS_CTRL_PLANT),
		new SystemType(SYS_CTRL_PLANT_CLOSED_LOOP, "Controller + Plant (closed loop)", OLD_SYS_CTRL_PLANT_CLOSED_LOOP),
		new SystemType(SYS_OVERALL, "Overall system response", OLD_SYS_OVERALL)
	};
	
	public static ArrayList<Sprav> getSystemTypes(){
		ArrayList<Sprav> list = new ArrayList<>(SYSTEM_TYPES.length);
		for(SystemType st : SYSTEM_TYPES){
			list.add(new Sprav(st.id, st.name));
		}
		return list;
	}

	
	static DataLogger dataLogger = null;
	
	/**
	 * data_cnt adds up the points the board counter says were sent, prev_cnt holds the last 8-bit
	 * packet counter, and missed_cnt holds the points that never arrived.
	 */
	static long data_cnt = 0;
	static int prev_cnt = 0;
	static int missed_cnt = 0;
	
	static long duration = TEST_DURATION_CNT;

	/**
	 * English symbols keep '.' as the decimal separator whatever the default locale, so ';' stays
	 * an unambiguous column separator; values are written in scientific form with up to five
	 * fraction digits.
	 */
	private static final DecimalFormat floatFormatter = new DecimalFormat("0.#####E0", new DecimalFormatSymbols(Locale.ENGLISH));
	
	public static final int MODE_BODE_TEST = 0;
	public static final int MODE_NOTCH_AUTO_TUNE = 1;
	public static final int MODE_AUTO_GAIN_TUNE = 2;
	
	/**
	 * Progress percentage the next callback waits for; start() sets it to 5.
	 */
	private static int next_progress = 0;
	
	static IProgressListener progressListener = null;
	
	public static boolean isActive(){
		return dataLogger!=null;
	}
	
	/**
	 * Sends the start/stop command with 30 zero bytes. Only if the board gives no confirmation
	 * within 3000 ms is the log closed here and failure reported; otherwise cleanup is left to
	 * parse_stop(). Exceptions are only logged.
	 */
	public static void sendStopCmd(){
		try{
			SerialCommand cmd = new SerialCommand(37); // CMD_BODE_TEST_START_STOP
			cmd.writeEmptyArr(30);
			if(!CommandResponseListener.sendCommandAndWaitConfirm(cmd, 3000) && dataLogger!=null){
				dataLogger.finish();
				dataLogger = null;
				if(progressListener!=null)progressListener.onProgressFinish(false);
			}
		}catch(Exception e){
			logger.error("Error sending stop command: "+e.toString());
		}
	}
	
	public static void start(int axis,
			int stimulus,
			int gain,
			int startFreq,
			int endFreq,
			int system,
			String filename,
			IProgressListener _progressListener) throws Exception{
		
		// A controller-only test runs for half the length, 6250 points.
		if(system==SYS_CTRL)duration = TEST_DURATION_CNT/2;
		else duration = TEST_DURATION_CNT;
		
		int system_in_cmd = system;
		// On legacy firmware the id is mapped to its old code; e.g.
		// SYS_PLANT_NO_FILTERS_CLOSED_LOOP maps to 0 and throws before any log file is opened.
		if(!BoardInfo.hasAutoPID2()){
			system_in_cmd = getLegacySystem(system);
			if(system_in_cmd==0)throw new Exception("This type of system is not supported in the firmware");
			}
		
		try{
			if(dataLogger!=null) dataLogger.finish();
			dataLogger = new DataLogger(filename, false);
			// The header records the requested flag-based system id, not the legacy code that is
			// sent.
			dataLogger.setHeader(Arrays.asList(new String[]{"%sbgc_test_data",
					Integer.toString(system),
					Integer.toString(axis),
					Integer.toString(stimulus),
					Integer.toString(gain),
					Integer.toString(startFreq),
					Integer.toString(endFreq)
					}) );
		}catch(Exception e){
			throw new Exception("Can't open log file for writing: "+e.toString());
		}
		
		progressListener = _progressListener;
		
		data_cnt = 0;
		prev_cnt = 0;
		missed_cnt = 0;
		
		SerialCommand cmd = new SerialCommand(37); // CMD_BODE_TEST_START_STOP
		cmd.writeByte(axis); 	 		// byte axis_idx
		cmd.writeByte(stimulus); 	    // byte stim_type
		cmd.writeWord(gain);     	 	// int16 stim_gain
		cmd.writeWord(endFreq); 	 	// uint16 finish_freq
		cmd.writeByte(system_in_cmd); 	// uint8 system_type
		cmd.writeDWord(duration); 	    // uint32 test_duration_dec
		cmd.writeByte(MODE_BODE_TEST);	// uint8 mode
		cmd.writeWord(startFreq); 	 	// uint16 start_freq
		// Pads the payload with 16 reserved zero bytes after the fields above.
		cmd.writeEmptyArr(16);

		// Newer firmware must confirm within 3000 ms, and the open log is discarded if it does
		// not; legacy firmware gets the command with no wait.
		if(BoardInfo.hasAutoPID2()){
				boolean ok = CommandResponseListener.sendCommandAndWaitConfirm(cmd, 3000);
				if(!ok){
					if(dataLogger!=null) {
						dataLogger.finish();
						dataLogger = null;
					}
					
					throw new Exception("No response on the CMD_BODE_TEST_START_STOP command");
					}
				
			}else{
				SerialCommandProcessor.sendCommand(cmd);
			}
		if(progressListener!=null)progressListener.onProgressStart("System test started.", false);
		next_progress = 5;
	}
	
	
	
	/**
	 * The first byte is the board's 8-bit packet counter. The remaining length selects the format:
	 * 80 bytes are 10 raw float pairs, and 96 bytes are a min/max header followed by 20 packed
	 * 16-bit pairs. With any other length nothing is logged and got_cnt stays 0.
	 */
	public static void parse_data(SerialCommand cmd){
		try{
		int cnt = cmd.readByte();
		
		int got_cnt = 0;
		if(cmd.getBytesAvailable()==4*2*10){ //4byte float in,out * 10 points
			for(int i=0; i<10; i++){
				float in = cmd.readFloat();
				float out = cmd.readFloat();
				
				logData(in, out);
			}
			got_cnt = 10;
		}else if(cmd.getBytesAvailable()==4*2*2+2*2*20){ //(4byte float min,max in,out) * 2 data sets + (int16 in,out) * 2 data sets * 20 points
			// Read order is min in, min out, max in, max out, so row 0 holds the minimums and row
			// 1 the maximums.
			float min_max[][] = {
					{cmd.readFloat(), cmd.readFloat()},
					{cmd.readFloat(), cmd.readFloat()}
			};
			
			if(Float.isNaN(min_max[0][0]) || 
			   Float.isNaN(min_max[0][1]) ||
			   Float.isNaN(min_max[1][0]) ||
			   Float.isNaN(min_max[1][1])){
				throw new Exception("Invalid data: NaN");
			}
			
			for(int i=0; i<20; i++){
				//scale from unsigned 16-bit value to min-max
				float in = (cmd.readWordUnsigned() * (float)(min_max[1][0]-min_max[0][0]))/65534 + min_max[0][0];
				float out = (cmd.readWordUnsigned() * (float)(min_max[1][1]-min_max[0][1]))/65534 + min_max[0][1];
				
				logData(in, out);
			}	
			
			got_cnt = 20;
		}
		
		cmd.checkFinished();
		
	
		// The mask handles counter wrap: with prev 250 and cnt 4, delta = 10, which matches a
		// 10-point packet, so nothing is missed. A delta of 30 after a 20-point packet adds 10 to
		// missed_cnt.
		int delta = ((cnt - prev_cnt)&0xff);
		if(delta>got_cnt){
			missed_cnt+=delta-got_cnt;
			ErrorInfo.setErrorText("Missed data: "+missed_cnt);
		}
		data_cnt+=delta;
		
		prev_cnt = cnt;
		
		// E.g. with a duration of 12500 and data_cnt 1250, progress is 10.
		int progress = (int)(100*data_cnt/duration);
		if(progress>=next_progress && progressListener!=null){
			progressListener.onProgressChange(progress);
			// Moving the threshold to one above the current value reports each percentage at most
			// once.
			next_progress = progress+1;
			}
		}catch(Exception e){
			logger.error("Error parsing CMD_BODE_TEST_DATA: "+e.toString());
		}
	}
	
	/**
	 * Samples are dropped silently when no log is open.
	 */
	static void logData(float in, float out){
		if(dataLogger!=null){
			dataLogger.logData(floatFormatter.format(in)+";"+floatFormatter.format(out));
		}
	}
	
	/**
	 * The stop packet carries the point count the board sent, an error code and the mode.
	 * startReading() rewinds the command so the notch handler reads it from the start. In the
	 * other modes it acts only while a log is open. The "stored" status is set before the error
	 * code is checked, and a count that differs from data_cnt is reported as missed data.
	 */
	public static void parse_stop(SerialCommand cmd){
		try{
			long cnt = cmd.readDWordUnsigned();
			int error = cmd.readWordUnsigned();
			int mode = cmd.readByte();
			
			cmd.startReading();
			if(mode == MODE_NOTCH_AUTO_TUNE){
				CallaLinApp.mainView.panelStabilizationSettings.onNotchTuneFinishCmdReceived(cmd);
			}else{
				if(dataLogger!=null) {
					dataLogger.finish();
					ErrorInfo.updateStatus("Test result successfuly stored to "+dataLogger.getLogFileName());
					dataLogger = null;
					if(error == 0){
						if(cnt==data_cnt){
							ErrorInfo.setErrorText(null);
						}else{
							ErrorInfo.setErrorText("Missed data during test: "+(cnt-data_cnt));
							
							logger.debug("cnt: "+cnt+", data_cnt: "+data_cnt);
						}
						if(progressListener!=null)progressListener.onProgressFinish(true);
					}else{
						ErrorInfo.setBoardError(error);
						if(progressListener!=null)progressListener.onProgressFinish(false);
					}
				}
			}
		}catch(Exception e){
			logger.error(e.toString());
		}
	}

	/**
	 * Returns null once parse_stop() or a failed stop has cleared the logger.
	 */
	public static File getFile(){
		if(dataLogger!=null)return dataLogger.getLogFile();
		return null;
	}

	/**
	 * Linear scan that returns 0 for an unknown id and also for a known type with no legacy code.
	 */
	public static int getLegacySystem(int systemId){
		for(SystemType st : SYSTEM_TYPES){
			if(st.id==systemId)return st.old_id;
		}
		return 0;
	}

	/**
	 * Linear scan that returns the first match, so fromLegacySystem(0) yields
	 * SYS_PLANT_NO_FILTERS_CLOSED_LOOP, the only entry whose old code is 0.
	 */
	public static int fromLegacySystem(int oldSystemId){
		for(SystemType st : SYSTEM_TYPES){
			if(st.old_id==oldSystemId)return st.id;
		}
		return 0;
	}
	
}
