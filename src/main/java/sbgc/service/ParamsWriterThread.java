/*
 * Writes a BoardParams snapshot to the board inside a parameter-write session, opened and closed
 * with sendCmdWriteParamsSet. run() sends the optional blocks first: adjustable variables, LUT
 * file, CAN id map, CAN driver EEPROM data, melodies, auto-PID v2 and serial link EEPROM data. It
 * then sends each selected profile with each write command, ordering the current profile last, and
 * closes the session. Write confirmations arrive on another thread through onWriteCmdConfirmation.
 * That call sets confirmedCmdId under this object's monitor and wakes waitForConfirmation. Errors
 * are collected, shown in one dialog, and realtime data stays paused until the end.
 */
package sbgc.service;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import sbgc.adj_var_parser.AdjVarData;
import sbgc.adj_var_parser.AdjVarParser;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.CANModule;
import sbgc.object.CanDrvSoftParams;
import sbgc.object.CustomTune;
import sbgc.object.ErrorInfo;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.HexUtil;
import sbgc.utils.Log;

import callalin.CallaLinApp;

/**
 * Write all board parameters to the board
 */
public class ParamsWriterThread extends Thread {
    /* We should confirm each command writing
     * to check that all data has been safely transmitted */
    private int                  confirmedCmdId;

    /**
     * Source of every value written; only curProfileBoard is changed, after the profiles are sent.
     */
    private final BoardParams    params;
    private final Log            logger;
    /**
     * Same selectors as reading: -1 writes all profiles, 50 only the current one, and values below
     * 50 that profile plus all optional blocks. 51, 52 and 53 write only their single block.
     */
    private       int            profileId;
    private float progress, progress_step;
    /**
     * May be null; every use is null-checked.
     */
    IProgressListener progressListener;

    public ParamsWriterThread(BoardParams params, int profileId, Log logger, IProgressListener progressListener) {
        this.params      = params;
        this.profileId   = profileId;
        this.logger      = logger;
        this.progressListener = progressListener;
    }

    /**
     * Called from another thread. It stores the confirmed id under the monitor and wakes the
     * waiter. Only the latest id is kept, so a newer confirmation replaces an unconsumed one.
     */
    public void onWriteCmdConfirmation(int cmd_id, SerialCommand cmd) {
        synchronized ( this ) {
            confirmedCmdId = cmd_id;
            this.notifyAll();
        }
    }

    /**
     * Polls under the monitor in 100 ms waits, up to 30 rounds (3000 ms nominal), and stops early
     * when the thread is interrupted. wait() releases the monitor so confirmations can get in. A
     * match resets confirmedCmdId to 0, so the next command with the same id needs a fresh
     * confirmation.
     */
    private boolean waitForConfirmation(int cmdId) throws InterruptedException {
        final int DELAY_TIME = 100, MAX_TIME = 3000;
        synchronized ( this ) {
            for ( int i = 0; i < MAX_TIME && !this.isInterrupted(); i += DELAY_TIME ){
                // Confirmation is set from another thread via onWriteCmdConfirmation()
                if ( confirmedCmdId == cmdId ) {
                    confirmedCmdId = 0;
                    return true;
                }
                this.wait(DELAY_TIME);
            }
            return false;
        }
    }

    private void progressStep(){
        progress += progress_step;
        if(progressListener!=null)
            progressListener.onProgressChange((int)progress);
    }

    @Override
    public void run() {
        ArrayList<String>   errors  = new ArrayList<>();

        // Cleared before the session so a confirmation left from an earlier run cannot match.
        confirmedCmdId = 0;
        boolean rt_pause_state = RealtimeDataThread.pause(true);
        BoardInfo bi = BoardInfo.getBoardInfo();
        if(progressListener != null)
            progressListener.onProgressStart("Writing system configuration..", false);
        // Write counterparts: 22 always, and 34, 63 and 105 per extended-params flag, sent in this
        // order for every profile.
        ArrayList<Integer> cmd_ids = new ArrayList<>(3);
        cmd_ids.add(new Integer(22));
        if ( bi.hasExtendedParams() ){
            cmd_ids.add(new Integer(34));
        }
        if ( bi.hasExtendedParams2() ){
            cmd_ids.add(new Integer(63));
        }
        if ( bi.hasExtendedParams3() ){
            cmd_ids.add(new Integer(105));
        }
        // Opens the write session. A non-null result is error text, and then nothing is written.
        String tmpErr = SerialCommandProcessor.sendCmdWriteParamsSet(true);
        if (tmpErr != null) {
            errors.add(tmpErr + "\nParameters are not written.");
        } else {
            // Tracks whether the closing call was sent, so the error handlers close the session at
            // most once.
            boolean paramsSetClosed = false;
            try {
                SerialCommand cmd;
                boolean needReset = false;
                progress = 0;
                // Example: 3 profiles, 2 commands and profileId -1 give 100/(6+9) ≈ 6.67 per step.
                // The bar is set to 100 explicitly once all steps are done.
                progress_step = (100.0F / ((profileId==-1? BoardInfo.getNumProfiles(): 1)
                        * cmd_ids.size() + 9 ));

                // Adjustable variables
                if ( BoardInfo.hasAdjVars() && (profileId < 50 || profileId==51) ) {
                    logger.debug("Writing Adj.Vars..");
                    cmd = params.formatAdjVarsWriteCmd();
                    SerialCommandProcessor.sendCommand(cmd);
                    // Waits for confirmation by the command id. A missing confirmation adds an
                    // error, but the writing continues.
                    if ( !waitForConfirmation(cmd.id) )
                        errors.add("-No confirmation on writing configuration of adjustable variables");
                }
                progressStep();

                // Adjustable variables LUT
                if ( BoardInfo.hasAdjVarsLUT() && (profileId < 50 || profileId==51) ) {
                    logger.debug("Writing Adj.Vars LUT..");
                    try {
                        // bytes stays null when there is no LUT text or it has no sources, and
                        // writeFile then gets null.
                        byte[] bytes = null;
                        if (params.adj_vars_LUT != null) {
                            AdjVarData data = AdjVarParser.parseFromString(params.adj_vars_LUT);
                            if ( data.sources.size() > 0 )
                                bytes = data.toByteArray();
                        }
                        // The inner catch reports transfer failures. Anything thrown while parsing
                        // or converting the text reaches the outer catch as a syntax error.
                        try {
                            SerialCommandProcessor.writeFile(1280, bytes, null);
                        } catch ( Exception e){
                            errors.add("-Failed to write adjustable variables LUT: " + e.toString());
                        }
                    } catch ( Exception e ) {
                        errors.add("-Syntax error in adjustable variables LUT");
                    }
                }
                progressStep();

                // CAN Device ID map
                if ( BoardInfo.hasCANIdMap() && params.CAN_device_id_map!=null &&
                        (profileId < 50 || profileId==52) ) {
                    logger.debug("Writing CAN device ID mapping..");
                    // Runs only when a map is present; the reader leaves an empty map, not null,
                    // after reading.
                    byte[] bytes = CANModule.deviceIdMapToByteArray(params.CAN_device_id_map);
                    try {
                        SerialCommandProcessor.writeFile(1793, bytes, null);
                    } catch ( Exception e){
                        errors.add("-Failed to write CAN device Id mapping: " + e.toString());
                    }
                }
                progressStep();

                // CAN bus driver soft params
                if ( BoardInfo.hasCANDrvParams() && params.CAN_Drv_soft_params!=null
                        && (profileId < 50 || profileId==53) ) {
                    logger.debug("Writing CAN_Drv soft params..");
                    try {
                        // Packs into the same EEPROM region at offset 3200 that the reader loads.
                        byte[] data = CanDrvSoftParams.packToByteArray(params.CAN_Drv_soft_params);
                        SerialCommandProcessor.writeEEPROM(3200, data, CallaLinApp.mainView);
                    } catch ( Exception e ) {
                        errors.add("-Failed to write CAN_drv soft params: " + e.toString());
                    }
                }
                progressStep();

                // Custom melodies
                if ( BoardInfo.hasCustomTune() && profileId < 50 ){
                    logger.info("Writing custom melodies..");
                    for ( int idx = 0; idx < params.custom_tunes.length; ++idx ){
                        try {
                            // A null result skips only the hex dump; writeFile is still called for
                            // that slot.
                            byte[] bytes = CustomTune.stringToBytes(params.custom_tunes[idx]);
                            if ( bytes != null )
                                logger.debug("Melody" + idx + " dump: " + HexUtil.toHex(bytes));
                            SerialCommandProcessor.writeFile(2048+idx, bytes, null);
                        } catch ( Exception e ){
                            logger.error("error writing custom melody " + idx, e);
                            // The message is added as it stands, without the "-" prefix used
                            // elsewhere.
                            errors.add(e.getMessage());
                            logger.stackTrace(e);
                        }
                    }
                }
                progressStep();

                // AutoPID v2 config
                if ( BoardInfo.hasAutoPID2() && profileId < 50 && params.auto_pid_cfg2!=null ){
                    logger.info("Writing automatic PID tuning algorithms configuration..");
                    SerialCommand cmd2 = new SerialCommand(108);
                    // Request type 3 and a 10-byte empty array come before the config body.
                    // Confirmation is awaited for up to 3000 ms.
                    cmd2.writeByte(3); // request type 3
                    cmd2.writeEmptyArr(10);
                    params.auto_pid_cfg2.write(cmd2);
                    if ( !CommandResponseListener.sendCommandAndWaitConfirm(cmd2, 3000L) ){
                        errors.add("-Failed to save auto-PID configuration");
                    }
                }
                progressStep();

                // Serial link config, EEPROM
                if ( BoardInfo.hasSerialLinkParams() && params.serial_link_cfg!=null && profileId < 50 ){
                    logger.debug("Writing SerialLink params..");
                    try {
                        // The packed data must fit the 64-byte region at offset 4352. Larger data
                        // is reported and not written.
                        byte[] data = params.serial_link_cfg.pack();
                        // Check data size
                        if ( data.length > 64 )
                            throw new Exception("Data size (" + data.length + ") exceeds available space!");
                        SerialCommandProcessor.writeEEPROM(4352, data, CallaLinApp.mainView);
                    } catch ( Exception e ) {
                        errors.add("-Failed to write Serial Link parameters: " + e.toString());
                    }
                }
                progressStep();

                // Params profiles
                // We write profile with current profile id number at last turn to make sure
                // that it is properly confirmed.
                // In order to do this, we write another profile instead of selected profile at first turn(s)
                int[] ids = new int[BoardInfo.getNumProfiles()];
                for ( int id = 0; id < ids.length; ++id )
                    ids[id] = (id==params.curProfile? ids.length-1: id);
                int last_id = BoardInfo.getNumProfiles() - 1;
                for ( int i = 0; i <= last_id; ++i ){
                    // Swaps the current profile with the last index so the current one is written
                    // last. Example: 3 profiles and curProfile 0 give the order 2, 1, 0. If
                    // curProfile is already last, the order stays unchanged.
                    int id = ( i==params.curProfile? last_id:
                              (i==last_id? params.curProfile: i) );
                    // Same selection rule as the reader: all profiles, the requested index, or the
                    // current profile under selector 50.
                    if ( profileId == -1
                         || id == profileId
                         || (profileId == 50 && id == params.curProfile))
                    {
                        // Write all relevant commands for the profile
                        for ( int cmd_id : cmd_ids ){
                            // Every command for the profile is sent and confirmed one at a time.
                            // Progress advances per command whether or not it was confirmed.
                            cmd = params.formatWriteCommand(id, cmd_id, bi);
                            SerialCommandProcessor.sendCommand(cmd);
                            // Wait for a confirmation
                            if ( waitForConfirmation(cmd.id) )
                                logger.debug("Parameters writing command " + cmd.id + " is confirmed");
                            else
                                errors.add("-No confirmation on writing parameters for command " + cmd.id);
                            progressStep();
                        }
                    }
                }

                // Auto-backup parameters
                if ((params.general_flags2 & BoardParams.FLAG2_AUTO_SAVE_BACKUP_SLOT) !=0){
                    try {
                        // Runs only when the backup flag is set in general_flags2; a failure is
                        // only logged.
                        SerialCommandProcessor.sendCmdProfileSet(6, 1, progressListener);
                    } catch ( Exception e ) {
                        logger.error("Failed to make auto-backup: " + e.toString());
                        // Not a critical error - no need to notify user about this
                    }
                }

                // Set reference value
                params.curProfileBoard = params.curProfile;

                // Done writing!
                if(progressListener != null)
                    progressListener.onProgressChange(100);

                // Finishing routine
                tmpErr = SerialCommandProcessor.sendCmdWriteParamsSet(false);
                // Marked closed even if closing returned an error, so the catch blocks do not send
                // the close again.
                paramsSetClosed = true;
                if ( tmpErr != null )
                    errors.add(tmpErr);

                if ( needReset ){
                    // Gimbal reset
                    SerialCommandProcessor.sendCommand( new SerialCommand(114) );
                    SerialCommandProcessor.waitForReset(progressListener);
                }
            } catch ( InterruptedException ie ){
                logger.error(getClass().getName() + " is interrupted");
                errors.add("-Writing parameters is interrupted");
                // Closes the session if it is still open, then re-sets the interrupt flag that
                // catching InterruptedException cleared.
                if ( !paramsSetClosed )
                    SerialCommandProcessor.sendCmdWriteParamsSet(false);
                Thread.currentThread().interrupt();
            } catch ( Exception e ) {
                logger.error("unexpected exception!", e);
                errors.add("-Unexpected error: " + e.toString());
                if ( !paramsSetClosed )
                    SerialCommandProcessor.sendCmdWriteParamsSet(false);
            }
        }
        // The success status is shown only with no errors. The dialog needs a main view and runs
        // on the event thread.
        if ( errors.isEmpty() )
            ErrorInfo.updateStatus( CallaLinApp.getResourceMap().getString("status.profile_written"));
        else {
            final String err = Log.join(errors,"\n");
            logger.error(err);
            if(CallaLinApp.mainView!=null)
                SwingUtilities
                    .invokeLater(
                            new Runnable() {
                                @Override
                                public void run() {
                                     CallaLinApp.mainView
                                            .showErrorMessage("Something goes wrong when writing parameters: \n" +
                                                                err, "Error writing parameters");
                                    }
                                }
                    );
        }

        // Runs on every path, including a failed session open, so the progress display closes and
        // the realtime pause state is restored.
        if(progressListener != null)
            progressListener.onProgressFinish(true);
        RealtimeDataThread.pause(rt_pause_state);
    } // run()
}
