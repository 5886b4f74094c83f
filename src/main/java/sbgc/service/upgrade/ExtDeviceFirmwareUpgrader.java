package sbgc.service.upgrade;

import java.io.File;

import sbgc.STM32.STM32Boot;
import sbgc.object.ExtDeviceInfo;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.FileUtil;
import sbgc.utils.ILogListener;

import callalin.DialogExtIMUInfo;

/**
 * Upgrades the firmware of the GPS-IMU device connected to the board from a .hex/.bin file: checks the
 * file against the device, puts the device into its boot mode and flashes it through its bootloader,
 * reached through the board (ExtDevicePortImpl).
 */
public class ExtDeviceFirmwareUpgrader extends BootloaderUpgrader {
	/** Wrapper command of the external IMU role, the only role whose firmware may be upgraded (DialogExtIMUInfo.isFwUpdateAllowed) */
	private static final int WRAP_CMD_ID = 110;

	private final DialogExtIMUInfo dialog;
	private final ExtDeviceInfo deviceInfo;
	private final File firmwareFile;

	public ExtDeviceFirmwareUpgrader(DialogExtIMUInfo dialog, ExtDeviceInfo deviceInfo, File firmwareFile,
			ILogListener logListener, IFirmwareUpgradeListener upgradeListener, IStatusListener statusListener) {
		super(logListener, upgradeListener, statusListener);
		this.dialog = dialog;
		this.deviceInfo = deviceInfo;
		this.firmwareFile = firmwareFile;
	}

	@Override
	public void run() {
		Throwable error = null;
		boolean rtPaused = RealtimeDataThread.pause(true);
		try {
			status("Reading firmware file...");
			byte[] data = FileUtil.readFirmwareFromFile(firmwareFile, deviceInfo.getFirmwareAddress());
			ExtDeviceInfo frwInfo = ExtDeviceInfo.readFromFirmware(data, deviceInfo.type);
			logListener.info(String.format("Firmware file: %d bytes, version %d.%02d, build %d",
					data.length, frwInfo.sw_ver_major, frwInfo.sw_ver_minor, frwInfo.build_num));
			logListener.info("Device: " + deviceInfo.toString());
			deviceInfo.checkFirmware(frwInfo);
			frwInfo.checkCRC(data);
			checkCancelled();

			Thread.sleep(1000); // the data requests of the closed dialog come to an end
			status("Switching the device to the boot mode...");
			SerialCommand cmd = SerialCommandProcessor.extImuWrapCmd(WRAP_CMD_ID, DialogExtIMUInfo.GPS_IMU_CMD_BOOT_MODE, true);
			if (dialog.sendCommandAndWaitConfirm(cmd, DialogExtIMUInfo.GPS_IMU_CMD_BOOT_MODE, 3000) == null) {
				throw new Exception("The device has not confirmed the boot mode!");
			}

			ExtDevicePortImpl port = new ExtDevicePortImpl(WRAP_CMD_ID);
			port.connect();
			try {
				STM32Boot boot = connectBootloader(port);

				upgradeListener.onFlashStart();
				status("Erasing flash...");
				boot.extended_erase_pages(deviceInfo.getFirmwarePages());
				writeAndStart(boot, data, deviceInfo.getFirmwareAddress(), deviceInfo.getRunAddress());
			} finally {
				port.disconnect();
			}
		} catch (Throwable e) {
			logger.error("Device firmware upgrade error: " + e.toString());
			error = e;
		} finally {
			RealtimeDataThread.pause(rtPaused);
		}
		if (upgradeListener.isAlive()) {
			upgradeListener.onFirmwareUpgradeEnd(error, null);
		}
	}
}
