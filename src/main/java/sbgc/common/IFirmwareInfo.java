package sbgc.common;

import java.util.Date;

/**
 * Firmware version available on the update server
 */
public interface IFirmwareInfo extends IReferenceItem {
	int getVersion();

	int getGUIVersion();

	String getGUIUrl();

	int getVersionId();

	String getDescription();

	Date getRegDate();

	boolean isBeta();

	boolean isExperimental();
}
