package sbgc.service.upgrade;

import java.io.File;

import sbgc.common.IFirmwareInfo;

/**
 * Receives the course of a firmware upgrade
 */
public interface IFirmwareUpgradeListener extends IProgressListener {
	/** The firmware was only downloaded and written to the file */
	void onFirmwareSaved(File saveFile);

	/**
	 * The upgrade has ended
	 * @param e error, or null on success
	 * @param firmwareInfo the flashed release, or null for a local file
	 */
	void onFirmwareUpgradeEnd(Throwable e, IFirmwareInfo firmwareInfo);

	/** @return false once the user has cancelled the upgrade */
	boolean isAlive();

	/** Writing to the flash starts; from here on it can't be cancelled */
	void onFlashStart();
}
