/*
 * Runs one background attempt to find the board: it sets baud index and parity from settings,
 * caller values or defaults. It then repeatedly sends an empty command and a board-info request
 * until BoardInfo is non-null or needExit is set. With auto baud it sweeps baud rates, trying no
 * parity then even parity for each. On success it saves settings unless given, sends command 28,
 * waits for the device id and marks the connection.
 */
package sbgc.service;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import sbgc.object.BoardInfo;
import sbgc.utils.Log;
import sbgc.utils.Settings;

import callalin.CallaLinApp;

public class ConnectThread extends Thread {
	static final Log logger = new Log(Logger.getLogger(ConnectThread.class.getName()));

	private static ConnectThread worker = null;
	boolean needExit = false;
	boolean defaultPortSettings = false;
	boolean givenPortSettings = false; // the caller's baud, parity and protocol hold; the settings are neither read nor written

	public static boolean isConnected = false; // The board was found and its info received

	SerialCommand cmdEmpty, cmdBoardInfo;


	private ConnectThread(){
	}

	private void send_connect_command(){
		// Two rounds of sending with a 300 ms pause each. Under AUTO protocol config, and only
		// when the caller did not supply the settings, the rounds set the outgoing version from
		// protocolVerFromInt(1) and then (2).
		for (int i=1; i<=2; i++) {
			if (SerialCommandProcessor.protocolVerCfg == SerialCommandProcessor.ProtocolVersion.AUTO && !givenPortSettings)
				SerialCommandProcessor.setProtocolVerOut(SerialCommandProcessor.protocolVerFromInt(i));
			SerialCommandProcessor.sendCommand(cmdEmpty);
			SerialCommandProcessor.sendCommand(cmdBoardInfo);
			try {
				Thread.sleep(300);
			} catch (InterruptedException ignore) {
				// An interruption from stopConnection ends the send rounds early.
				return;
			}
		}
	}

	@Override
	public void run(){
		Thread.currentThread().setName("ConnectThread");
		logger.info("Starting board connection..");
		BoardInfo.setBoardInfo(null);

		int lastBaudIndex = givenPortSettings ? SerialPortService.getBaudIndex() : Integer.parseInt(Settings.get("latest.serial.baud", "0"));
		int lastParity = givenPortSettings ? SerialPortService.getParity() : Integer.parseInt(Settings.get("latest.serial.parity", Integer.toString(SerialPortService.PARITY_NONE)));
		// Default settings override both stored and given values: baud index 0 and no parity.
		if (defaultPortSettings) {
			lastBaudIndex = 0;
			lastParity = SerialPortService.PARITY_NONE;
		}

		SerialPortService.setBaudIndex(lastBaudIndex);
		SerialPortService.setParity(lastParity);

		cmdEmpty = new SerialCommand(1);
		cmdBoardInfo = SerialCommandProcessor.getCmdBoardInfo();

		while (BoardInfo.getBoardInfo() == null && !needExit) {
			if (!defaultPortSettings && !givenPortSettings
				&& SerialPortService.isBaudRateSupported()
				&& Settings.is("serial.baud.auto", true))
			{
				// The first pass starts at the last used index, and later passes start at 0. For
				// example, a stored index of 3 tries 3 upward first, then 0 upward.
				for (int i=lastBaudIndex; i<SerialPortService.SERIAL_BAUD_RATES.length && BoardInfo.getBoardInfo() == null && !needExit; i++) {
					SerialPortService.setBaudIndex(i);
					for (int j = 0; j < 2 && BoardInfo.getBoardInfo() == null && !needExit; j++) {
						SerialPortService.setParity((j == 0) ? SerialPortService.PARITY_NONE : SerialPortService.PARITY_EVEN);
						send_connect_command();
					}
				}
				lastBaudIndex = 0;
			}
			else {
				send_connect_command();
			}
		}

		BoardInfo info = BoardInfo.getBoardInfo();

		if (info != null) {
			if (!givenPortSettings) {
				SerialCommandProcessor.applyProtocolVerSettings();

				Settings.set("latest.serial.baud", Integer.toString(SerialPortService.getBaudIndex()));
				Settings.set("latest.serial.parity", Integer.toString(SerialPortService.getParity()));
				Settings.save();
			}

			SerialCommandProcessor.sendCommand(new SerialCommand(28));

			// Waits up to 30 × 100 ms = 3 s for deviceId to become non-null; the board is marked
			// connected even if it stays null.
			for (int i=0; i<30 && info.deviceId == null; i++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ignore) {
					return;
				}
			}

			isConnected = true;
			if (CallaLinApp.mainView != null)
				CallaLinApp.mainView.setConnected(true);
		}
	}

	public static void initConnection(){
		initConnection(false);
	}

	public static void initConnection(boolean defaultPortSettings){
		initConnection(defaultPortSettings, false);
	}

	public static void initConnection(boolean defaultPortSettings, boolean givenPortSettings){
		stopConnection();
		isConnected = false;
		worker = new ConnectThread();
		worker.defaultPortSettings = defaultPortSettings;
		worker.givenPortSettings = givenPortSettings;
		worker.start();
	}

	public static void reconnect(final int delay){
		logger.info("Reconnecting to the board..");
		// Reconnects only if serial communication was active beforehand; otherwise this method
		// just stops and disconnects.
		boolean needReconnect = CallaLinApp.mainView.isSerialCommunicationActive();

		CallaLinApp.mainView.stopSerialCommunication();

		try {
			SerialPortService.disconnect();
			CallaLinApp.mainView.disconnect();
			if (needReconnect) {
				Thread.sleep(delay);
				// invokeAndWait runs connect on the Swing event thread and blocks this caller
				// until it finishes.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						CallaLinApp.mainView.connect(null, true); // Connecting board
					}
				});
			}
		} catch (Exception ex) {
			logger.stackTrace(ex);
		}
	}

	public static void stopConnection(){
		if (worker != null) {
			// Sets needExit under the worker's monitor and interrupts it, which breaks the sleeps
			// in send_connect_command and the deviceId wait.
			synchronized (worker) {
				worker.needExit = true;
				worker.interrupt();
			}
		}
	}

	public static Thread getThread(){
		return worker;
	}
}
