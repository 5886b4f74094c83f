package sbgc.service;

import gnu.io.SerialPortEventListener;

import java.io.InputStream;

/**
 * Byte transport to the board: serial port, TCP, UDP or a MAVLink tunnel
 */
public interface IDataPort {
    /** Opens the port; constructors open nothing */
    void connect() throws Exception;

    void disconnect() throws Exception;

    /**
     * @param parity 0 none, 2 even (gnu.io values)
     */
    void configure(int baudRate, int parity) throws Exception;

    boolean isBaudRateSupported();

    boolean isBLESupported();

    /** 1 = BLE mode, 0 = normal */
    void setMode(int mode);

    boolean isConnected();

    /** Frames the command in the given protocol version and sends it */
    void sendCmd(SerialCommand cmd, SerialCommandProcessor.ProtocolVersion ver) throws Exception;

    /** Sends raw bytes */
    void sendData(byte[] data, int pos, int len) throws Exception;

    /** Estimated time (ms) at which the last write is finished on the wire; may be in the future */
    long getLastSendTime();

    InputStream getInputStream() throws Exception;

    void addEventListener(SerialPortEventListener l) throws Exception;

    void removeEventListener();

    /** Reads wait at most ms milliseconds, then return -1 */
    void enableReceiveTimeout(int ms) throws Exception;

    /** One byte 0..255, or -1 on timeout */
    int read() throws Exception;
}
