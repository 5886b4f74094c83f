package sbgc.service.upgrade;

import org.apache.log4j.Logger;

import sbgc.STM32.STM32Boot;
import sbgc.service.IDataPort;
import sbgc.utils.ILogListener;
import sbgc.utils.Log;

/**
 * What the firmware upgraders of the board and of a device behind it share: the status reports, the
 * cancel check and the steps through the UART bootloader of the MCU (STM32Boot).
 */
abstract class BootloaderUpgrader implements Runnable {
	protected final Log logger = new Log(Logger.getLogger(getClass().getName()));

	protected final ILogListener logListener;
	protected final IFirmwareUpgradeListener upgradeListener;
	protected final IStatusListener statusListener;

	BootloaderUpgrader(ILogListener logListener, IFirmwareUpgradeListener upgradeListener, IStatusListener statusListener) {
		this.logListener = logListener;
		this.upgradeListener = upgradeListener;
		this.statusListener = statusListener;
	}

	protected void status(String status) {
		logger.info(status);
		statusListener.onStatusChange(status);
	}

	protected void checkCancelled() throws InterruptedException {
		if (!upgradeListener.isAlive() || Thread.currentThread().isInterrupted()) {
			throw new InterruptedException("Cancelled by user!");
		}
	}

	/** Connects to the bootloader on the port and logs its version and the chip id */
	protected STM32Boot connectBootloader(IDataPort port) throws Exception {
		STM32Boot boot = new STM32Boot(port);
		status("Connecting to the bootloader...");
		boot.init();
		logListener.info("Bootloader version: 0x" + Integer.toHexString(boot.get_version()));
		logListener.info("Chip id: 0x" + Integer.toHexString(boot.get_chip_id()));
		return boot;
	}

	/** Writes the erased flash from the address on, then starts the firmware at runAddress */
	protected void writeAndStart(STM32Boot boot, byte[] data, int address, int runAddress) throws Exception {
		status("Writing flash...");
		boot.write_flash(data, address, upgradeListener);
		upgradeListener.onProgressChange(100);
		status("Starting the firmware...");
		boot.go_cmd(runAddress);
		status("Firmware is flashed.");
	}
}
