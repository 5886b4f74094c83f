package sbgc.service.upgrade;

import java.util.ArrayList;

import sbgc.common.IFirmwareInfo;

/**
 * Receives the events of a version check
 */
public interface IVersionCheckerListener {
	void onStartCheck();

	void onEndCheck();

	void onLatestFirmwareVersion(IVersion version);

	/** @param firmwares releases, newest first */
	void onVersionsLoaded(ArrayList<IFirmwareInfo> firmwares);
}
