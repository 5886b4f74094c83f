/*
 * Keeps the application's error state in static fields: error bits found by the GUI, the bit set
 * and sub-error code reported by the board, and a free error text. Each setter changes them under
 * the class lock and, when something changed, posts a refresh of the main window to the Swing
 * event thread through onChange. The getters read the union of GUI and board bits, and
 * formatErrors turns it into titles or descriptions from the two tables. Status bar text and
 * command-255 error replies are formatted here as well.
 */
package sbgc.object;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import callalin.CallaLinApp;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.HexUtil;

/**
 * Global error and status state shown in the main window.
 * Error flags share one bit set: the board reports its own (setBoardError), and the GUI adds the
 * ones it detects itself (addError), such as 32 (serial link or checksum error) and 256 (unknown
 * command). The board also reports a sub-error code with a title and a description.
 */
public class ErrorInfo {
    static final Logger logger = Logger.getLogger(ErrorInfo.class.getName());

    /**
     * Bit 5, which matches the "Serial error" row of ERRORS.
     */
    public static final int ERR_SERIAL = 32;
    /**
     * Bit 8, which matches the "Unknown command" row of ERRORS.
     */
    public static final int ERR_UNKNOWN_CMD = 256;

    /** Title and description of each error bit */
    private static final String[][] ERRORS = {
        {"No IMU sensor", "The IMU sensor is not connected or not responding"},
        {"ACC not calibrated", "The accelerometer must be calibrated"},
        {"Motor power not set", "The motor power is not set"},
        {"Motor poles not calibrated", "The number of motor poles is not set or calibrated"},
        {"Protection", "Motor protection triggered by overheating or overcurrent"},
        {"Serial error", "Communication errors on the serial link: wrong checksum or broken data"},
        {"Low battery", "The battery voltage is below the alarm level"},
        {"Battery cutoff", "The battery voltage is below the cutoff level, the motors are turned off"},
        {"Unknown command", "A command was not recognized. The GUI and firmware versions may not match"},
        {"Motors skip steps", "The motors can not hold the camera position"},
        {"System error", "Internal system error, see the sub-error"},
        {"Emergency stop", "The system is in emergency stop state"},
    };

    /** Title and description of each sub-error code, starting from 1 */
    private static final String[][] SUB_ERRORS = {
        {"I2C errors", "Too many errors on the I2C bus of the sensors"},
        {"Driver overheat", "The motor driver is overheated"},
        {"Driver fault", "The motor driver reports a fault"},
        {"Encoder and IMU mismatch", "The encoder angle does not match the IMU angle"},
        {"Calibration failed", "The calibration was not completed"},
        {"Internal error", "Internal firmware error"},
        {"Wrong encoder calibration", "The encoder calibration is wrong, repeat it"},
        {"Overheat", "The MCU or motor temperature is too high"},
        {"Wrong motor poles or direction", "Check the motor poles and the motor direction"},
        {"Not enough memory", "The firmware has run out of memory"},
        {"IMU not responding", "The IMU sensor stopped responding"},
        {"CAN bus error", "Hardware error on the CAN bus"},
        {"Motor locked", "The motor can not move"},
        {"Wrong parameters", "The parameters stored in the board are not valid"},
    };

    /**
     * Kept apart from boardError, so a board report never clears bits the GUI set, and clearError
     * never touches the board's bits.
     */
    private static int guiErrors = 0;
    private static int boardError = 0;
    private static int boardSubError = 0;
    private static String errorText = null;

    public static void addError(int flag) {
        synchronized (ErrorInfo.class) {
            // Returns at once if every bit of flag is already set, which skips a redundant window
            // refresh.
            if ((guiErrors & flag) == flag) return;
            guiErrors |= flag;
        }
        // Called outside the lock, so the post to the event thread happens without holding it.
        onChange();
    }

    public static void clearError(int flag) {
        synchronized (ErrorInfo.class) {
            // Returns only if none of flag's bits are set; if any bit is set, all of flag's bits
            // are cleared.
            if ((guiErrors & flag) == 0) return;
            guiErrors &= ~flag;
        }
        onChange();
    }

    public static void clearAllErrors() {
        synchronized (ErrorInfo.class) {
            guiErrors = 0;
            // Unlike clearError, this also drops the board's state and the error text.
            boardError = 0;
            boardSubError = 0;
            errorText = null;
        }
        onChange();
    }

    public static void setBoardError(int error, int subError) {
        synchronized (ErrorInfo.class) {
            // A repeated identical report causes no refresh.
            if (boardError == error && boardSubError == subError) return;
            boardError = error;
            boardSubError = subError;
        }
        onChange();
    }

    public static void setBoardError(int error) {
        // Keeps the current sub-error, so only the bit set is replaced.
        setBoardError(error, getCurSubError());
    }

    public static void setErrorText(String text) {
        synchronized (ErrorInfo.class) {
            errorText = text;
        }
        // Refreshes even if the text is unchanged, unlike the other setters.
        onChange();
    }

    public static synchronized int getCurError() {
        return boardError | guiErrors;
    }

    public static synchronized int getCurSubError() {
        return boardSubError;
    }

    /**
     * Titles of the current errors, comma-separated; empty if there is no error
     */
    public static String getCurErrors() {
        return formatErrors(0, ", ");
    }

    /**
     * Descriptions of the current errors, separated by line breaks
     */
    public static String getCurErrorsDescr() {
        return formatErrors(1, "<br>");
    }

    private static synchronized String formatErrors(int col, String sep) {
        StringBuilder s = new StringBuilder();
        int err = boardError | guiErrors;
        // Bits are listed from lowest to highest, then the sub-error, then errorText, and each
        // gets sep only when something came before it.
        for (int bit = 0; bit < 32; bit++) {
            if ((err & (1 << bit)) != 0) {
                if (s.length() > 0) s.append(sep);
                // ERRORS covers bits 0..11, so a higher bit such as 12 prints as "Error #4096".
                s.append(bit < ERRORS.length ? ERRORS[bit][col] : "Error #" + (1 << bit));
            }
        }
        if (boardSubError != 0) {
            if (s.length() > 0) s.append(sep);
            // Sub-error 2 gives "Driver overheat" as its title or "The motor driver is overheated"
            // as its description.
            s.append(col == 0 ? getSubErrorTitle(boardSubError) : getSubErrorDescr(boardSubError));
        }
        if (errorText != null) {
            if (s.length() > 0) s.append(sep);
            s.append(errorText);
        }
        return s.toString();
    }

    public static String getSubErrorTitle(int subCode) {
        if (subCode == 0) return "";
        // Codes start at 1, so code n reads row n - 1; negative codes and codes past the table get
        // a generic title.
        if (subCode > 0 && subCode <= SUB_ERRORS.length) return SUB_ERRORS[subCode - 1][0];
        return "Sub-error #" + subCode;
    }

    public static String getSubErrorDescr(int subCode) {
        // Unknown codes give an empty description rather than a generic one.
        if (subCode > 0 && subCode <= SUB_ERRORS.length) return SUB_ERRORS[subCode - 1][1];
        return "";
    }

    /**
     * Shows the text in the status bar; may be called from any thread
     */
    public static void updateStatus(final String text) {
        logger.debug("Status: " + text);
        // The text is always logged; the status bar is updated only once the main view exists, and
        // the update runs on the Swing event thread.
        if (CallaLinApp.mainView != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.updateStatus(text);
                }
            });
        }
    }

    /**
     * Formats the error reply (command 255): failed command id u8, error code u8, optional data
     */
    public static String formatCmdErrorInfo(SerialCommand cmdError) {
        // Short replies fall back to 0 for a missing command id or code instead of reading past
        // len.
        int cmdId = cmdError.len > 0 ? cmdError.data[0] & 0xFF : 0;
        int code = cmdError.len > 1 ? cmdError.data[1] & 0xFF : 0;
        String s = "Error on command " + cmdId + ": " + SerialCommandProcessor.getFileErrorMessage(code) + " (code " + code + ")";
        if (cmdError.len > 2)
            s += ", data: " + HexUtil.toHex(Arrays.copyOfRange(cmdError.data, 2, cmdError.len));
        return s;
    }

    private static void onChange() {
        // Before the main view exists, state changes are stored but not shown.
        if (CallaLinApp.mainView != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.updateError();
                }
            });
        }
    }
}
