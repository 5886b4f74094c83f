/*
 * Reads the board's configuration over the serial link into a clone of the current BoardParams and
 * then publishes it. run() first pauses realtime data and picks the profile-read commands from the
 * board's capability flags. It sends each command for each selected profile, then reads the
 * optional blocks: adjustable variables, the LUT file, the CAN id map, CAN driver EEPROM data,
 * melodies, auto-PID v2 and the serial link EEPROM data. Each block is gated by a board feature
 * and by profileId. Failures become error lines instead of stopping the run; only an interrupt
 * discards the result. The result becomes the current params, the UI is refreshed on the Swing
 * thread, and the earlier realtime pause state is restored.
 */
package sbgc.service;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

import sbgc.adj_var_parser.AdjVarData;
import sbgc.adj_var_parser.AdjVarParser;
import sbgc.object.AutoPIDCfg2;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.CANModule;
import sbgc.object.CanDrvSoftParams;
import sbgc.object.CustomTune;
import sbgc.object.ErrorInfo;
import sbgc.object.SerialLinkCfg;
import sbgc.utils.Log;

import callalin.CallaLinApp;

/**
 * Read board parameters and load them to memory
 */
class ParamsReaderThread extends Thread {
    /**
     * Receives progress messages and every error line collected in run().
     */
    private final Log       logger;
    /**
     * Selector: -1 reads all profiles, 50 reads only params.curProfile, and any value below 50
     * reads that profile plus every optional block. 51, 52 and 53 enable only the
     * adjustable-variable, CAN id map and CAN driver blocks respectively.
     */
    private int profileId;
    /**
     * progress accumulates as a float so fractional steps do not get lost; progress_step is set in
     * run() before the first step.
     */
    private float progress, progress_step;

    public ParamsReaderThread(int profileId, Log logger) {
        this.profileId = profileId;
        this.logger = logger;
    }

    /**
     * Adds one step and reports the truncated whole percent. With a step of 7.69, the second call
     * reports 15.
     */
    private void progressStep(){
        progress += progress_step;
        CallaLinApp.mainView.onProgressChange((int)progress);
    }

    @Override
    public void run() {
        ArrayList<String>   errors  = new ArrayList<>();
        // pause(true) returns the previous pause state, and the last line of run() restores it on
        // every path.
        boolean rt_pause_state = RealtimeDataThread.pause(true);
        BoardInfo bi = BoardInfo.getBoardInfo();
        // Command 21 is always read, and 33, 62 and 104 are added per extended-params flag. Every
        // profile is requested with the same commands in this order.
        ArrayList<Integer> cmd_ids = new ArrayList<>(3);
        cmd_ids.add(new Integer(21));
        if ( bi.hasExtendedParams() ){
            cmd_ids.add(new Integer(33));
        }
        if ( bi.hasExtendedParams2() ){
            cmd_ids.add(new Integer(62));
        }
        if ( bi.hasExtendedParams3() ){
            cmd_ids.add(new Integer(104));
        }
        BoardParams params = null;
        String action = "unknown action";
        try {
            // Work happens on a clone, so the current params stay untouched unless the clone is
            // published at the end.
            params = BoardParams.getCurParams().clone();
            CallaLinApp.mainView.onProgressStart("Reading system configuration..", false);
            progress = 0;
            // Step count is profiles read × commands + 7 fixed steps, one per optional block,
            // whether or not that block runs. Example: 3 profiles, 2 commands and profileId -1
            // give 100/(6+7) ≈ 7.69 per step. Any other selector counts a single profile.
            progress_step = ( 100.0F / ((profileId==-1? BoardInfo.getNumProfiles()
                : 1) * cmd_ids.size() + 7 ));
            for ( int id = 0; id < BoardInfo.getNumProfiles(); ++id ) {
                // Selects the profile when reading all of them, when it is the requested index, or
                // when it is the current profile under selector 50.
                if ( profileId == -1 || id == profileId
                        || (profileId == 50 && id == params.curProfile)) {
                    int    profile_err = 0;
                    // Profile numbers in messages are 1-based, while id in the logs and requests
                    // is 0-based.
                    String err_str     = "-Error reading profile " + (id + 1) + ": ";
                    action = "Reading profile " + (id + 1);
                    for ( Integer cmd_id : cmd_ids ) {
                        logger.info("Requesting profile " + id + ", cmd " + cmd_id + "..");
                        // One-byte payload that holds the 0-based profile index.
                        SerialCommand cmd = new SerialCommand(cmd_id,1);
                        cmd.writeByte(id);
                        // Waits up to 3000 ms. A null reply or a reply with another command id
                        // counts as no response.
                        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000L);
                        if ( resp==null || resp.getId() != cmd.getId() ) {
                            errors.add(err_str + "no response");
                        } else {
                            // The reply's first byte echoes the profile index and must match the
                            // request before anything is parsed.
                            int profile_id = resp.readByte();
                            if (profile_id == id ) {
                                // A reply with exactly one byte left carries an error code instead
                                // of profile data. profile_err holds the code from the last such
                                // reply in this profile.
                                if ( resp.getBytesAvailable() == 1 ){
                                    profile_err = resp.readByte();
                                    logger.error(err_str + "error code " + profile_err);
                                } else {
                                    // Parse and load config
                                    params.parse(resp, profile_id, bi);
                                    logger.info("Profile " + profile_id + " successfuly parsed");
                                }
                            }
                            else
                                errors.add("-Received profile (" + profile_id +
                                           ") does not match the requested one (" + id + ")");
                        }
                        // Progress advances once per command, including failed ones, so the bar
                        // matches the step count above.
                        progressStep();
                    } // for(extended params..)
                    // A non-zero code adds one summary line per profile, in addition to any
                    // per-command lines.
                    if ( profile_err != 0 )
                        errors.add(err_str + ErrorInfo.getSubErrorTitle(profile_err));
                } // if(one of read profiles)
            } // for(profiles..)

            // Adjustable variables
            if ( BoardInfo.hasAdjVars() && (profileId < 50 || profileId==51) ) {
                action = "Reading adjustable variables";
                logger.info(action);
                // Request without payload; the reply is parsed straight into the clone.
                SerialCommand cmd  = new SerialCommand(43);
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000L);
                if ( resp!=null && resp.getId() == cmd.getId() ) {
                    params.parseAdjVarsReadCmd(resp);
                    logger.info("Adj.vars parsed");
                } else {
                    errors.add("-Error reading adj. variables");
                }
            }
            progressStep();

            // Adjustable variables LUT
            if ( BoardInfo.hasAdjVarsLUT() && (profileId < 50 || profileId==51) ) {
                // Cleared first, so a missing file or a failed read leaves the LUT null instead of
                // holding stale cloned text.
                params.adj_vars_LUT = null;
                action = "Reading adjustable variables LUT";
                logger.info(action);
                try {
                    byte[] bytes = readFile(1280, "Adj.vars LUT");
                    params.adj_vars_LUT = AdjVarParser.dataToText(AdjVarData.fromByteArray(bytes));
                } catch ( FileNotFoundException fe ){
                    // file not found, this is OK
                    logger.error("adj.vars LUT does not exists");
                } catch ( InterruptedException ie ){
                    // Rethrowing keeps the generic catch below from swallowing the interrupt; the
                    // outer handler then drops the whole result.
                    throw ie; // this will be caught to prevent further execution
                } catch ( Exception err ){
                    logger.error(action + " error: " + err.toString());
                    errors.add("-" + action + " error: " + err.getMessage());
                }
            }
            progressStep();

            // CAN Device ID mapping
            if ( BoardInfo.hasCANIdMap() && (profileId < 50 || profileId==52) ) {
                params.CAN_device_id_map = null;
                action = "Reading CAN device Id mapping";
                logger.info(action);
                try {
                    byte[] bytes = readFile(1793, "CAN device ID mapping");
                    params.CAN_device_id_map = CANModule.deviceIdMapFromByteArray(bytes);
                } catch ( FileNotFoundException fe ){
                    // file not found, this is OK
                    logger.info("CAN device map does not exists, skipped");
                } catch ( InterruptedException ie ){
                    throw ie; // this will be caught to prevent further execution
                } catch ( Exception err ){
                    logger.error(action + " error: " + err.toString());
                    errors.add("-" + action + " error: " + err.getMessage());
                }
                // A missing or failed map becomes an empty map, so this field is never null once
                // the block has run.
                if ( params.CAN_device_id_map==null ){
                    params.CAN_device_id_map = new LinkedHashMap<>();
                }
            }
            progressStep();

            // CAN bus driver soft params
            if ( BoardInfo.hasCANDrvParams() && (profileId < 50 || profileId==53) ) {
                params.CAN_Drv_soft_params = null;
                action = "Reading CAN_drv soft params";
                logger.info(action);
                // From EEPROM
                try {
                    // Reads 896 bytes at EEPROM offset 3200. Any failure falls back to default
                    // values.
                    byte[] data = SerialCommandProcessor.readEEPROM(3200, 896, CallaLinApp.mainView);
                    params.CAN_Drv_soft_params = CanDrvSoftParams.parseFromByteArray(data);
                } catch ( InterruptedException ie ){
                    throw ie; // this will be caught to prevent further execution
                } catch ( Exception err ) {
                    logger.error(action + " error: " + err.toString());
                    errors.add("-" + action + " error: " + err.getMessage());
                    params.CAN_Drv_soft_params = CanDrvSoftParams.getDefaultValues();
                }
            }
            progressStep();

            // Custom melody
            if ( BoardInfo.hasCustomTune() && profileId < 50 ){
                action = "Reading custom melodies";
                logger.info(action);
                // Each slot is its own file, 2048 + idx. A missing file clears the slot to an
                // empty string; another error keeps the cloned value.
                for ( int idx = 0; idx < params.custom_tunes.length; ++idx ){
                    try {
                        byte[] bytes = readFile(2048+idx, "Custom melody " + idx);
                        params.custom_tunes[idx] = CustomTune.bytesToString(bytes);
                    } catch ( FileNotFoundException fe ){
                        /// file not found, this is OK
                        params.custom_tunes[idx] = "";
                    } catch ( InterruptedException ie ){
                        throw ie; // this will be caught to prevent further execution
                    } catch ( Exception err ){
                        logger.error(action + " error: " + err.toString());
                        errors.add("-" + action + " error: " + err.getMessage());
                    }
                }
            }
            progressStep();

            // AutoPID v2 config
            if ( BoardInfo.hasAutoPID2() && profileId < 50 ){
                action = "Reading auto PID v2 tuning configuration";
                logger.info(action);
                // A fresh object replaces the cloned config, and both failure paths reset it to
                // defaults.
                params.auto_pid_cfg2 = new AutoPIDCfg2();
                SerialCommand cmd = new SerialCommand(108);
                // Request type 6 followed by a 10-byte empty array. The reply must carry id 108.
                cmd.writeByte(6); // request type 6
                cmd.writeEmptyArr(10);
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000L);
                if ( resp != null && resp.getId() == 108 ){
                    try {
                        params.auto_pid_cfg2.read(resp);
                    } catch ( InterruptedException ie ){
                        throw ie; // this will be caught to prevent further execution
                    } catch ( Exception err ) {
                        logger.error(action + " error: " + err.toString());
                        errors.add("-" + action + " error: " + err.getMessage());
                        params.auto_pid_cfg2.setDefaultValues();
                    }
                } else {
                    errors.add("-" + action + " error: no response");
                    params.auto_pid_cfg2.setDefaultValues();
                }
            }
            progressStep();

            // Serial link config
            if ( BoardInfo.hasSerialLinkParams() && profileId < 50 ){
                params.serial_link_cfg = null;
                action = "Reading SerialLink configuration";
                logger.info(action);
                try {
                    // Reads 64 bytes at EEPROM offset 4352. Any failure falls back to a new
                    // SerialLinkCfg.
                    byte[] data = SerialCommandProcessor.readEEPROM(4352, 64, CallaLinApp.mainView);
                    params.serial_link_cfg = SerialLinkCfg.parseFromByteArray(data);
                } catch ( InterruptedException ie ){
                    throw ie; // this will be caught to prevent further execution
                } catch ( Exception err ) {
                    logger.error(action + " error: " + err.toString());
                    errors.add("-" + action + " error: " + err.getMessage());
                    params.serial_link_cfg = new SerialLinkCfg();
                }
            }
            progressStep();

            // Any collected error line, including per-profile ones, marks the params as
            // incomplete.
            if ( errors.isEmpty() )
                params.loadedFrom = BoardParams.LoadedFrom.BOARD;
            else
                params.loadedFrom = BoardParams.LoadedFrom.BOARD_INCOMPLETE;
            CallaLinApp.mainView.onProgressChange(100);
        } catch ( InterruptedException ignore ){
            logger.error(getClass().getName() + " is interrupted");
            params = null;
        } catch ( Exception e ) {
            errors.add("-Unexpected error: " + e.toString());
            logger.error("Unexpected error: " + e.toString());
            logger.stackTrace(e);
        }
        if (params != null) {
            // Published on this thread, while the UI refresh is queued onto the Swing event
            // thread.
            BoardParams.setCurParams(params);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.updateBoardParams();
                    CallaLinApp.mainView.updateStatus(CallaLinApp.getResourceMap().getString("status.params_loaded"));
                }
            });
        }
        // All error lines are joined into one dialog on the event thread.
        if ( !errors.isEmpty() ){
            final String err = Log.join(errors,"\n");
            logger.error(err);
            SwingUtilities
                    .invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                CallaLinApp.mainView
                                        .showErrorMessage("Something goes wrong when reading parameters: \n" +
                                                    err,
                                                "Error reading parameters");
                            }
                        }
                );
        }
        // Runs on every path, so the progress display closes and the realtime pause is always
        // restored.
        CallaLinApp.mainView.onProgressFinish(true);
        RealtimeDataThread.pause(rt_pause_state);
    } // run()

    /**
     * Reads file by specified file ID
     * @param fileId the file ID constant
     * @param descr human-readable name of file purpose for logging
     * @return file contents
     */
    byte[] readFile(int fileId, String descr) throws Exception {
        logger.info("Requesting file " + descr + " from the board..");
        // Logs the request and delegates to SerialCommandProcessor. Callers treat a
        // FileNotFoundException from here as an absent file, not as an error.
        return SerialCommandProcessor.readFile(fileId, null);
    }


}
