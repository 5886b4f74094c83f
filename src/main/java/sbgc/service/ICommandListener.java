package sbgc.service;

/**
 * Receives every incoming command that passed the frame checks
 */
public interface ICommandListener {
    /**
     * @return false if the command is unknown or could not be parsed
     */
    boolean serialCommandEvent(SerialCommand cmd);
}
