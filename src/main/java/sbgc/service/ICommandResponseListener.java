package sbgc.service;

/**
 * Waits for the incoming command with the given id (for CONFIRM and ERROR: the id in their first byte)
 */
public interface ICommandResponseListener {
    int getCommandId();

    void onCommandReceived(SerialCommand cmd);
}
