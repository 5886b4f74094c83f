package sbgc.mavlink;

/**
 * Receives every MAVLink message that MavLink.SerialReader accepts
 */
public interface IMavLinkCommandListener {
	/**
	 * @return true if the message was handled
	 */
	boolean onCommandReceived(MavLinkMessage msg);
}
