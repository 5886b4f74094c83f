/*
 * Contract for sending a byte buffer with answer, delimiter and timeout settings.
 */
package callalin;

interface UartCmdSender {

    void sendUartCmd(byte[] buffer, int waitAnswer, int delimiter, int timeoutMs) throws Exception;

}
