/*
 * Holds one analog adjustable-variable slot and moves it to and from a SerialCommand. readCfgCmd
 * and writeCfgCmd handle the four bytes in the same order and split or pack bit 7 of the second
 * byte as isMultType. equals and hashCode use all five fields. Because every field is primitive,
 * super.clone gives an independent copy.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

import sbgc.service.SerialCommand;

/**
 * Analog slot of the adjustable variables (commands 43/44), 4 bytes: source channel u8,
 * variable id u8 (bits 0-6; bit 7 set = multiplier type), min u8, max u8 (0..250).
 */
@XStreamAlias("adj-var-analog-cfg")
public class AdjVarAnalogCfg implements Cloneable {

    public static final int MULT_TYPE_FLAG = 0x80;

    public int src_ch;
    public int var_id;
    public boolean isMultType;
    public int min_val;
    public int max_val;

    public void readCfgCmd(SerialCommand cmd) throws IOException {
        src_ch = cmd.readByte();
        int v = cmd.readByte();
        // For example, byte 0x85 gives var_id 5 with isMultType true.
        var_id = v & ~MULT_TYPE_FLAG;
        isMultType = (v & MULT_TYPE_FLAG) != 0;
        min_val = cmd.readByte();
        max_val = cmd.readByte();
    }

    public void writeCfgCmd(SerialCommand cmd) throws IOException {
        cmd.writeByte(src_ch);
        // Masking var_id keeps it from setting the flag on its own; var_id 5 with isMultType gives
        // 0x85.
        cmd.writeByte((var_id & ~MULT_TYPE_FLAG) | (isMultType ? MULT_TYPE_FLAG : 0));
        cmd.writeByte(min_val);
        cmd.writeByte(max_val);
    }

    @Override
    public AdjVarAnalogCfg clone() throws CloneNotSupportedException {
        return (AdjVarAnalogCfg) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdjVarAnalogCfg))
            return false;
        AdjVarAnalogCfg other = (AdjVarAnalogCfg) o;
        return src_ch == other.src_ch &&
            var_id == other.var_id &&
            isMultType == other.isMultType &&
            min_val == other.min_val &&
            max_val == other.max_val;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, so equal slots get equal hashes.
        return (((src_ch * 31 + var_id) * 31 + (isMultType ? 1 : 0)) * 31 + min_val) * 31 + max_val;
    }
}
