/*
 * Keeps the board's usage statistics and converts them to and from their 64-byte EEPROM image.
 * readEEPROM fetches SIZE bytes at EEPROM_ADDR and hands them to parse, and writeEEPROM stores the
 * image built by pack. parse and pack walk the same field order, and both tie the image to a CRC16
 * computed over its first 62 bytes.
 */
package sbgc.object;

import java.util.Arrays;

import callalin.CallaLinApp;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandProcessor;
import sbgc.utils.FileUtil;

/**
 * Usage statistics kept by the board in EEPROM at EEPROM_ADDR (64 bytes): version u8, reserved u8,
 * work_time_s u32, startup_cnt u16, imu_temp_min/max s8, mcu_temp_min/max s8, sub_error u8,
 * max_acc_val u8 (1/16 G), shock_cnt 4 x u16, avg_current_time_s u32, avg_current u16 (mA),
 * max_current u16 (mA), energy u32 (mW*h), energy_time_s u32, reserved, CRC16 u16 over the rest.
 */
public class StateVars {

    public static final int EEPROM_ADDR = 4096;
    public static final int SIZE = 64;
    public static final int FORMAT_VER_CUR = 1;

    public int version = FORMAT_VER_CUR;
    public long work_time_s;
    public int startup_cnt;
    /**
     * Minimums start at 127, the largest s8 value, so any real reading is at or below them;
     * maximums start at 0.
     */
    public int imu_temp_min = 127, imu_temp_max;
    public int mcu_temp_min = 127, mcu_temp_max;
    public int sub_error;
    public int max_acc_val;
    public int[] shock_cnt = new int[4];
    public long avg_current_time_s;
    public float avg_current; // A
    public int max_current; // mA
    public float energy; // W*h
    public long energy_time_s;
    /**
     * The fixed fields take 38 bytes and the CRC takes 2, so 64 - 40 leaves 24 reserved bytes.
     */
    public byte[] reserved = new byte[SIZE - 40];

    public static StateVars readEEPROM() throws Exception {
        return parse(SerialCommandProcessor.readEEPROM(EEPROM_ADDR, SIZE, CallaLinApp.mainView));
    }

    public void writeEEPROM() throws Exception {
        SerialCommandProcessor.writeEEPROM(EEPROM_ADDR, pack(), CallaLinApp.mainView);
    }

    public static StateVars parse(byte[] data) throws Exception {
        // A wrong length is rejected before any read, so the reads below stay inside the image and
        // the CRC sits at byte 62.
        if (data.length != SIZE)
            throw new Exception("Incorrect data size (" + data.length + ")");

        SerialCommand cmd = new SerialCommand(0, data);
        StateVars v = new StateVars();
        v.version = cmd.readByte();
        cmd.readByte();
        v.work_time_s = cmd.readDWordUnsigned();
        v.startup_cnt = cmd.readWordUnsigned();
        v.imu_temp_min = cmd.readByteSigned();
        v.imu_temp_max = cmd.readByteSigned();
        v.mcu_temp_min = cmd.readByteSigned();
        v.mcu_temp_max = cmd.readByteSigned();
        v.sub_error = cmd.readByte();
        v.max_acc_val = cmd.readByte();
        for (int i = 0; i < v.shock_cnt.length; i++)
            v.shock_cnt[i] = cmd.readWordUnsigned();
        v.avg_current_time_s = cmd.readDWordUnsigned();
        // The raw value is in mA and becomes amperes: a stored 1250 gives 1.25.
        v.avg_current = cmd.readWordUnsigned() / 1000f;
        v.max_current = cmd.readWordUnsigned();
        // The raw value is in mW*h and becomes W*h.
        v.energy = cmd.readDWordUnsigned() / 1000f;
        v.energy_time_s = cmd.readDWordUnsigned();
        cmd.read(v.reserved);

        // The CRC covers bytes 0..61, everything read so far. It is checked before the version, so
        // corrupted data reports as a bad CRC.
        int crc = FileUtil.crc16_sbgc32(cmd.data, 0, cmd.pos);
        int crc_stored = cmd.readWordUnsigned();
        if (crc != crc_stored)
            throw new Exception("Bad CRC (calculated " + crc + " != stored " + crc_stored + ")");
        // Older versions are accepted; only versions newer than FORMAT_VER_CUR are refused.
        if (v.version > FORMAT_VER_CUR)
            throw new Exception("Incompatible storage format version " + v.version);
        return v;
    }

    public byte[] pack() throws Exception {
        SerialCommand cmd = new SerialCommand(0, SIZE);
        cmd.writeByte(version);
        cmd.writeByte(0);
        cmd.writeDWord(work_time_s);
        cmd.writeWord(startup_cnt);
        cmd.writeByteSigned(imu_temp_min);
        cmd.writeByteSigned(imu_temp_max);
        cmd.writeByteSigned(mcu_temp_min);
        cmd.writeByteSigned(mcu_temp_max);
        cmd.writeByte(sub_error);
        cmd.writeByte(max_acc_val);
        for (int i = 0; i < shock_cnt.length; i++)
            cmd.writeWord(shock_cnt[i]);
        cmd.writeDWord(avg_current_time_s);
        // Converts back to mA: 1.25 A is written as 1250.
        cmd.writeWord(Math.round(avg_current * 1000));
        cmd.writeWord(max_current);
        cmd.writeDWord(Math.round(energy * 1000.0));
        cmd.writeDWord(energy_time_s);
        cmd.write(reserved);
        // cmd.len is 62 here, so the CRC covers the same bytes that parse checks.
        cmd.writeWord(FileUtil.crc16_sbgc32(cmd.data, 0, cmd.len));
        cmd.checkFull();
        // Only the first cmd.len bytes are copied out as the image.
        return Arrays.copyOf(cmd.data, cmd.len);
    }
}
