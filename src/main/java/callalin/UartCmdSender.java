package callalin;

interface UartCmdSender {

    void sendUartCmd(byte[] buffer, int offset, int length, int type) throws Exception;

}
