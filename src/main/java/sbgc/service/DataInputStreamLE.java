package sbgc.service;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values (binary form of scripts)
 */
public class DataInputStreamLE extends FilterInputStream {

    public DataInputStreamLE(InputStream in) {
        super(in);
    }

    /** Unsigned byte 0..255 */
    public int readByte() throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    public int readShortUnsigned() throws IOException {
        int lo = readByte();
        return lo | (readByte() << 8);
    }

    public short readShort() throws IOException {
        return (short) readShortUnsigned();
    }

    public float readFloat() throws IOException {
        int v = readShortUnsigned();
        return Float.intBitsToFloat(v | (readShortUnsigned() << 16));
    }
}
