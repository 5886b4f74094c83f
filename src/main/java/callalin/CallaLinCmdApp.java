/*
 * Command-line entry point that reads "-name value" options and one action word, then opens a
 * serial link to the board, performs the action and closes the link again. Options go into a
 * static map that connect() reads later, so main must finish parsing before any action runs. Three
 * actions exist: writing profiles from an XML file, sending one Serial API command built from hex
 * text, and sending raw ASCII lines. Each action puts connect() and disconnect() in try/finally,
 * and only profile writing asks for the board handshake.
 */
package callalin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

import sbgc.object.BoardParams;
import sbgc.object.BoardParamsSavedData;
import sbgc.object.BoardProfile;
import sbgc.service.ConnectThread;
import sbgc.service.ParamsWriterThread;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialCommandProcessor.ProtocolVersion;
import sbgc.service.SerialPortService;
import sbgc.utils.Log;
import sbgc.utils.xml.XmlUtils;

public class CallaLinCmdApp extends CallaLinApp {
    private static final Log logger = new Log(Logger.getLogger(CallaLinCmdApp.class.getName()));
    
    /**
     * Command name used only in the usage text.
     */
    public final static String APP_CMD = "sbgc_cmd";
    /**
     * Outgoing protocol used when -api is absent or resolves to AUTO.
     */
    public final static ProtocolVersion PROTOCOL_VER_DEFAULT = ProtocolVersion.V2;
    
    public final static String ACTION_WRITE_RPOFILE = "write_profile";
    public final static String ACTION_SEND_CMD = "send_cmd";
    public final static String ACTION_SEND_STR = "send_str";
    
    /**
     * Maps each action word to its help text (description, argument syntax, argument notes). Only
     * print_usage reads it; main picks the action by comparing strings directly.
     */
    private final static HashMap<String, Action> actions = new HashMap<>();
    static {
        actions.put(ACTION_WRITE_RPOFILE, new Action(
                "Writes profile file to the board to specidied slot", 
                "<path-to-profile> <profile-slot-to-write>", 
                "you can set slot=-1 to write all profiles stored in the XML file."
        ));
        actions.put(ACTION_SEND_CMD, new Action(
                "Sends Serial API command to the board", 
                "<cmd_id> <payload> [<payload> ..]", 
                "<cmd_id> command Id in decimal, <payload> a sequence of two-digit hex."
        ));
        actions.put(ACTION_SEND_STR, new Action(
                "Sends ASCII string(s) to COM port", 
                "<string> [<string> ..]", 
                "<string> is in US-ASCII encoding, \\r\\n is appended to each string. Use \"...\" to protect "
                        + "strings if it contains spaces."
        ));
    }
    
    /**
     * Option values keyed by name without the dash, e.g. "-baud 57600" stores baud → "57600". main
     * fills it and connect reads it.
     */
    private final static HashMap<String, String> params = new HashMap<>();
    
    public static void main(String[] args) {
        CallaLinCmdApp app = new CallaLinCmdApp();
        app.initialize(args);
        System.out.println("**********************************************");
        System.out.println("SimpleBGC GUI is started in command line mode");
        System.out.println("**********************************************");
        
        try {
            // Parse command-line parameters
            ArrayList<String> command = new ArrayList<>();
            // An argument that starts with a dash takes the next argument as its value, and all
            // other arguments are positional. Example: "-port COM3 send_cmd 1 0A" gives params
            // {port=COM3} and command [send_cmd, 1, 0A]. Options may also come after the action
            // word.
            for (int i = 0; i < args.length; i++) {
                if (args[i].charAt(0) == '-' && !args[i].matches("-\\d+")) { // "-1" is a slot, not a parameter
                    String pname = args[i].substring(1);
                    if (i + 1 >= args.length)
                        throw new Exception("Parameter '" + pname + "' has no value");
                    // If an option is repeated, its last value wins.
                    params.put(pname, args[i + 1]);
                    i++;
                } else {
                    command.add(args[i]);
                }
            }
            // Run the requested action
            if (command.size() > 0) {
                String action = command.get(0);
                // Drops the action word so each action sees only its own arguments.
                List<String> tmp = command.subList(1, command.size());
                args = tmp.toArray(new String[tmp.size()]);
                if (action.equals(ACTION_WRITE_RPOFILE)) {
                    app.action_write_profile(args);
                }
                else if (action.equals(ACTION_SEND_CMD)) {
                    app.action_send_cmd(args);
                }
                else if (action.equals(ACTION_SEND_STR)) {
                    app.action_send_str(args);
                }
                else {
                    // No action name is passed, so the general usage listing follows the message.
                    app.print_error("Unknown action '" + action + "'.", null);
                }
            }
            else 
                app.print_usage(null);
        } catch (Exception e) {
            // Every failure ends here as one logged line, including bad numbers, a bad hex payload
            // and connection errors, and main then returns normally.
            logger.error("Error: " + e.getMessage());
        }
    }
    
    /**
     * With a known action name, prints that action's detailed syntax. With null or an unknown
     * name, prints the general listing.
     */
    private void print_usage(String actionName) {
        String port_params = "-port <port_name> -baud <baud> -api <1|2> ";
        Action action = actionName != null ? actions.get(actionName) : null;
        System.out.println("Usage:");
        if (action != null) {
            System.out.println(">" + APP_CMD + " " + port_params + actionName + " " + action.paramsStr);
            System.out.println(action.info);
            System.out.println("\t" + action.paramsInfo);
            System.out.println("\t-port - port name, for example COM1");
            System.out.println("\t-baud - baud rate (optional, default 115200)");
            System.out.println("\t-api - Serial API V1 or V2 (optional, default V2)");
        } else {
            System.out.println(APP_CMD + " <parameters> <action> <args>");
            System.out.println("Parameters:");
            System.out.println("\t" + port_params);
            System.out.println("Action:");
            // Actions appear in HashMap iteration order, which is not fixed.
            for (String name : actions.keySet()) {
                System.out.println("\t" + name + ": " + actions.get(name).info);
            }
            System.out.println("Type <action> without arguments for more details.");
        }
    }
    
    private void print_error(String error, String actionName) {
        System.out.println((actionName != null ? actionName + ": " : "") + error);
        print_usage(actionName);
    }
    
    // Action write_profile
    public void action_write_profile(String[] args) throws Exception {
        // Expects exactly a file path and a slot number.
        if (args.length == 2) {
            String filename = args[0];
            int profile_idx = Integer.parseInt(args[1]);
            // Slots 0..4 select one of five profiles; -1 means write every profile the file holds.
            if (profile_idx < -1 || profile_idx >= 5)
                throw new Exception("Invalid profile index. Use 0..4 or -1.");
            try {
                // Read the profile
                BoardParams curParams = BoardParams.getCurParams();
                File f = new File(filename);
                logger.debug("Loading profile from file " + f.getAbsolutePath() + " ...");
                // For slot -1 the file is loaded against profile 0 of the current parameters,
                // because -1 cannot index the array.
                BoardParamsSavedData data = XmlUtils.loadProfileXML(f, curParams, curParams.profiles[Math.max(profile_idx, 0)]);
                // The handshake runs before the file contents are checked. A file without profile
                // data therefore still opens the connection, and the finally block then closes it.
                connect(true);
                // A multi-profile file replaces the whole profile array.
                if (data.profiles != null) {
                    data.params.profiles = data.profiles;
                } else if (data.profile != null) {
                    if (profile_idx < 0)
                        throw new Exception("File contains only one profile. You have to specify slot to write it.");
                    // A single profile goes into a new five-slot array at the requested index, and
                    // the other slots stay null; e.g. slot 2 gives [null, null, p, null, null].
                    data.params.profiles = new BoardProfile[5];
                    data.params.profiles[profile_idx] = data.profile;
                } else {
                    throw new Exception("File contains no profile data!");
                }
                       
                // Write data
                ParamsWriterThread writerThread = SerialCommandProcessor.writeAllParams(data.params, profile_idx, null);
                try {
                    writerThread.join();
                } catch (InterruptedException e) {
                }
            } finally {
                // Runs even when loading, connecting or writing throws, so disconnect() is
                // attempted on every path.
                disconnect();
            }
        } else
            print_error("Invalid number of arguments.", ACTION_WRITE_RPOFILE);
    }
    
    // Action send_cmd
    public void action_send_cmd(String[] args) throws Exception {
        // Needs a command id plus at least one payload argument.
        if (args.length >= 2) {
            int cmd_id = Integer.parseInt(args[0]);
            // Payload arguments are joined before decoding, so "0A 0B" and "0A0B" both give the
            // bytes 0x0A, 0x0B. An odd total digit count makes parseHexBinary throw before any
            // connection is opened.
            String payload = String.join("", Arrays.copyOfRange(args, 1, args.length));
            byte[] data = DatatypeConverter.parseHexBinary(payload);
            try {
                // No handshake: the command goes out using only the port and protocol settings.
                connect(false);
                SerialCommand cmd = new SerialCommand(cmd_id, data);
                SerialCommandProcessor.sendCommand(cmd);
                // Waits for the send to finish before disconnect closes the port.
                wait_serial_send();
            } finally {
                disconnect();
            }
        } else
            print_error("Invalid number of arguments.", ACTION_SEND_CMD);
    }
    
    // Action send_str
    public void action_send_str(String[] args) throws Exception {
        if (args.length > 0) {
            // Each string gets a CRLF terminator, e.g. arguments a and b become "a\r\nb\r\n".
            String text = String.join("\r\n", args) + "\r\n";
            // String.getBytes replaces characters outside US-ASCII with '?'.
            byte[] data = text.getBytes("US-ASCII");
            try {
                connect(false);
                // The bytes go straight to the data port without SerialCommand framing.
                SerialCommandProcessor.getDataPort().sendData(data, 0, data.length);
                wait_serial_send();
            } finally {
                disconnect();
            }
        } else
            print_usage(ACTION_SEND_STR);
    }
    
    // Helper methods
    
    public void connect(boolean getBoardInfo) throws Exception {
        // Get port settings
        String port = params.get("port");
        String baud_str = params.get("baud");
        String prot_str = params.get("api");
        // Only -port is required; baud and api fall back to defaults.
        if (port == null)
            throw new Exception("Parameter -port is not specified");
        int baud = baud_str != null ? Integer.parseInt(baud_str) : 115200;
        // A negative index means SerialPortService does not list this rate, so it is rejected
        // before the port is opened.
        int baud_idx = SerialPortService.getBaudIndexByValue(baud);
        if (baud_idx < 0)
            throw new Exception("Baud rate " + baud + " is not supported.");
        ProtocolVersion prot_ver = PROTOCOL_VER_DEFAULT;
        if (prot_str != null) {
            // The -api number is mapped to a protocol version. AUTO is replaced by the default so
            // that outgoing frames use one fixed version.
            prot_ver = SerialCommandProcessor.protocolVerFromInt(Integer.parseInt(prot_str));
            if (prot_ver == ProtocolVersion.AUTO)
                prot_ver = PROTOCOL_VER_DEFAULT;
        }
        SerialCommandProcessor.setProtocolVerOut(prot_ver);
        // Outgoing traffic uses the fixed version set above, while incoming traffic is set to
        // AUTO.
        SerialCommandProcessor.setProtocolVerIn(ProtocolVersion.AUTO);
        logger.info("Connecting to the board..");
        // The port is opened first; the baud index and parity are applied after that.
        SerialPortService.connect(port, false, 0);
        SerialPortService.setBaudIndex(baud_idx);
        SerialPortService.setParity(0);
        
        // Init connection
        SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());
        if (getBoardInfo) {
            ConnectThread.initConnection(false, true); // the handshake keeps the baud and protocol given here
            try {
                // Waits at most 5 seconds for the handshake thread, then isConnected alone decides
                // success, so a board slower than that counts as no response.
                ConnectThread.getThread().join(5000);
            } catch (Exception e) {
            }
            if (!ConnectThread.isConnected) {
                throw new Exception("No response from the board.");
            }
        }
    }
    
    /**
     * Stops the connection thread, the realtime thread and serial processing before closing the
     * port itself.
     */
    public void disconnect() throws Exception {
        logger.info("Closing connection..");
        ConnectThread.stopConnection();
        RealtimeDataThread.stop();
        SerialCommandProcessor.stopSerialCommunication();
        SerialPortService.disconnect();
    }
    
    /**
     * Sleeps until 10 ms past the data port's last send time.
     */
    public void wait_serial_send() {
        // Example: last send time 1000 and now 995 give a delta of 15 ms of sleep. If the last
        // send was 10 ms or more ago, the delta is not positive and there is no wait.
        long delta = SerialCommandProcessor.getDataPort().getLastSendTime() - System.currentTimeMillis() + 10;
        if (delta > 0) {
            logger.debug("Waiting " + delta + " ms to finish sending data..");
            try {
                Thread.sleep(delta);
            } catch (InterruptedException e) {
            }
        }
    }
}
