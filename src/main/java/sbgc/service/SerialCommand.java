package sbgc.service;

import java.io.IOException;

import sbgc.object.Sprav;
import sbgc.utils.FileUtil;

/**
 * One serial command without its framing: the command id and a little-endian payload buffer.
 * len is the number of valid payload bytes and also the write position; pos is the read position.
 * Every read past len and every write past the buffer capacity throws IOException.
 */
public class SerialCommand {

    /** Confirmation of a received command; payload byte 0 is the confirmed command id */
    public static final int CMD_CONFIRM = 67;
    /**
     * Ids of the control commands built by CmdControlHelper and CmdControlConfigHelper; nothing in
     * the program sends them, and no other code fixes their values.
     */
    public static final int CMD_CONTROL = 30;
    public static final int CMD_CONTROL_CONFIG = 31;

    /** Default capacity: the size field of a frame is one byte */
    public static final int MAX_SIZE = 255;

    /**
     * Commands that the board can mirror to the debug port (cmd 249). Entry i is enabled by bit i
     * of the filter mask, so at most 31 entries may be listed.
     */
    public static Sprav[] DEBUG_PORT_CMD_FILTER = new Sprav[] {
        new Sprav(1, "Connect"),
        new Sprav(20, "Board info 3"),
        new Sprav(21, "Read params"),
        new Sprav(22, "Write params"),
        new Sprav(23, "Realtime data"),
        new Sprav(25, "Realtime data 3"),
        new Sprav(46, "Adj. vars state"),
        new Sprav(52, "System state"),
        new Sprav(53, "Read file"),
        new Sprav(54, "Write file"),
        new Sprav(67, "Confirm"),
        new Sprav(86, "Board info"),
        new Sprav(101, "CAN drivers realtime data"),
        new Sprav(116, "Virtual channels"),
        new Sprav(254, "Debug vars"),
        new Sprav(255, "Error"),
    };

    /** Polled several times a second, so neither logged nor shown in the debug panel */
    private static final int[] HEAVY_DUTY_OUT = {23, 25, 46, 49, 74, 100, 101, 106, 116, 250, 254};
    private static final int[] HEAVY_DUTY_IN = {23, 25, 46, 49, 68, 74, 100, 101, 106, 250, 251, 254};

    public int id;
    public int len;
    public int pos;
    public byte[] data;

    public SerialCommand(int id) {
        this(id, MAX_SIZE);
    }

    public SerialCommand(int id, int size) {
        this.id = id;
        this.data = new byte[size];
    }

    public SerialCommand(int id, byte[] data) {
        this.id = id;
        this.data = data;
        this.len = data.length;
    }

    public SerialCommand(SerialCommand other) {
        this.id = other.id;
        this.data = other.data.clone();
        this.len = other.len;
        this.pos = other.pos;
    }

    public int getId() {
        return id;
    }

    /**
     * V1 body checksum: the low byte of the sum of the payload bytes
     */
    public int getChecksum() {
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs += data[i];
        }
        return cs & 0xFF;
    }

    public boolean isHeavyDutyCommand(boolean isOut) {
        for (int i : isOut ? HEAVY_DUTY_OUT : HEAVY_DUTY_IN) {
            if (i == id) return true;
        }
        return false;
    }

    public void startReading() {
        pos = 0;
    }

    public void reset() {
        len = 0;
        pos = 0;
    }

    public int getBytesAvailable() {
        return len - pos;
    }

    public int getBytesRead() {
        return pos;
    }

    public int getBytesFree() {
        return data.length - len;
    }

    public void checkFinished() throws IOException {
        if (pos != len) {
            throw new IOException("Command " + id + ": " + (len - pos) + " bytes left unread");
        }
    }

    public void checkFull() throws IOException {
        if (len != data.length) {
            throw new IOException("Command " + id + ": " + len + " of " + data.length + " bytes written");
        }
    }

    /* ---------- reading ---------- */

    private void need(int n) throws IOException {
        if (n < 0 || pos + n > len) {
            throw new IOException("Command " + id + ": read past the end (pos=" + pos + ", len=" + len + ", need " + n + ")");
        }
    }

    public int readByte() throws IOException {
        need(1);
        return data[pos++] & 0xFF;
    }

    public int readByteSigned() throws IOException {
        need(1);
        return data[pos++];
    }

    public boolean readBoolean() throws IOException {
        return readByte() != 0;
    }

    public int readWordUnsigned() throws IOException {
        need(2);
        int v = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
        pos += 2;
        return v;
    }

    public int readWord() throws IOException {
        return (short) readWordUnsigned();
    }

    public long readDWordUnsigned() throws IOException {
        need(4);
        long v = (data[pos] & 0xFFL) | ((data[pos + 1] & 0xFFL) << 8)
                | ((data[pos + 2] & 0xFFL) << 16) | ((data[pos + 3] & 0xFFL) << 24);
        pos += 4;
        return v;
    }

    public long readDWord() throws IOException {
        return (int) readDWordUnsigned();
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat((int) readDWordUnsigned());
    }

    public double readDouble() throws IOException {
        long lo = readDWordUnsigned();
        long hi = readDWordUnsigned();
        return Double.longBitsToDouble(lo | (hi << 32));
    }

    public int[] readByte3() throws IOException {
        return readByteArr(3);
    }

    public int[] readWord3() throws IOException {
        return readWordArr(3);
    }

    public int[] readWordUnsigned3() throws IOException {
        int[] res = new int[3];
        for (int i = 0; i < 3; i++) res[i] = readWordUnsigned();
        return res;
    }

    public float[] readFloat3() throws IOException {
        return readFloatArr(3);
    }

    public int[] readByteArr(int n) throws IOException {
        int[] res = new int[n];
        readByteArr(res);
        return res;
    }

    public void readByteArr(int[] dst) throws IOException {
        need(dst.length);
        for (int i = 0; i < dst.length; i++) dst[i] = readByte();
    }

    public int[] readByteSignedArr(int n) throws IOException {
        need(n);
        int[] res = new int[n];
        for (int i = 0; i < n; i++) res[i] = readByteSigned();
        return res;
    }

    public int[] readWordArr(int n) throws IOException {
        int[] res = new int[n];
        readWordArr(res);
        return res;
    }

    public void readWordArr(int[] dst) throws IOException {
        need(dst.length * 2);
        for (int i = 0; i < dst.length; i++) dst[i] = readWord();
    }

    public float[] readFloatArr(int n) throws IOException {
        need(n * 4);
        float[] res = new float[n];
        for (int i = 0; i < n; i++) res[i] = readFloat();
        return res;
    }

    public byte[] readBytes(int n) throws IOException {
        byte[] res = new byte[n];
        read(res, 0, n);
        return res;
    }

    public void read(byte[] dst) throws IOException {
        read(dst, 0, dst.length);
    }

    public void read(byte[] dst, int off, int n) throws IOException {
        need(n);
        System.arraycopy(data, pos, dst, off, n);
        pos += n;
    }

    public void skipBytes(int n) throws IOException {
        need(n);
        pos += n;
    }

    /* ---------- writing ---------- */

    private void room(int n) throws IOException {
        if (n < 0 || len + n > data.length) {
            throw new IOException("Command " + id + ": write past the end (len=" + len + ", capacity=" + data.length + ", need " + n + ")");
        }
    }

    public void writeByte(int v) throws IOException {
        room(1);
        data[len++] = (byte) v;
    }

    public void writeByteSigned(int v) throws IOException {
        writeByte(v);
    }

    public void writeBoolean(boolean v) throws IOException {
        writeByte(v ? 1 : 0);
    }

    public void writeWord(int v) throws IOException {
        room(2);
        data[len++] = (byte) v;
        data[len++] = (byte) (v >> 8);
    }

    public void writeDWord(long v) throws IOException {
        room(4);
        for (int i = 0; i < 4; i++) {
            data[len++] = (byte) (v >> (8 * i));
        }
    }

    public void writeByteArr(int[] arr) throws IOException {
        room(arr.length);
        for (int v : arr) writeByte(v);
    }

    public void writeByteSignedArr(int[] arr) throws IOException {
        writeByteArr(arr);
    }

    public void writeWordArr(int[] arr) throws IOException {
        room(arr.length * 2);
        for (int v : arr) writeWord(v);
    }

    public void writeEmptyArr(int n) throws IOException {
        room(n);
        java.util.Arrays.fill(data, len, len + n, (byte) 0);
        len += n;
    }

    public void write(byte[] src) throws IOException {
        write(src, 0, src.length);
    }

    public void write(byte[] src, int off, int n) throws IOException {
        room(n);
        System.arraycopy(src, off, data, len, n);
        len += n;
    }

    /* ---------- framing ---------- */

    /**
     * Frames the command as SerialCommandProcessor.SerialReader expects it:
     * V1 '>' id size hcs data[size] checksum; V2 '$' id size hcs data[size] crcLo crcHi,
     * where hcs = (id + size) & 0xFF and the V2 CRC16 (FileUtil) covers id, size, hcs and data.
     * Any version other than V2 is sent as V1.
     */
    public byte[] pack(SerialCommandProcessor.ProtocolVersion ver) {
        boolean v2 = (ver == SerialCommandProcessor.ProtocolVersion.V2);
        byte[] frame = new byte[4 + len + (v2 ? 2 : 1)];
        frame[0] = (byte) (v2 ? '$' : '>');
        frame[1] = (byte) id;
        frame[2] = (byte) len;
        frame[3] = (byte) (id + len);
        System.arraycopy(data, 0, frame, 4, len);
        if (v2) {
            int crc = FileUtil.crc16_update(frame, 1, 3 + len, FileUtil.crc16_init());
            frame[4 + len] = (byte) crc;
            frame[5 + len] = (byte) (crc >> 8);
        } else {
            frame[4 + len] = (byte) getChecksum();
        }
        return frame;
    }

    /* ---------- text ---------- */

    public String toHeaderString() {
        return "[" + id + "," + len + "]";
    }

    @Override
    public String toString() {
        return toHeaderString() + " " + dumpBytes(data, len);
    }

    /**
     * Hex dump of the first len bytes, separated by spaces
     */
    public static String dumpBytes(byte[] b, int len) {
        StringBuilder sb = new StringBuilder(len * 3);
        for (int i = 0; i < len; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
