package sbgc.service.upgrade;

/**
 * Receives the progress of a long operation
 */
public interface IProgressListener {
	void onProgressStart(String action, boolean modal);

	/**
	 * @return false to cancel the operation
	 */
	boolean onProgressChange(int percent);

	void onProgressFinish(boolean isSuccess);
}
