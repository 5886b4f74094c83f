/*
 * Serializes a backup payload into a self-checking file and reads it back. saveToFile lays the
 * header, payload and CRC16 into a SerialCommand buffer and saves its bytes. readFromFile checks
 * the magic, format version, exact length and CRC before returning the payload, and throws an
 * Exception at the first mismatch.
 */
package sbgc.object;

import java.io.File;
import java.util.Arrays;

import sbgc.service.SerialCommand;
import sbgc.utils.FileUtil;

/**
 * Backup file container (EEPROM image, IMU calibrations, motor calibration).
 * File layout: "BKUP", formatVer u8, type u8, frwVer u16, boardVer u8, reserved u8,
 * data length u32, data, CRC16 u16 over all preceding bytes.
 */
public class BackupData {

    public static final byte[] MAGIC = {'B', 'K', 'U', 'P'};
    public static final int FORMAT_VER_CUR = 1;
    /**
     * 4 magic + formatVer 1 + type 1 + frwVer 2 + boardVer 1 + reserved 1 + length 4 = 14 bytes.
     */
    private static final int HEADER_SIZE = 14;

    public int formatVer = FORMAT_VER_CUR;
    public int type;
    public int frwVer;
    public int boardVer;
    public byte[] data;

    public void saveToFile(File f) throws Exception {
        SerialCommand cmd = new SerialCommand(0, HEADER_SIZE + data.length + 2);
        cmd.write(MAGIC);
        cmd.writeByte(formatVer);
        cmd.writeByte(type);
        cmd.writeWord(frwVer);
        cmd.writeByte(boardVer);
        cmd.writeByte(0);
        cmd.writeDWord(data.length);
        cmd.write(data);
        // The CRC covers everything written so far, header and data, so it must be the last write.
        cmd.writeWord(FileUtil.crc16_sbgc32(cmd.data, 0, cmd.len));
        FileUtil.save(f.getPath(), cmd.data);
    }

    public static BackupData readFromFile(File f) throws Exception {
        byte[] bytes = FileUtil.readBytes(f);
        if (bytes.length < HEADER_SIZE + 2 || !Arrays.equals(MAGIC, Arrays.copyOf(bytes, MAGIC.length)))
            throw new Exception("Not a backup data file: " + f.getName());

        SerialCommand cmd = new SerialCommand(0, bytes);
        cmd.skipBytes(MAGIC.length);
        BackupData d = new BackupData();
        d.formatVer = cmd.readByte();
        // Older format versions pass; only newer ones are rejected.
        if (d.formatVer > FORMAT_VER_CUR)
            throw new Exception("Backup file format version " + d.formatVer + " is not supported, please update the application");
        d.type = cmd.readByte();
        d.frwVer = cmd.readWordUnsigned();
        d.boardVer = cmd.readByte();
        cmd.readByte();
        long len = cmd.readDWordUnsigned();
        // The file size must equal header plus data plus CRC exactly, so a 10-byte payload needs a
        // 26-byte file.
        if (len != bytes.length - HEADER_SIZE - 2)
            throw new Exception("Backup file is truncated or corrupted: " + f.getName());
        d.data = cmd.readBytes((int) len);
        // cmd.pos now sits right after the data, so the CRC is computed over the same range that
        // saveToFile covered.
        int crc = FileUtil.crc16_sbgc32(bytes, 0, cmd.pos);
        if (crc != cmd.readWordUnsigned())
            throw new Exception("Backup file CRC check failed: " + f.getName());
        return d;
    }
}
