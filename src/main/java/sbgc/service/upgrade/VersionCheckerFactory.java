package sbgc.service.upgrade;

/**
 * Starts a version check
 */
public class VersionCheckerFactory {
	/**
	 * @param listener receives the check events
	 * @param wait true to return only when the check has ended
	 * @return false if a check is already running
	 */
	public static boolean check(IVersionCheckerListener listener, boolean wait) {
		VersionCheckerImpl checker = new VersionCheckerImpl();
		checker.addListener(listener);
		boolean started = checker.check(wait);
		if (started && wait) {
			checker.await();
		}
		return started;
	}
}
