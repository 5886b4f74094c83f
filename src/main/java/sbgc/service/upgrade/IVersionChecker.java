package sbgc.service.upgrade;

/**
 * Checks the update server for the firmware releases available for the connected board
 */
public interface IVersionChecker {
	boolean hasError();

	String getError();

	void addListener(IVersionCheckerListener listener);

	/**
	 * Starts the check in its own thread
	 * @return false if a check is already running
	 */
	boolean check(boolean wait);

	/** Waits for the end of the started check */
	void await();
}
