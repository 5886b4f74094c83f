package sbgc.service.upgrade;

/**
 * Firmware or GUI version
 */
public interface IVersion extends Comparable<IVersion> {
	int getMajorVer();

	int getMinorVer();

	/** Version number as it is sent by the board and the server (2718 for 2.71b8), or null if unknown */
	Integer getFullVer();

	/** Number to compare versions by */
	int getComparableVersion();
}
