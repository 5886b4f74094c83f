/*
 * Converts the soft parameters of all seven CAN drivers between one packed byte block and objects.
 * parseFromByteArray and packToByteArray walk the drivers in index order and read or write the
 * same fields in the same order, 128 bytes each. Per-feature data lives in the extra configuration
 * area and is reached through getExtraCfgBytes and setExtraCfgBytes, which address 16-byte slots
 * numbered from 1. clone copies both arrays, and equals compares every field.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;

import sbgc.service.SerialCommand;

/**
 * Soft parameters of one CAN driver, kept in the board EEPROM at 3200 as 7 blocks of 128 bytes:
 * version u8, encoder_type u8, encoder_cfg u8, 61 reserved, then the extra configuration area of
 * EXTRA_CFG_SLOTS slots of EXTRA_CFG_SLOT_SIZE bytes (slot 1 holds ReactionParams).
 */
@XStreamAlias("can-drv-soft-params")
public class CanDrvSoftParams implements Cloneable {

    public static final int DRV_NUM = 7;
    public static final int BLOCK_SIZE = 128;
    public static final int FORMAT_VER_CUR = 1;
    public static final int EXTRA_CFG_SLOTS = 4;
    public static final int EXTRA_CFG_SLOT_SIZE = 16;

    public int version = FORMAT_VER_CUR;
    public int encoder_type;
    public int encoder_cfg;
    /**
     * 128 minus 3 header bytes minus 4*16 extra bytes leaves 61 reserved bytes, so each block
     * stays exactly BLOCK_SIZE long.
     */
    public byte[] reserved = new byte[BLOCK_SIZE - 3 - EXTRA_CFG_SLOTS * EXTRA_CFG_SLOT_SIZE];
    public byte[] extra_cfg = new byte[EXTRA_CFG_SLOTS * EXTRA_CFG_SLOT_SIZE];

    public static CanDrvSoftParams[] getDefaultValues() {
        CanDrvSoftParams[] list = new CanDrvSoftParams[DRV_NUM];
        for (int i = 0; i < list.length; i++)
            list[i] = new CanDrvSoftParams();
        return list;
    }

    public static CanDrvSoftParams[] parseFromByteArray(byte[] data) throws Exception {
        // Anything but exactly 7 * 128 = 896 bytes is rejected, and null is reported as size 0.
        if (data == null || data.length != DRV_NUM * BLOCK_SIZE)
            throw new Exception("Incorrect data size (" + (data == null ? 0 : data.length) + ")");

        SerialCommand cmd = new SerialCommand(0, data);
        CanDrvSoftParams[] list = new CanDrvSoftParams[DRV_NUM];
        for (int i = 0; i < list.length; i++) {
            CanDrvSoftParams p = new CanDrvSoftParams();
            p.version = cmd.readByte();
            p.encoder_type = cmd.readByte();
            p.encoder_cfg = cmd.readByte();
            // The field order here must mirror packToByteArray, since it fixes the block layout.
            cmd.read(p.reserved);
            cmd.read(p.extra_cfg);
            list[i] = p;
        }
        return list;
    }

    public static byte[] packToByteArray(CanDrvSoftParams[] list) throws Exception {
        if (list == null || list.length != DRV_NUM)
            throw new Exception("Wrong number of drivers (" + (list == null ? 0 : list.length) + ")");

        SerialCommand cmd = new SerialCommand(0, DRV_NUM * BLOCK_SIZE);
        for (CanDrvSoftParams p : list) {
            cmd.writeByte(p.version);
            cmd.writeByte(p.encoder_type);
            cmd.writeByte(p.encoder_cfg);
            cmd.write(p.reserved);
            cmd.write(p.extra_cfg);
        }
        cmd.checkFull();
        return cmd.data;
    }

    /**
     * Returns the first len bytes of the extra configuration slot (1..EXTRA_CFG_SLOTS)
     */
    public byte[] getExtraCfgBytes(int slot, int len) throws Exception {
        checkSlot(slot, len);
        // Slot 1 starts at byte 0 of extra_cfg and slot 3 at byte 32, so slot 3 with len 10
        // returns bytes 32..41.
        int from = (slot - 1) * EXTRA_CFG_SLOT_SIZE;
        return Arrays.copyOfRange(extra_cfg, from, from + len);
    }

    public void setExtraCfgBytes(int slot, byte[] data) throws Exception {
        // Only data.length bytes are replaced; the rest of the slot keeps its old contents.
        checkSlot(slot, data.length);
        System.arraycopy(data, 0, extra_cfg, (slot - 1) * EXTRA_CFG_SLOT_SIZE, data.length);
    }

    private static void checkSlot(int slot, int len) throws Exception {
        // len is checked against one slot size, so a read or write never runs into the next slot.
        if (slot < 1 || slot > EXTRA_CFG_SLOTS || len > EXTRA_CFG_SLOT_SIZE)
            throw new Exception("Wrong extra configuration slot " + slot + " or size " + len);
    }

    @Override
    public CanDrvSoftParams clone() {
        CanDrvSoftParams copy = null;
        try {
            copy = (CanDrvSoftParams) super.clone();
            // super.clone copies the array references only, so both arrays are copied to keep
            // edits to the clone away from this object.
            copy.reserved = Arrays.copyOf(reserved, reserved.length);
            copy.extra_cfg = Arrays.copyOf(extra_cfg, extra_cfg.length);
        } catch (Exception e) {
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CanDrvSoftParams))
            return false;
        CanDrvSoftParams p = (CanDrvSoftParams) o;
        return version == p.version &&
            encoder_type == p.encoder_type &&
            encoder_cfg == p.encoder_cfg &&
            Arrays.equals(reserved, p.reserved) &&
            Arrays.equals(extra_cfg, p.extra_cfg);
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields that equals compares, so equal objects still get equal
        // hashes.
        return (version * 31 + encoder_type) * 31 + encoder_cfg + 31 * Arrays.hashCode(extra_cfg);
    }
}
