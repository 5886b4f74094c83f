/*
 * Routes each incoming serial command by its id to a parser, a status-bar update or a UI refresh,
 * then passes it to the listeners registered for the matching id. A single shared instance keeps a
 * map from command id to a copy-on-write list of listeners. Adding and removing listeners lock
 * that map, while dispatch reads it without the lock. For confirmation and error replies,
 * listeners are matched on the id read from the payload rather than on the reply's own id. UI work
 * goes through processCmdInUI, which defers it to the Swing event thread.
 */
package sbgc.service;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import sbgc.object.AutoPIDInfo;
import sbgc.object.BoardInfo;
import sbgc.object.BodeTest;
import sbgc.object.CanDrvRealtimeData;
import sbgc.object.DebugVars;
import sbgc.object.ErrorInfo;
import sbgc.object.RealtimeData;
import sbgc.script_parser.manager.ScriptParser;

import callalin.CallaLinApp;

/**
 * Dispatcher for incoming serial commands
 */
public class SerialCommandDispatcher implements ICommandListener {

  /**
   * Created eagerly at class load, so getInstance never returns null and every caller shares the
   * same listener map.
   */
  private static SerialCommandDispatcher instance = new SerialCommandDispatcher();
  static final Logger logger = Logger.getLogger(SerialCommandDispatcher.class.getName());

  public static SerialCommandDispatcher getInstance() {
    return instance;
  }

  // Map of response listeners
  private final ConcurrentHashMap<Integer, CopyOnWriteArrayList<ICommandResponseListener>> listeners = 
          new ConcurrentHashMap<Integer, CopyOnWriteArrayList<ICommandResponseListener>>();

  /**
   * Add new listener for given SBGC command
   *
   * @param listener
   */
  public void addResponseListener(ICommandResponseListener listener) {
    logger.debug("Adding listeners for cmd " + listener.getCommandId() + "..");
    // Locking makes the lookup and the creation of a new list one step, so two concurrent adds for
    // a new id cannot each put their own list and lose one listener.
    synchronized (listeners) {
      CopyOnWriteArrayList<ICommandResponseListener> commandListeners = null;
      if (listeners.get(listener.getCommandId()) != null) {
        commandListeners = listeners.get(listener.getCommandId());
      }
      else {
        commandListeners = new CopyOnWriteArrayList<ICommandResponseListener>();
        listeners.put(listener.getCommandId(), commandListeners);
      }
      // Duplicates are not rejected, so adding the same listener twice makes it fire twice for
      // each matching command.
      commandListeners.add(listener);
    }
  }

  /**
   * Remove listener for its SBGC command
   *
   * @param listener
   */
  public void removeResponseListener(ICommandResponseListener listener) {
    synchronized (listeners) {
      CopyOnWriteArrayList<ICommandResponseListener> commandListeners = listeners.get(listener.getCommandId());
      if (commandListeners != null) {
        logger.debug("Removing listeners for cmd " + listener.getCommandId() + "..");
        // An emptied list stays in the map. Dispatch for that id still finds the key, walks an
        // empty list and returns true.
        commandListeners.remove(listener);
      }
    }
  }

  /**
   * Process response
   *
   * @param cmd
   */
  @Override
  public boolean serialCommandEvent(final SerialCommand cmd) {
    // Starts as the reply's own id. The CMD_CONFIRM and 255 branches overwrite it with the id
    // taken from the payload, so listeners waiting on the original request receive the
    // confirmation or error.
    int commandIdForListener = cmd.id;
    SerialCommandProcessor.debugSerialCommand(cmd, false);

    try {
      /**
       * Process command; Depending on command update UI
       */
      switch (cmd.id) {
      case 21:
        SerialCommandProcessor.onReadParamsCmd(cmd);
        break;
      case 23:
      case 25:
      case 68:
        RealtimeData.parse(cmd);
        break;
      case SerialCommand.CMD_CONFIRM:
        // The first payload byte names the command being confirmed, and the inner switch picks the
        // status text from it.
        int confirmedId = cmd.readByte();
        commandIdForListener = confirmedId;
        logger.debug("Command (" + confirmedId + ") confirmed.");

        switch (confirmedId) {
        case 22:
        case 34:
        case 44:
        case 63:
        case 87:
        case 105:
          SerialCommandProcessor.onWriteCmdConfirmation(confirmedId, cmd);
          break;

        case 26:
        case 27:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.encoder_calibration"));
          break;
        case 35:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.auto_pid_started"));
          break;
        case 47:
        case 108:
          // No status update for these confirmations
          break;

        case 59:
        case 65:
        case 93:
        case 103:
          // Defaults to 1 when the confirmation carries no status byte, so an empty payload
          // reports calibration started. For example, a byte of 2 reports deleted, 255 reports
          // finished, and a value such as 4 falls to the generic command_sent text.
          int calibr_status = 1;
          if (cmd.getBytesAvailable() > 0) {
            calibr_status = cmd.readByte();
          }
          if (calibr_status == 1 || calibr_status == 3) {
            ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.sensor_calibration_started"));
          }
          else if (calibr_status == 255) {
            ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.sensor_calibration_finished"));
          }
          else if (calibr_status == 2) {
            ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.sensor_calibration_deleted"));
          }
          else if (calibr_status == 0xFE) { // (-2)
            ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.sensor_calibration_error"));
          }
          else {
            ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.command_sent"));
          }
          break;

        case 77:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.motors_on"));
          break;
        case 109:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.motors_off"));
          break;
        case 80:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.poles_calibration"));
          break;
        case 71:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.ext_gain_calibration"));
          break;
        default:
          ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.command_sent"));
          break;
        }

        break;

      case 86:
      case 20:
        BoardInfo info = BoardInfo.getBoardInfo();
        // Id 86 is always parsed and answered by requesting command 20. A 20 reply is parsed and
        // shown in the UI only if board info already exists, so a 20 arriving first is skipped
        // here but still reaches its listeners.
        if (cmd.id == 86 || info != null) {
          info = BoardInfo.parse(cmd);
          logger.info(info.toString());
          if (cmd.id == 86) {
            SerialCommandProcessor.sendCommand(new SerialCommand(20));
          }
          else {
            processCmdInUI(cmd);
          }
        }
        break;
      case 33:
      case 62:
      case 82:
      case 104:
        SerialCommandProcessor.onReadParamsCmd(cmd);
        break;

      case 28:
        // Profile names are stored only when board info exists, but the UI refresh below runs
        // either way because the case falls through.
        if (BoardInfo.getBoardInfo() != null) {
          BoardInfo.getBoardInfo().parseProfileNames(cmd);
        }
        // fall through to update UI
      case 35:
      case 92:
      case 106:
        processCmdInUI(cmd);
        break;
      case 37:
        BodeTest.parse_stop(cmd);
        break;
      case 38:
        BodeTest.parse_data(cmd);
        break;
      case 101:
        CanDrvRealtimeData.parse(cmd);
        break;
      case 46:
        RealtimeData.parseCmdAdjVarsState(cmd);
        break;
      case 58:
        ScriptParser.parseCmdScriptDebug(cmd);
        break;
      case 114:
        ErrorInfo.updateStatus(CallaLinApp.getResourceMap().getString("status.reset"));
        // Reconnects when the known board reports a USB connection flag, or when the main view
        // says serial communication is inactive. The reconnect runs on a new thread so that
        // dispatch returns at once instead of blocking inside reconnect.
        if ((BoardInfo.getBoardInfo() != null && (BoardInfo.getBoardInfo().connectionFlags & BoardInfo.CONNECTION_FLAG_USB) != 0)
             || (CallaLinApp.mainView != null && !CallaLinApp.mainView.isSerialCommunicationActive())) {
          new Thread() {
            public void run() {
              ConnectThread.reconnect(3000); // board has rebooted, so reconnect automatically
            }
          }.start();
        }
        break;

      case 251:
        RealtimeData.parseCmdMavlinkDebug(cmd);
        break;

      case 250:
        RealtimeData.parseCmdMavlinkInfo(cmd);
        break;

      case 254:
        DebugVars.parse(cmd);
        break;
      case 253:
        DebugVars.parseInfo(cmd);
        break;

      case 249:
        CallaLinApp.mainView.panelDebug.parseCmdSetDebugPort(cmd);
        break;

      case 255: {
        // The first payload byte is the id of the command that failed, so listeners of that
        // request receive the error reply.
        int cmd_id_err = cmd.readByte();
        commandIdForListener = cmd_id_err;
        logger.error("CMD_ERROR on command id=" + cmd_id_err + " received.");

        ErrorInfo.updateStatus(ErrorInfo.formatCmdErrorInfo(cmd));
        break;
      }

      default:
        break;
      }

      /** Fire matched listeners */
      Integer key = new Integer(commandIdForListener);

      if (listeners.containsKey(key)) {
        // Some defined listeners here
        if (!cmd.isHeavyDutyCommand(false)) { // skip logging for heavy-duty commands
          logger.debug("Firing matched listeners...");
        }

        CopyOnWriteArrayList<ICommandResponseListener> matchedListeners = listeners.get(key);
        if (matchedListeners != null) {
          for (ICommandResponseListener listener : matchedListeners) {
            // Each listener is locked and the read position is reset before the call. Every
            // listener therefore reads the payload from its start, whatever the switch or earlier
            // listeners consumed.
            synchronized (listener) {
              cmd.startReading();
              listener.onCommandReceived(cmd);
            }
          }

          // Returns true whether or not any listener matched; the method returns false only after
          // a caught exception.
          return true;
        }

      }
      // Otherwise mark as processed
      return true;

    } catch (IOException e) {
      // An IOException raised while handling the command is logged and recorded as error 256. Any
      // other exception only prints its stack trace. Both paths end in the false return below.
      logger.warn( "Error dispatching command " + cmd.id + ": " + e.toString());
      ErrorInfo.addError(256);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }


  /**
   * Prepare UI for received command
   * 
   * @param cmd
   */
  void processCmdInUI(final SerialCommand cmd) {
    // Without a main view nothing happens. Otherwise the work is queued on the Swing event thread
    // and runs after serialCommandEvent has returned. Exceptions there are logged and not passed
    // back to the dispatcher.
    if (CallaLinApp.mainView != null) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            switch (cmd.id) {
            case 20:
            case 86:
              CallaLinApp.mainView.updateBoardInfo();
              break;

            case 92:
              CallaLinApp.mainView.panelStabilizationSettings.parseCoggingCalibInfo(cmd);
              break;
            case 28:
              CallaLinApp.mainView.updateProfileNames();
              break;
            case 35:
              // The auto-PID info is parsed from the command on the event thread, and the parsed
              // result is handed to the stabilization panel.
              AutoPIDInfo autoPIDInfo = AutoPIDInfo.parse(cmd);
              CallaLinApp.mainView.panelStabilizationSettings.updateAutoPIDInfo(autoPIDInfo);
              break;
            case 106:
              CallaLinApp.mainView.panelMavlink.parseExtIMUDebugInfo(cmd);
              break;
            }
          } catch (Exception e) {
            logger.error( "Failed to process serial command " + cmd.id + ": " + e.toString());
          }
        }
      });
    }
  }

}
