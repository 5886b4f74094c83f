package sbgc.service;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes little-endian values (binary form of scripts)
 */
public class DataOutputStreamLE extends FilterOutputStream {

    public DataOutputStreamLE(OutputStream out) {
        super(out);
    }

    public void writeByte(int v) throws IOException {
        out.write(v & 0xFF);
    }

    public void writeShort(int v) throws IOException {
        writeByte(v);
        writeByte(v >> 8);
    }

    public void writeFloat(float v) throws IOException {
        int bits = Float.floatToIntBits(v);
        writeShort(bits);
        writeShort(bits >> 16);
    }
}
