package sbgc.service.upgrade;

/**
 * Receives the current step of a long operation as a readable status line
 */
public interface IStatusListener {
	void onStatusChange(String status);
}
