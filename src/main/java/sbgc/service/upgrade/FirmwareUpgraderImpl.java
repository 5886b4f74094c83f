package sbgc.service.upgrade;

import java.io.File;

import javax.swing.SwingUtilities;

import sbgc.STM32.STM32Boot;
import sbgc.common.IFirmwareInfo;
import sbgc.object.BoardInfo;
import sbgc.service.CommandResponseListener;
import sbgc.service.IDataPort;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.utils.FileUtil;
import sbgc.utils.ILogListener;
import sbgc.utils.Settings;
import sbgc.utils.http.HttpTransportFactory;
import sbgc.utils.http.IRequest;
import sbgc.utils.http.IResponse;
import sbgc.utils.http.Param;
import sbgc.utils.http.RequestFactory;

import callalin.CallaLinView;

/**
 * Upgrades the firmware of the main board: downloads the chosen release from the update server or
 * reads a local .hex/.bin file, and either saves it to a file or flashes it through the UART
 * bootloader of the board's MCU (STM32Boot) on the selected port.
 *
 * Boot mode: a board that runs its firmware is asked to restart into the bootloader with the reset
 * command 114 whose payload is [1]; it confirms with CONFIRM [114] (no reset notification follows) and
 * from then on the link speaks the bootloader protocol until the GO command starts the new firmware. A board given as "in DFU mode"
 * (connection flag USB set, no board connected) is already in its bootloader and gets no command.
 */
public class FirmwareUpgraderImpl extends BootloaderUpgrader {
	private static final int CMD_RESET = 114;
	/** Payload flag of the reset command: restart into the bootloader of the MCU */
	private static final int RESET_FLAG_BOOT_MODE = 1;

	private final CallaLinView mainView;
	private final BoardInfo boardInfo;
	private final IFirmwareInfo firmwareInfo;
	private final String portName;
	private final File firmwareFile;
	private final File saveFile;

	/**
	 * @param firmwareInfo release to download, or null for a local file
	 * @param firmwareFile local .hex/.bin file, or null to download
	 * @param saveFile file to save the downloaded release to instead of flashing it, or null
	 */
	public FirmwareUpgraderImpl(CallaLinView mainView, BoardInfo boardInfo, IFirmwareInfo firmwareInfo, String portName,
			File firmwareFile, ILogListener logListener, IFirmwareUpgradeListener upgradeListener,
			IStatusListener statusListener, File saveFile) {
		super(logListener, upgradeListener, statusListener);
		this.mainView = mainView;
		this.boardInfo = boardInfo;
		this.firmwareInfo = firmwareInfo;
		this.portName = portName;
		this.firmwareFile = firmwareFile;
		this.saveFile = saveFile;
	}

	@Override
	public void run() {
		Throwable error = null;
		File downloaded = null;
		boolean reconnect = false;
		try {
			File file = firmwareFile;
			if (file == null) {
				file = downloaded = download();
			}
			if (saveFile != null) {
				save(file);
				// on the GUI thread: the dialog's listener methods lock the dialog, as Swing does in dispose()
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						upgradeListener.onFirmwareSaved(saveFile);
					}
				});
				return;
			}
			byte[] data = FileUtil.readFirmwareFromFile(file, STM32Boot.STM32_FLASH_START_ADDRESS);
			logListener.info("Firmware image: " + data.length + " bytes");
			if (portName == null) {
				throw new Exception("Port is not selected!");
			}
			checkCancelled();
			reconnect = enterBootModeConnected();
			flash(data, reconnect);
		} catch (Throwable e) {
			logger.error("Firmware upgrade error: " + e.toString());
			error = e;
		} finally {
			if (downloaded != null) {
				downloaded.delete();
			}
		}
		if (!upgradeListener.isAlive()) {
			return; // cancelled, the dialog is closed
		}
		upgradeListener.onFirmwareUpgradeEnd(error, firmwareInfo);
		if (reconnect && error == null) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					mainView.connect(portName, true);
				}
			});
		}
	}

	/** Downloads the release as an Intel HEX file into a temporary file */
	private File download() throws Exception {
		status("Downloading firmware " + firmwareInfo + "...");
		IRequest request = RequestFactory.getRequest();
		request.addParameter(Param.ACTION, Param.SBGC_GET_FIRMWARE);
		request.addParameter(Param.VERSION_ID, Integer.toString(firmwareInfo.getVersionId()));
		request.addParameter(Param.VERSION, Integer.toString(firmwareInfo.getVersion()));
		if (boardInfo != null) {
			request.addParameter(Param.BOARD_VER, Integer.toString(boardInfo.getBoardVersion()));
			request.addParameter(Param.FIRMWARE_VER, Integer.toString(boardInfo.getFrwVerShow()));
			request.addParameter(Param.DEVICE_ID, boardInfo.getDeviceId());
			request.addParameter(Param.MCU_ID, boardInfo.getMcuId());
			request.addParameter(Param.FLASH_SIZE, Integer.toString(boardInfo.flash_size));
			request.addParameter(Param.USB_VCP, (boardInfo.connectionFlags & BoardInfo.CONNECTION_FLAG_USB) != 0 ? "1" : "0");
		}
		if (Settings.get("temporary_session") != null) {
			request.addParameter(Param.SESSION, Settings.get("temporary_session"));
		}
		// the registration data the user has agreed to send (DialogRegistrationData)
		if ("1".equals(Settings.get("registration.data.sent"))) {
			request.addParameter(Param.EMAIL, Settings.get("registration.data.email", ""));
			request.addParameter(Param.COUNTRY, Settings.get("registration.data.country", ""));
		}
		request.addParameter(Param.LANG, Settings.getLocale().getLanguage());
		request.addParameter(Param.OS, System.getProperty("os.name"));

		IResponse response = HttpTransportFactory.getTransport().send(request);
		if (response.getErrorCode() == null || response.getErrorCode() != 0) {
			throw new Exception(response.getErrorMessage() != null ? response.getErrorMessage()
					: "Invalid response" + (response.getErrorCode() != null ? " code: " + response.getErrorCode() + "!" : "!"));
		}
		byte[] hex = response.getFirmware();
		if (hex == null || hex.length == 0) {
			throw new Exception("The server response has no firmware!");
		}
		logListener.info("Downloaded " + hex.length + " bytes");
		File file = File.createTempFile("firmware", ".hex");
		file.deleteOnExit();
		FileUtil.save(file.getAbsolutePath(), hex);
		return file;
	}

	/** Saves the file as it is, or as a flat image if a .bin file is asked for */
	private void save(File file) throws Exception {
		status("Saving firmware to " + saveFile.getAbsolutePath() + "...");
		byte[] data;
		if (saveFile.getName().toLowerCase().endsWith(".bin")) {
			data = FileUtil.readFirmwareFromFile(file, STM32Boot.STM32_FLASH_START_ADDRESS);
		} else {
			data = FileUtil.readBytes(file);
		}
		FileUtil.save(saveFile.getAbsolutePath(), data);
	}

	/**
	 * Asks the board the program is connected to for the boot mode, then disconnects the program from it.
	 * @return true if the board was connected
	 */
	private boolean enterBootModeConnected() throws Exception {
		if (mainView == null || !mainView.isConnected()) {
			return false;
		}
		status("Switching the board to the boot mode...");
		boolean rtPaused = RealtimeDataThread.pause(true); // no other command may reach the bootloader
		try {
			if (!CommandResponseListener.sendCommandAndWaitConfirm(bootModeCommand(), 3000)) {
				throw new Exception("The board has not confirmed the boot mode!");
			}
			mainView.disconnect();
		} finally {
			RealtimeDataThread.pause(rtPaused);
		}
		return true;
	}

	private static SerialCommand bootModeCommand() throws Exception {
		SerialCommand cmd = new SerialCommand(CMD_RESET);
		cmd.writeByte(RESET_FLAG_BOOT_MODE);
		return cmd;
	}

	private void flash(byte[] data, boolean inBootMode) throws Exception {
		status("Opening port " + portName + "...");
		SerialPortService.connect_port(portName, 0);
		IDataPort port = SerialPortService.getDataPort();
		try {
			if (!inBootMode && (boardInfo == null || (boardInfo.connectionFlags & BoardInfo.CONNECTION_FLAG_USB) == 0)) {
				// the board runs its firmware but the program is not connected to it
				status("Switching the board to the boot mode...");
				port.configure(SerialPortService.getBaudRate(), SerialPortService.getParity());
				SerialCommandProcessor.ProtocolVersion ver = SerialCommandProcessor.protocolVerFromInt(Settings.getInt("serial.protocol_ver", 0));
				port.sendCmd(bootModeCommand(),
						ver == SerialCommandProcessor.ProtocolVersion.V2 ? ver : SerialCommandProcessor.ProtocolVersion.V1);
				Thread.sleep(500); // its confirmation is drained by STM32Boot.init()
			}
			STM32Boot boot = connectBootloader(port);
			checkCancelled();

			upgradeListener.onFlashStart();
			status("Erasing flash...");
			if (boot.is_command_supported(STM32Boot.CMD_EXTENDED_ERASE_FLASH)) {
				boot.extended_erase_flash();
			} else {
				boot.erase_flash();
			}
			writeAndStart(boot, data, STM32Boot.STM32_FLASH_START_ADDRESS, STM32Boot.STM32_FLASH_START_ADDRESS);
		} finally {
			SerialPortService.disconnect();
		}
	}
}
