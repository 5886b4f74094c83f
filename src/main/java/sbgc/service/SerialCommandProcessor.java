/*
 * Sends framed commands to the controller over a shared data port and routes every incoming frame
 * to one registered listener. Incoming bytes are framed in SerialReader.serialEvent, checked
 * against a header checksum and then a body checksum, and passed to processInCmd. Outgoing calls
 * go through sendCommand, which sends under a lock on the port using the current output protocol
 * version. Most multi-step operations (EEPROM, files, module flashing, CAN setup) pause realtime
 * data, exchange numbered request and reply commands through CommandResponseListener, and restore
 * the realtime state in a finally block. Parameter reading and writing run in at most one
 * background thread at a time.
 */
package sbgc.service;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.CRC32;

import javax.swing.SwingUtilities;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.CANDeviceScanInfo;
import sbgc.object.CanDrvHardParams;
import sbgc.object.CustomTune;
import sbgc.object.DebugVars;
import sbgc.object.ErrorInfo;
import sbgc.object.Sprav;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.FileUtil;
import sbgc.utils.HexUtil;
import sbgc.utils.Log;
import sbgc.utils.Settings;

import callalin.CallaLinApp;

/**
 * Sends commands to the controller and processes the incoming ones
 */
public class SerialCommandProcessor {

    /**
     * Receives every incoming command that passes both checksums; while null, incoming frames are
     * validated but dropped.
     */
    static ICommandListener commandListener = null;
    /**
     * Port shared by sender and reader; it is also the lock that serialises writes and listener
     * setup.
     */
    static IDataPort dataPort = null;

    static final Log logger = Log.getLogger(SerialCommandProcessor.class.getName());

    /**
     * Only one reader or writer thread may be alive at a time; readAllParams and writeAllParams
     * check both before starting a new one.
     */
    static ParamsWriterThread writeParamsThread = null;

    static ParamsReaderThread readParamsThread = null;

    static int confirmedCmdId;

    /**
     * A single command object reused by every readFile call, which is why readFile holds a lock on
     * it for the whole transfer.
     */
    static SerialCommand cmdReadFile = new SerialCommand(53);

    /**
     * Pseudo-profile ids used as the profileId argument of readAllParams and writeAllParams
     * alongside real profile indexes; -1 requests every profile.
     */
    public static final int PROFILE_ID_ALL_PROFILES = -1;
    public static final int PROFILE_ID_CUR_PROFILE = 50;
    public static final int PROFILE_ID_ADJ_VARS = 51;
    public static final int PROFILE_ID_CAN_ID_MAP = 52;
    public static final int PROFILE_ID_CAN_DRV_SOFT = 53;
    public static final int PROFILE_ID_REACTION_PARAMS = 54;

    public static void setCommandListener(ICommandListener l) {
        commandListener = l;
    }

    /**
     * Swaps the reader on the new port under the port lock, so a send cannot run while listeners
     * change; on any setup failure the port is dropped to null, which makes sendCommand a no-op.
     */
    public static void setDataPort(IDataPort s) {
        dataPort = s;
        if (dataPort != null) {
            synchronized (dataPort) {
                try {
                    dataPort.removeEventListener();
                    dataPort.addEventListener(new SerialReader(dataPort.getInputStream()));
                    dataPort.enableReceiveTimeout(500);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataPort = null;
                }
            }
        }
    }

    public static IDataPort getDataPort() {
        return dataPort;
    }

    public static enum ProtocolVersion {
        AUTO, V1, V2
    }

    /**
     * Configured version from settings, and the versions used to parse incoming frames and to
     * format outgoing ones; input AUTO accepts both start bytes, while output is never left at
     * AUTO by applyProtocolVerSettings.
     */
    static ProtocolVersion protocolVerCfg = ProtocolVersion.AUTO;
    static ProtocolVersion protocolVerIn = ProtocolVersion.AUTO;
    static ProtocolVersion protocolVerOut = ProtocolVersion.V1;

    /**
     * Logs and mirrors the command to the debug panel unless it is a frequent heavy-duty one, then
     * writes it under the port lock; a send failure only raises error 32, the same flag the reader
     * uses for receive problems.
     */
    public static void sendCommand(SerialCommand cmd) {
        if (!cmd.isHeavyDutyCommand(true)) {
            logger.debug("OUT:" + cmd.toString());
            debugSerialCommand(cmd, true);
        }

        try {
            if (dataPort != null) {
                synchronized (dataPort) {
                    dataPort.sendCmd(cmd, protocolVerOut);
                }
            }
        } catch (Exception e) {
            ErrorInfo.addError(32);
        }
    }

    /**
     * Maps the stored setting to a version: 1 gives V1, 2 gives V2, and anything else, including
     * the default 0, gives AUTO.
     */
    public static ProtocolVersion protocolVerFromInt(int v) {
        if (v == 1) return ProtocolVersion.V1;
        else if (v == 2) return ProtocolVersion.V2;
        else return ProtocolVersion.AUTO;
    }

    /**
     * Reads the configured version and derives both directions from it; must be called again after
     * board info arrives so that AUTO can pick a concrete version.
     */
    public static void applyProtocolVerSettings() {
        try {
            // A missing or non-numeric setting falls back to AUTO through the catch below.
            protocolVerCfg = protocolVerFromInt(Integer.parseInt(Settings.get("serial.protocol_ver", "0")));
        } catch (Exception ignore) {
            protocolVerCfg = ProtocolVersion.AUTO;
        }
        if (protocolVerCfg == ProtocolVersion.AUTO) {
            // With board info present, firmware 2680 or newer selects V2 for both directions, and
            // older firmware selects V1; for example, board firmware 2670 yields V1 in and V1 out.
            if (BoardInfo.getBoardInfo() != null) {
                protocolVerIn = protocolVerOut = BoardInfo.checkMinFirmwareVer(2680) ?
                        ProtocolVersion.V2 : ProtocolVersion.V1;
            } else {
                // Without board info, input stays AUTO, so either start byte is accepted, while
                // output uses V1.
                protocolVerIn = protocolVerCfg;
                protocolVerOut = ProtocolVersion.V1;
            }
        } else protocolVerIn = protocolVerOut = protocolVerCfg; // фиксированная версия протокола
        logger.debug("Protocol version set to " + protocolVerIn.name() + "(in), " + protocolVerOut.name() + "(out)");
    }

    public static void setProtocolVer(ProtocolVersion ver) {
        protocolVerIn = ver;
        protocolVerOut = ver;
    }

    public static void setProtocolVerOut(ProtocolVersion ver) {
        protocolVerOut = ver;
    }

    public static void setProtocolVerIn(ProtocolVersion ver) {
        protocolVerIn = ver;
    }

    /**
     * Time of the last incoming command the listener accepted; processInCmd replaces it.
     */
    private static Date lastPing = new Date();
    private static final int ONLINE_TIME_MS = 1000;

    /**
     * Online means a recognised command arrived less than 1000 ms ago, so a link that delivers
     * only bad or unknown frames reads as offline.
     */
    public static boolean isOnline() {
        synchronized (lastPing) {
            return (new Date().getTime() - lastPing.getTime() < ONLINE_TIME_MS);
        }
    }

    /**
     * Posts to the Swing thread because the debug panel is a UI component and this method is
     * called from the serial reader thread as well.
     */
    public static void debugSerialCommand(final SerialCommand cmd, final boolean isOut) {
        if (CallaLinApp.mainView != null && !cmd.isHeavyDutyCommand(isOut)
                && CallaLinApp.mainView.panelDebug.canShowCommands()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.panelDebug.debugMessage(Log.formatCurTime() + " " + (isOut ? "out" : "in") + ": " + cmd.toString());
                }
            });
        }
    }

    /**
     * Parses frames of the form: start byte, id, size, header checksum, size data bytes, then a
     * body checksum of one byte (V1) or two bytes (V2).
     */
    public static class SerialReader implements
            SerialPortEventListener {
        final InputStream in;
        boolean isActive;
        /**
         * Scratch buffer for the three header bytes, reused on each frame to feed the V2 CRC.
         */
        byte[] hdr = new byte[3];

        public SerialReader(InputStream in) {
            this.in = in;
            isActive = true;
        }

        /**
         * Drains all bytes reported available; each pass of the loop consumes one start byte and,
         * if it is valid, one whole frame with blocking reads.
         */
        public void serialEvent(SerialPortEvent event) {
            try {
                int size, c, cnt, id, cs;
                SerialCommand cmd;
                while (in.available() > 0) {
                    c = in.read();
                    // AUTO here means that no valid start byte has been seen; a fixed input
                    // version rejects the other version's start byte as unknown.
                    ProtocolVersion cur_ver = ProtocolVersion.AUTO;
                    if (protocolVerIn == ProtocolVersion.AUTO) {
                        if (c == (int) '>') cur_ver = ProtocolVersion.V1;
                        else if (c == (int) '$') cur_ver = ProtocolVersion.V2;
                    } else {
                        if (protocolVerIn == ProtocolVersion.V1) {
                            if (c == (int) '>') cur_ver = ProtocolVersion.V1;
                        } else {
                            if (c == (int) '$') cur_ver = ProtocolVersion.V2;
                        }
                    }
                    if (cur_ver != ProtocolVersion.AUTO) {
                        id = in.read();
                        size = in.read();
                        cs = in.read();
                        // The header checksum is the low byte of id + size; for example, id 200
                        // and size 100 give 300 & 0xFF = 44, so cs must be 44.
                        if ((id + size & 0xFF) == (cs & 0xFF)) {
                            cmd = new SerialCommand(id, size);
                            // Reads in a loop because one read may return fewer bytes than
                            // requested; a read returning no data stops the loop with the frame
                            // short.
                            while (cmd.len < size) {
                                cnt = in.read(cmd.data, cmd.len, size - cmd.len);
                                if (cnt <= 0) {
                                    break;
                                }
                                cmd.len += cnt;
                            }
                            boolean crc_ok = false;
                            if (cur_ver == ProtocolVersion.V1) {
                                crc_ok = (cmd.getChecksum() == in.read());
                            } else {
                                // The V2 CRC16 covers the three header bytes followed by the data,
                                // so it also protects the header checksum byte itself.
                                int crc16 = FileUtil.crc16_init();
                                hdr[0] = (byte) id;
                                hdr[1] = (byte) size;
                                hdr[2] = (byte) cs;
                                crc16 = FileUtil.crc16_update(hdr, 0, 3, crc16);
                                crc16 = FileUtil.crc16_update(cmd.data, 0, cmd.len, crc16);
                                // The received CRC arrives low byte first; bytes 0x34 then 0x12
                                // form 0x1234.
                                crc_ok = (crc16 == ((in.read() & 0xFF) + ((in.read() & 0xFF) << 8)));
                            }
                            if (crc_ok) {
                                // A good frame clears the link error flag even when the listener
                                // does not recognise the command id.
                                ErrorInfo.clearError(32);
                                processInCmd(cmd);
                            } else {
                                logger.warn("wrong data checksum! " + cmd.toString());
                                ErrorInfo.addError(32);
                            }
                        } else {
                            logger.warn("wrong header checksum!");
                            ErrorInfo.addError(32);
                        }
                    } else {
                        logger.warn("Unknown start byte: " + c);
                        ErrorInfo.addError(32);
                    }
                }
            } catch (IOException e) {
                logger.warn("IO Exception: " + e.toString());
                ErrorInfo.addError(32);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the command's read position so the listener parses from the first data byte; only a
     * command the listener accepts refreshes lastPing and clears error 256.
     */
    public static void processInCmd(SerialCommand cmd) {
        if (!cmd.isHeavyDutyCommand(false)) {
            logger.debug("IN: [" + cmd.id + "," + cmd.len + "]");
        }

        if (commandListener != null) {
            cmd.startReading(); // Init read params
            if (commandListener.serialCommandEvent(cmd)) {
                ErrorInfo.clearError(256);
                lastPing = new Date();
            } else {
                logger.warn("Unknown command id=" + cmd.id);
                ErrorInfo.addError(256);
            }
        }
    }

    public static boolean isReadParamsThreadActive() {
        return (readParamsThread != null && readParamsThread.isAlive());
    }

    public static boolean isWriteParamsThreadActive() {
        return (writeParamsThread != null && writeParamsThread.isAlive());
    }

    /**
     * Starts a background read of the given profile, or of all of them with
     * PROFILE_ID_ALL_PROFILES; the request is silently dropped while either parameter thread is
     * running.
     */
    public static void readAllParams(int profileId) {
        if (!isReadParamsThreadActive() && !isWriteParamsThreadActive()) {
            logger.info("Reading all params for profile " + profileId + " from the board..");
            readParamsThread = new ParamsReaderThread(profileId, logger);
            readParamsThread.start();
        }
    }

    /**
     * Handles a parameters reply that arrives outside the reader thread, such as one the board
     * sends unrequested; replies are ignored here while the reader thread is alive.
     */
    public static void onReadParamsCmd(SerialCommand cmd) throws Exception {
        if (!isReadParamsThreadActive()) {
            int profile_id = cmd.readByte();
            // Parses into a clone so that an exception during parse leaves the current parameters
            // untouched; the clone replaces them only after a successful parse.
            BoardParams newParams = BoardParams.getCurParams().clone();
            newParams.parse(cmd, profile_id, BoardInfo.getBoardInfo());
            logger.info("Profile " + profile_id + " successfuly parsed");
            BoardParams.setCurParams(newParams);
            // Refreshes the UI on the Swing thread because this runs on the serial reader thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    CallaLinApp.mainView.updateBoardParams();
                }
            });
        }
    }

    /**
     * Clears the known variables first so that stale ones are not shown while the new description
     * is requested; nothing is sent until board info exists.
     */
    public static void requestDebugVarsInfo() {
        DebugVars.setVars(null);
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        if (boardInfo != null) {
            logger.info("Requesting debug variables info..");
            sendCommand(new SerialCommand(253));
        }
    }

    /**
     * Runs on its own thread because it blocks for seconds waiting for replies and a reconnect,
     * reporting progress through the main view.
     */
    public static void useDefaults(final int profile) {
        new Thread(new Runnable() {
            public void run() {
                // Remembers whether realtime data was running so the finally block can restore
                // exactly that state.
                boolean rtState = RealtimeDataThread.pause(true);
                try {
                    CallaLinApp.mainView.onProgressStart("Resetting system to factory defaults settings...", true);

                    SerialCommand cmd = new SerialCommand(70, 1);
                    cmd.writeByte(profile);

                    // Both listeners are registered before sending, so a confirmation or reset
                    // that arrives immediately is not lost; each waits up to 6000 ms.
                    CommandResponseListener confirmListener =
                            CommandResponseListener.registerResponseListener(cmd.id, 6000);
                    CommandResponseListener resetListener =
                            CommandResponseListener.registerResponseListener(114, 6000);

                    sendCommand(cmd);
                    SerialCommand resp = confirmListener.waitFor(CallaLinApp.mainView);
                    if (resp == null) throw new Exception("No response on CMD_USE_DEFAULTS command!");

                    // When this check passes, the board is expected to reset, so the connection is
                    // re-initialised and the parameters are re-read after the reconnect.
                    if (BoardInfo.checkMinFirmwareVer(1)) {
                        // we expect a reset command
                        resp = resetListener.waitFor(CallaLinApp.mainView);

                        // the reconnect's own parameter read saves and restores the live data state
                        RealtimeDataThread.pause(rtState);
                        ConnectThread.initConnection(true);

                        // Polls the connect thread up to 100 times with 200 ms joins, about 20 s
                        // in all, using the loop index as the progress percentage; a user cancel
                        // returns early and still runs the finally block.
                        for (int i = 0; i < 100 && !ConnectThread.isConnected; i++) {
                            try {
                                ConnectThread.getThread().join(200);
                            } catch (Exception e) {
                            }
                            if (!CallaLinApp.mainView.onProgressChange(i)) return;
                        }

                        if (!ConnectThread.isConnected) {
                            throw new Exception("Failed to reconnect to the board.");
                        }

                        // All profiles are re-read because the defaults replaced every profile on
                        // the board.
                        readAllParams(PROFILE_ID_ALL_PROFILES);
                    }
                } catch (InterruptedException e) {
                    logger.error(e.toString());
                } catch (Exception e) {
                    CallaLinApp.mainView.showErrorMessage(e.getMessage());
                } finally {
                    RealtimeDataThread.pause(rtState);
                    CallaLinApp.mainView.onProgressFinish(true);
                }
            }
        }).start();
    }

    /**
     * Waits for the board's reset command and then pauses 5000 ms by default so the board can
     * finish restarting.
     */
    public static void waitForReset(IProgressListener progressListener) {
        waitForReset(progressListener, 5000);
    }

    /**
     * Exceptions, including a user cancel, are logged and not rethrown, so callers cannot tell a
     * timeout from success; a null reply skips the delay.
     */
    public static void waitForReset(IProgressListener progressListener, int delay_ms) {
        logger.debug("Waiting for CMD_RESET..");
        CommandResponseListener resetListener =
                CommandResponseListener.registerResponseListener(114, 6000);
        try {
            SerialCommand resp = resetListener.waitFor(progressListener);
            if (resp != null) {
                logger.debug("Delay " + delay_ms + " ms..");
                // Sleeps in 100 ms steps so progress can update and the user can cut the delay
                // short; with delay_ms 5000, step i = 2500 reports 2500*100/5000 = 50 percent.
                for (int i = 0; i < delay_ms; i += 100) {
                    if (progressListener != null) {
                        if (!progressListener.onProgressChange(i * 100 / delay_ms)) break;
                    }
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            logger.error(e.toString());
        }
    }

    /**
     * Returns the started writer thread so callers can wait on it, or null when a parameter thread
     * is busy, when params is null, or when the user declines to write an incomplete parameter
     * set.
     */
    public static ParamsWriterThread writeAllParams(BoardParams params, int profileId, IProgressListener progressListener) {
        if (!isReadParamsThreadActive() && !isWriteParamsThreadActive() && params != null) {
            logger.info("Writing all params for profile " + profileId + " to the board..");
            // Parameters read only partly from the board need an explicit confirmation, which is
            // asked only while the main view exists.
            if (params.loadedFrom == BoardParams.LoadedFrom.BOARD_INCOMPLETE && CallaLinApp.mainView != null) {
                if (!CallaLinApp.mainView.showConfirmDialog(
                        CallaLinApp.getResourceMap().getString("confirm.write_incomplete_params"), true)) {
                    return null;
                }
            }
            writeParamsThread = new ParamsWriterThread(params, profileId, logger, progressListener);
            writeParamsThread.start();
            return writeParamsThread;
        }
        return null;
    }

    /**
     * Forwards write confirmations from the incoming command path to the writer thread; the thread
     * object is kept after it finishes, so late confirmations still reach it.
     */
    public static void onWriteCmdConfirmation(int cmd_id, SerialCommand cmd) {
        if (writeParamsThread != null) {
            writeParamsThread.onWriteCmdConfirmation(cmd_id, cmd);
        }
    }

    /**
     * Interrupts whichever parameter thread is running; each thread decides how it reacts to the
     * interrupt.
     */
    public static void stopSerialCommunication() {
        if (isWriteParamsThreadActive()) {
            writeParamsThread.interrupt();
        }
        if (isReadParamsThreadActive()) {
            readParamsThread.interrupt();
        }
    }

    /**
     * Error code meaning "file not found", matching index 2 of fileErrors.
     */
    public static final int ERR_FILE_NOT_FOUND = 2;

    /**
     * Reads len bytes starting at fromAddr in chunks of up to 192 bytes, so 500 bytes take three
     * requests of 192, 192 and 116.
     */
    public static byte[] readEEPROM(int fromAddr, int len, IProgressListener progressListener) throws Exception {
        logger.info("Reading EPROM from address " + fromAddr + " " + len + " bytes..");
        byte[] buf = new byte[len];

        boolean rtState = RealtimeDataThread.pause(true);
        try {
            int part_size = 192;
            int offset = 0; // offset in buffer

            while (offset < len) {
                int addr = fromAddr + offset;
                SerialCommand cmd = new SerialCommand(48, 6);
                cmd.writeDWord(addr);
                cmd.writeWord(Math.min(len - offset, part_size)); // data size to read

                // Each chunk waits up to 1000 ms; any missing or mismatched reply aborts the whole
                // read with an exception.
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 1000);
                if (resp == null || resp.id != cmd.id)
                    throw new Exception("No response on CMD_EEPROM_READ command");
                // The reply starts with the 4-byte address it answers; checking it ensures that a
                // late reply to an earlier chunk is not stored at the wrong offset.
                if (addr != (int) resp.readDWordUnsigned())
                    throw new Exception("Wrong data received while reading from addr=" + addr);

                // The chunk size is taken from the reply rather than from the request, so the
                // board may return fewer bytes than asked and the loop simply asks again from the
                // new offset.
                int size = resp.len - 4; // data size minus 4 bytes of addr
                if (offset + size > buf.length)
                    throw new Exception("Wrong data received: addr=" + addr + ", size=" + size);

                resp.read(buf, offset, size);
                offset += size;

                if (progressListener != null) {
                    // A false return from the listener cancels the transfer with an
                    // InterruptedException, which is logged and rethrown like any other error.
                    if (!progressListener.onProgressChange(offset * 100 / len)) {
                        throw new InterruptedException("Operation is cancelled by user!");
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e + Log.formatStackTrace(e));
            throw e;
        } finally {
            RealtimeDataThread.pause(rtState);
        }
        return buf;
    }

    /**
     * Requires board info with a positive EEPROM size, and checks the whole range before sending;
     * with size 1024, writing 100 bytes at address 1000 ends at 1100 and is rejected.
     */
    public static void writeEEPROM(int toAddr, byte[] data, IProgressListener progressListener) throws Exception {
        BoardInfo boardInfo = BoardInfo.getBoardInfo();
        if (boardInfo == null || boardInfo.eeprom_size <= 0) {
            throw new Exception("BoardInfo is not received, or EEPROM writing is not supported!");
        }
        if (toAddr + data.length > boardInfo.eeprom_size) {
            throw new Exception("Writing to address " + toAddr + " portion of " + data.length + " bytes overflows the board's EEPROM size (" + boardInfo.eeprom_size + ")");
        }
        boolean rtState = RealtimeDataThread.pause(true);
        try {
            int part_size = 192;
            // Sends 192-byte chunks, the last one shorter, and waits up to 1000 ms for each
            // confirmation before sending the next.
            for (int offset = 0; offset < data.length; offset += part_size) {
                int addr = toAddr + offset;
                SerialCommand cmd = new SerialCommand(47);
                cmd.writeDWord(addr);
                cmd.write(data, offset, Math.min(data.length - offset, part_size)); // data chunk to write
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 1000);
                if (resp == null)
                    throw new Exception("No response on CMD_EEPROM_WRITE command");
                // The first reply byte is an error code that is skipped here; only the echoed
                // address decides whether the chunk is accepted.
                resp.readByte(); // err code, ignore in this mode
                if (addr != (int) resp.readDWordUnsigned())
                    throw new Exception("Wrong confirmation received while writing to addr=" + addr);

                if (progressListener != null) {
                    // Progress uses the chunk's starting offset, so the last value reported is
                    // below 100 percent.
                    if (!progressListener.onProgressChange(offset * 100 / data.length)) {
                        throw new InterruptedException("Operation is cancelled by user!");
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e + Log.formatStackTrace(e));
            throw e;
        } finally {
            RealtimeDataThread.pause(rtState);
        }
    }

    /**
     * Sends imuType, action and 10 zero bytes; with waitConfirm, it returns true only if a reply
     * with id 67 arrives within 5000 ms.
     */
    public static boolean sendCalibExtended(int cmdId, int imuType, int action, boolean waitConfirm) {
        try {
            SerialCommand cmd = new SerialCommand(cmdId);
            cmd.writeByte(imuType);
            cmd.writeByte(action);
            cmd.writeEmptyArr(10);
            if (waitConfirm) {
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000);
                if (resp == null || resp.id != SerialCommand.CMD_CONFIRM) {
                    return false;
                }
            } else {
                sendCommand(cmd);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With data, writes the file in 192-byte chunks and waits for a confirmation after each one;
     * with null data, deletes the file instead.
     */
    public static void writeFile(int fileId, byte[] data, IProgressListener progressListener) throws Exception {
        boolean rtState = RealtimeDataThread.pause(true);
        try {
            if (data != null) {
                logger.debug("Writing file Id=" + fileId + " size " + data.length + " bytes to EEPROM..");

                int part_size = 192;
                // Each chunk carries the file id, the total length and its start as a 64-byte page
                // index; because 192 is exactly three pages, every chunk begins on a page
                // boundary, so addr 384 is page 6.
                for (int addr = 0; addr < data.length; addr += part_size) {
                    SerialCommand cmd = new SerialCommand(54);
                    cmd.writeWord(fileId);
                    cmd.writeWord(data.length);
                    cmd.writeWord(addr / 64); // page offset
                    // Shrinks only the final chunk; for 500 bytes the chunks start at 0, 192 and
                    // 384, the last one holds 116 bytes, and the loop then ends because addr
                    // reaches 500.
                    if (addr + part_size > data.length) {
                        part_size = data.length - addr;
                    }
                    cmd.write(data, addr, part_size); // data chunk to write

                    SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000);
                    if (resp == null || resp.id != SerialCommand.CMD_CONFIRM)
                        throw new Exception("No response on CMD_WRITE_FILE command");

                    // The reply holds the file id, then an error code whose text comes from
                    // fileErrors; any non-zero code aborts the write.
                    resp.readByte(); // file id, ignore in this mode
                    int err = resp.readByte();
                    if (err != 0) {
                        throw new Exception("Error writing to addr=" + addr + ": " + getFileErrorMessage(err));
                    }
                    if (progressListener != null) {
                        if (!progressListener.onProgressChange(addr * 100 / data.length)) {
                            throw new InterruptedException("Operation is cancelled by user!");
                        }
                    }
                }
            } else {
                logger.debug("Deleting file Id=" + fileId + " from the EEPROM..");
                SerialCommand cmd = new SerialCommand(54);
                cmd.writeWord(fileId);
                // A total size of 0 asks the board to delete the file rather than write it.
                cmd.writeWord(0); // file size, 0 = delete file
                cmd.writeWord(0); // page offset
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000);
                if (resp == null)
                    throw new Exception("No response on CMD_WRITE_FILE command");

                resp.readByte(); // file id
                int err = resp.readByte();
                // A file that is already missing counts as a successful delete.
                if (err != 0 && err != ERR_FILE_NOT_FOUND) {
                    throw new Exception("Error deleting file: " + getFileErrorMessage(err));
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            RealtimeDataThread.pause(rtState);
        }
    }

    /**
     * The lock on the shared command object makes concurrent readFile calls run one after another
     * instead of overwriting each other's request.
     */
    public static byte[] readFile(int fileId, IProgressListener progressListener) throws Exception {
        synchronized (cmdReadFile) {
            logger.debug("Reading file " + fileId + " from the board..");
            boolean rtState = RealtimeDataThread.pause(true);
            SerialCommand cmd = cmdReadFile;
            try {
                byte[] data = null;
                int part_size = 192;
                // Requests up to 192 bytes from the current page each time; the loop exits only by
                // returning the complete file or by throwing.
                for (int addr = 0; ; ) {
                    int page_offset = addr / 64;
                    // Clears the reused command before writing the new request.
                    cmd.reset();
                    cmd.writeWord(fileId);
                    cmd.writeWord(page_offset);
                    cmd.writeWord(part_size);
                    // Each request holds the file id, the page offset, the part size and 14 zero
                    // bytes.
                    cmd.writeEmptyArr(14);

                    SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000);
                    if (resp == null) {
                        throw new Exception("No response on CMD_READ_FILE command");
                    }
                    synchronized (resp) {
                        resp.startReading();
                        // A reply of exactly one byte is an error code, and "not found" is raised
                        // as a FileNotFoundException so callers can handle it separately.
                        if (resp.len == 1) { // error code
                            int err = resp.readByte();
                            if (err == ERR_FILE_NOT_FOUND) {
                                throw new FileNotFoundException("File id=" + fileId + " is not found");
                            }
                            throw new Exception("Error reading from addr=" + addr + ": " + getFileErrorMessage(err));
                        }
                        int file_size = resp.readWordUnsigned();
                        int page_offset_resp = resp.readWordUnsigned();
                        // A reply for a different page is discarded and the same page is requested
                        // again.
                        if (page_offset != page_offset_resp) {
                            continue;
                        }
                        // The first reply fixes the file size and the buffer; every later reply
                        // must report the same size.
                        if (data == null) {
                            data = new byte[file_size];
                        } else if (data.length != file_size) {
                            throw new Exception("Wrong file size in CMD_READ_FILE: " + file_size);
                        }
                        // Whatever follows the two header words is file data, and it must not run
                        // past the declared size.
                        int size = resp.getBytesAvailable();
                        if (addr + size > data.length) {
                            throw new Exception("Wrong data size in CMD_READ_FILE: " + size);
                        }
                        resp.read(data, addr, size);
                        addr += size;
                        if (progressListener != null) {
                            if (!progressListener.onProgressChange(addr * 100 / data.length)) {
                                throw new InterruptedException("Operation is cancelled by user!");
                            }
                        }
                        if (addr == data.length) {
                            logger.debug("File is read successfully: " + data.length + " bytes");
                            return data;
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            } finally {
                RealtimeDataThread.pause(rtState);
            }
        }
    }

    /**
     * Indexed by the error code the board returns, from 0 upward.
     */
    private static final String[] fileErrors = new String[]{
            "No error",
            "EEPROM access fault",
            "File is not found",
            "FAT records fault",
            "No free space left",
            "FAT is full",
            "File size is invalid",
            "CRC check failed",
            "Limit reached",
            "File corrupted",
            "Wrong params"
    };

    /**
     * Codes beyond the table produce a generic message that includes the number.
     */
    public static final String getFileErrorMessage(int err) {
        if (err < fileErrors.length) {
            return fileErrors[err];
        }
        return "Unknow error code <" + err + ">";
    }

    /**
     * Uploads firmware to a module in three stages: a start command with the total length,
     * 128-byte packets each carrying its own CRC32, and a finish command with the CRC32 of the
     * whole image.
     */
    public static void flashModuleFirmware(byte[] data, int deviceId, IProgressListener progressListener) throws Exception {
        boolean rtState = RealtimeDataThread.pause(true);

        // Pads the image to a multiple of 4 bytes with 0xFF; 10 bytes gives missed = 2 and a
        // 12-byte image, while 12 bytes gives missed = 4 and no padding.
        int missed = 4 - (data.length % 4);
        if (missed < 4) {
            byte[] new_data = Arrays.copyOf(data, data.length + missed);
            while (--missed >= 0) { // fill missed bytes with 0xFF
                new_data[data.length + missed] = (byte) 0xFF;
            }
            data = new_data;
        }

        SerialCommand resp = null;
        try {
            CRC32 crc32 = new CRC32();
            SerialCommand cmd = new SerialCommand(78);
            cmd.writeByte(deviceId);
            cmd.writeDWord(data.length);

            resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000);
            if (resp == null || resp.id != SerialCommand.CMD_CONFIRM)
                throw new Exception("Error sending CMD_MODULE_FLASH_START command");

            // The packet id counts up and wraps from 255 back to 0; the address advances by 128
            // after each packet, so the last packet may be shorter.
            for (int addr = 0, packetId = 0; addr < data.length; packetId++) {
                packetId = packetId & 0xFF; // wrap around 255
                cmd = new SerialCommand(81);
                cmd.writeByte(deviceId);
                cmd.writeByte(packetId);
                cmd.writeDWord(addr);

                // Calculating CRC checksum of data packet:
                int size = Math.min(128, data.length - addr);
                // The same CRC32 object is reset for each packet, and again before the final
                // whole-image checksum.
                crc32.reset();
                crc32.update(data, addr, size);
                cmd.writeDWord(crc32.getValue());

                cmd.write(data, addr, size);

                // Every packet must be confirmed with id 67 and echo its packet id before the next
                // one is sent.
                resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000);
                if (resp == null || resp.id != SerialCommand.CMD_CONFIRM)
                    throw new Exception("Error sending CMD_MODULE_FLASH_WRITE command");
                resp.readByte(); // device id
                int resp_packetId = resp.readByte();
                if (resp_packetId != packetId)
                    throw new Exception("Wrong confirmatin on command CMD_MODULE_FLASH_WRITE");

                if (progressListener != null) {
                    if (!progressListener.onProgressChange(addr * 100 / data.length)) {
                        throw new InterruptedException("Operation is cancelled by user!");
                    }
                }
                addr += 128;
            }

            cmd = new SerialCommand(83);
            cmd.writeByte(deviceId);

            // The final CRC covers the padded image, the same bytes that were sent in the packets.
            crc32.reset();
            crc32.update(data);
            cmd.writeDWord(crc32.getValue());

            resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000);
            if (resp == null || resp.id != SerialCommand.CMD_CONFIRM)
                throw new Exception("Error sending CMD_MODULE_FLASH_FINISH command");

        } catch (Exception e) {
            // Holds the last reply received; when it is an error reply with id 255, its error code
            // and two parameter words are added to the message.
            if (resp != null && resp.id == 255) {
                resp.readByte(); // cmd id
                int errCode = resp.readByte();
                int p1 = resp.readWord();
                int p2 = resp.readWord();
                throw new Exception(e.getMessage() + " (code " + errCode + ":" + p1 + ":" + p2 + ")");
            } else {
                throw e;
            }
        } finally {
            RealtimeDataThread.pause(rtState);
        }
    }

    /**
     * Asks for the list of modules, waiting up to 10 s, and returns each one as an id with a
     * readable name.
     */
    public static ArrayList<Sprav> requestModuleList(IProgressListener progressListener) throws Exception {
        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(
                new SerialCommand(76), 10000, progressListener);
        if (resp == null)
            throw new Exception("No response on CMD_MODULE_LIST command");
        ArrayList<Sprav> list = new ArrayList<>();
        // The reply starts with a count, followed by 13-byte entries: id, three version words and
        // 6 skipped bytes.
        int size = resp.readByte();
        while (--size >= 0) {
            int id = resp.readByte();
            int board_ver = resp.readWordUnsigned();
            int boot_ver = resp.readWordUnsigned();
            int main_ver = resp.readWordUnsigned();
            resp.skipBytes(6);
            // Versions are sent multiplied by 100, so 215 is shown as 2.15.
            list.add(new Sprav(id, BoardInfo.getCANModuleName(id) + String.format(
                    " (hw.ver: %.2f, frw.ver: %.2f, boot.ver: %.2f)",
                    board_ver / 100., main_ver / 100., boot_ver / 100.)));
        }
        resp.checkFinished();
        return list;
    }

    /**
     * Builds a cogging calibration command from one action, an axis mask and per-axis settings;
     * each array must have at least three elements.
     */
    public static boolean sendCmdCalibCogging(
            int action, boolean waitConfirm,
            boolean axis[],
            int angle[],
            int lpf[],
            int speed[],
            int period[],
            int iterations) {
        try {
            SerialCommand cmd = new SerialCommand(93);
            cmd.writeByte(action);
            // Axis flags become a bit mask with bit 0 for the first axis; axes {true, false, true}
            // give 5.
            cmd.writeByte((axis[0] ? 1 : 0) | (axis[1] ? 2 : 0) | (axis[2] ? 4 : 0));
            // Each axis takes 15 bytes: angle word, lpf byte, speed byte, period word and 9 zero
            // bytes.
            for (int i = 0; i < 3; i++) {
                cmd.writeWord(angle[i]);
                cmd.writeByte(lpf[i]);
                cmd.writeByte(speed[i]);
                cmd.writeWord(period[i]);
                cmd.writeEmptyArr(9);
            }
            cmd.writeByte(iterations);
            cmd.writeEmptyArr(9);

            // With waitConfirm, success requires a reply with id 67 within 5000 ms; without it,
            // the result is true as soon as the command is sent.
            if (waitConfirm) {
                SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000);
                if (resp == null || resp.id != SerialCommand.CMD_CONFIRM) {
                    return false;
                }
            } else {
                sendCommand(cmd);
            }
            return true;
        } catch (Exception e) {
            logger.stackTrace(e);
            return false;
        }
    }

    /**
     * Sends the slot and action with 8 zero bytes, and throws unless a reply with id 67 of at
     * least two bytes arrives with a zero result.
     */
    public static void sendCmdProfileSet(int slot, int action, IProgressListener progressListener) throws Exception {
        SerialCommand cmd = new SerialCommand(95);
        cmd.writeByte(slot);
        cmd.writeByte(action);
        cmd.writeEmptyArr(8);
        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000, progressListener);
        if (resp != null && resp.id == SerialCommand.CMD_CONFIRM && resp.len >= 2) {
            resp.readByte(); // slot
            int res = resp.readByte();
            // The result byte is turned into text through the same file error table.
            if (res != 0) {
                throw new Exception("Error executing command: " + getFileErrorMessage(res));
            }
        } else {
            throw new Exception("No answer on command!");
        }
    }

    /**
     * Requests the hardware parameters of one CAN module, and accepts only a reply with the same
     * command id that echoes module_id.
     */
    public static CanDrvHardParams readCanDrvHardParams(int module_id, int action, IProgressListener progressListener) throws Exception {
        SerialCommand cmd = new SerialCommand(97);
        cmd.writeByte(module_id);
        cmd.writeByte(action);
        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000, progressListener);
        if (resp == null) {
            throw new Exception("No answer on command!");
        }
        // A reply with id 255 carries the failed command id and an error code, which becomes the
        // exception text.
        if (resp.id == 255) {
            resp.readByte(); // cmd_id
            int err_code = resp.readByte();
            throw new Exception(getFileErrorMessage(err_code));
        } else if (resp.id == 97) {
            int id = resp.readByte();
            if (id == module_id) {
                CanDrvHardParams p = new CanDrvHardParams();
                p.parseSerialCommand(resp);
                return p;
            } else {
                throw new Exception("Wrong module Id in response: " + id);
            }
        } else {
            throw new Exception("Unknow response: " + resp.id);
        }
    }

    /**
     * Writes the parameters with action code 15, and succeeds only when a reply with id 67 echoes
     * the command id and the same module id.
     */
    public static void writeCanDrvHardParams(int module_id, CanDrvHardParams p, IProgressListener progressListener) throws Exception {
        SerialCommand cmd = new SerialCommand(97);
        cmd.writeByte(module_id);
        cmd.writeByte(15);
        p.formatSerialCommand(cmd);

        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000, progressListener);
        if (resp == null) {
            throw new Exception("No answer on command!");
        }
        if (resp.id == 255) {
            resp.readByte(); // cmd_id
            int err_code = resp.readByte();
            throw new Exception(getFileErrorMessage(err_code));
        } else if (resp.id == SerialCommand.CMD_CONFIRM) {
            resp.readByte(); // cmd_id
            int id = resp.readByte();
            if (id != module_id) {
                throw new Exception("Wrong module Id in response: " + id);
            }
        } else {
            throw new Exception("Unknow response: " + resp.id);
        }
    }

    /**
     * Builds but does not send the command; the payload is the driver index, the action and 18
     * zero bytes.
     */
    public static SerialCommand createCmdCanDrvCalibrate(int drvIdx, int action) throws Exception {
        SerialCommand cmd = new SerialCommand(99);
        cmd.writeByte(drvIdx);
        cmd.writeByte(action);
        cmd.writeEmptyArr(18);
        return cmd;
    }

    // menu commands selecting profiles 1..5
    private static final int[] menu_select_profile = new int[]{
            BoardParams.CMD_PROFILE1,
            BoardParams.CMD_PROFILE2,
            BoardParams.CMD_PROFILE3,
            BoardParams.CMD_PROFILE4,
            BoardParams.CMD_PROFILE5
    };

    /**
     * profileId is a zero-based index from 0 to 4 into menu_select_profile, so profileId 3 sends
     * menu command 14; any other value throws an ArrayIndexOutOfBoundsException.
     */
    public static void activateProfile(int profileId) {
        sendCmdExecuteMenu(menu_select_profile[profileId]);
    }

    /**
     * Runs a CAN device scan, waiting up to 20 s, and returns the devices keyed by the hex form of
     * their 12-byte unique ids.
     */
    public static HashMap<String, CANDeviceScanInfo> sendCmdCanDrvDeviceScan(
            IProgressListener progressListener) throws Exception {
        SerialCommand cmd = new SerialCommand(96);

        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 20000, progressListener);
        if (resp == null) {
            throw new Exception("No answer on command!");
        }
        if (resp.id == 255) {
            resp.readByte(); // cmd_id
            int err_code = resp.readByte();
            throw new Exception("Controller has responded \n\"" +
                    getFileErrorMessage(err_code) + "\"");
        } else if (resp.id == 96) {
            HashMap<String, CANDeviceScanInfo> deviceScanList = new HashMap<>();
            int[] uid_arr = new int[12];
            // Entries are 14 bytes each (12-byte uid, id, type byte) and are read until the reply
            // is used up.
            while (resp.getBytesAvailable() > 0) {
                CANDeviceScanInfo d = new CANDeviceScanInfo();
                resp.readByteArr(uid_arr);
                d.id = resp.readByte();
                // The low 7 bits give the type and the high bit gives the hard-assignment flag, so
                // 0x85 means type 5, hard assigned.
                int tmp = resp.readByte();
                d.type = (tmp & 0x7F);
                d.hard_assign = (tmp & 0x80) > 0;

                // A uid that appears twice keeps only its last entry.
                deviceScanList.put(HexUtil.toHex(uid_arr), d);
            }
            resp.checkFinished();
            return deviceScanList;
        } else {
            throw new Exception("Unknow response: " + resp.id);
        }
    }

    /**
     * Plays a custom melody when tune_str is non-empty; otherwise tune_id from 0 to 3 selects one
     * of the fixed beep modes.
     */
    public static void sendCmdBeepSound(int tune_id, String tune_str) throws Exception {
        final int[] BEEP_MODES = {0x20, 0x02, 0x40, 0x01};
        final int BEEP_MODE_CUSTOM_MELODY = 0x8000;

        SerialCommand cmd = new SerialCommand(89);
        if (tune_str != null && !tune_str.trim().isEmpty()) {
            cmd.writeWord(BEEP_MODE_CUSTOM_MELODY);
            cmd.write(CustomTune.stringToBytes(tune_str));
        } else {
            // Fixed modes are followed by 10 zero bytes; the melody form instead carries the
            // encoded melody bytes.
            cmd.writeWord(BEEP_MODES[tune_id]);
            cmd.writeEmptyArr(10);
        }
        sendCommand(cmd);
    }

    /**
     * Returns 0 on a confirmation, the board's error code on an error reply, or -1 for any other
     * reply.
     */
    public static int sendCmdSetSetDeviceAddr(int device, long addr, int flags, IProgressListener progressListener) throws Exception {
        if (device == 34) {
            // Для совместимости со старыми версиями: если драйвер слота 1, то в идентификаторе в команде указывается 1
            device = 1;
        }
        SerialCommand cmd = new SerialCommand(107);
        cmd.writeByte(device);
        cmd.writeDWord(addr);
        cmd.writeWord(flags);
        cmd.writeEmptyArr(28);

        SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 5000, progressListener);
        if (resp == null) {
            return -1;
        } else if (resp.id == SerialCommand.CMD_CONFIRM) {
            return 0;
        } else if (resp.id == 255) {
            // The second byte of the error reply is the error code, and a 0 there is reported as
            // 0xFF so that an error never returns the success value.
            return resp.data[1] != 0 ? resp.data[1] : 0xFF;
        } else {
            return -1;
        }
    }

    /**
     * Send failures are logged and not passed to the caller.
     */
    public static void sendCmdExecuteMenu(int menuCmd) {
        try {
            SerialCommand cmd = new SerialCommand(69, 1);
            cmd.writeByte(menuCmd);
            sendCommand(cmd);
        } catch (Exception e) {
            logger.stackTrace(e);
        }
    }

    public static void sendCmdReset() {
        sendCommand(new SerialCommand(114));
    }

    /**
     * Reports the input version, which is AUTO while input accepts both start bytes.
     */
    public static ProtocolVersion getCurProtocolVer() {
        return protocolVerIn;
    }
    
    /**
     * Starts or ends a grouped parameter write on firmware 2695 or newer; returns null on success,
     * on older firmware or on user cancel, and otherwise an error text.
     */
    public static String sendCmdWriteParamsSet(boolean startFinish) {
    	if (BoardInfo.checkMinFirmwareVer(2695)) {
    		logger.info((startFinish ? "Starting" : "Finishing") + " 'write command set' mode..");
			try {
				SerialCommand cmd = new SerialCommand(119);
				cmd.writeByte(startFinish ?	1 : 0);
				SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 2000);
				if (resp == null) return new String("No answer on CMD_WRITE_PARAMS_SET");
				// An error reply with id 255 is formatted through ErrorInfo; any other reply
				// counts as success.
				if (resp.id == 255) 
					return "CMD_WRITE_PARAMS_SET: " + ErrorInfo.formatCmdErrorInfo(resp);
			} catch (InterruptedException e) {
				// Операция отменена пользователем
				return null;
			} catch (Exception e) {
				return e.toString();
			}    		
    	}
    	return null;
    }
    
	public static int EXT_SENS_FLAG_HIGH_PRIOR = 1;

    /**
     * Starts a wrapper command for an external sensor; only wrapper id 150 gets a leading flags
     * byte, then the inner command id follows, and the caller appends the inner payload.
     */
    public static SerialCommand extImuWrapCmd(int wrapCmdId, int cmdId, boolean highPriority) throws IOException {
        SerialCommand cmd = new SerialCommand(wrapCmdId);
        if (wrapCmdId == 150) {
            cmd.writeByte(highPriority ? EXT_SENS_FLAG_HIGH_PRIOR : 0); // user sens flags
        }
        cmd.writeByte(cmdId);
        return cmd;
    }

    public static boolean isPortConnected() {
        return CallaLinApp.mainView.isPortConnected();
    }

    /**
     * Asks for board info with the given command id and hands the reply to BoardInfo.parse;
     * it gives true once a reply is parsed; failures, including a timeout, are only logged and give false.
     */
    public static boolean readBoardInfo(int cmdId) {
        logger.debug("Requesting board info (" + cmdId + ")..");
        try {
            SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(new SerialCommand(cmdId), 3000);
            BoardInfo.parse(resp);
            return true;
        } catch (Exception e) {
            logger.warn(e.toString());
        }
        return false;
    }

    /**
     * Builds, without sending, the board info request; its word argument is 7 when the BLE
     * connection setting is on, and 0 otherwise.
     */
    public static SerialCommand getCmdBoardInfo() {
        SerialCommand cmdBoardInfo = new SerialCommand(86);
        try {
            cmdBoardInfo.writeWord(Settings.is("connect.BLE") ? 7 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmdBoardInfo;
    }

}
