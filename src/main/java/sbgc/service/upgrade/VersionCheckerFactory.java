package sbgc.service.upgrade;

/**
 * Starts a version check
 */
public class VersionCheckerFactory {
	/**
	 * @param listener receives the check events
	 * @param wait true to return only when the check has ended
	 * @return false if a check is already running
	 * @throws Exception the checker's error, when waiting
	 */
	public static boolean check(IVersionCheckerListener listener, boolean wait) throws Exception {
		VersionCheckerImpl checker = new VersionCheckerImpl();
		checker.addListener(listener);
		boolean started = checker.check(wait);
		if (started && wait) {
			checker.await();
			if (checker.hasError()) throw new Exception(checker.getError());
		}
		return started;
	}
}
