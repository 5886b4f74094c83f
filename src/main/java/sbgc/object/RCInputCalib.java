package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

import sbgc.service.SerialCommand;

/**
 * Calibration of one RC input: source channel u8, offset s8, positive scale u8, negative scale u8.
 * The board multiplies the signal by (795 + 10 * scale) / 1010, so the neutral scale is 22.
 */
@XStreamAlias("rc-input-calib")
public class RCInputCalib implements Cloneable, Comparable<RCInputCalib> {

    public static final int SCALE_NEUTRAL = 22;

    public int src_ch;
    public int offset;
    public int pos_scale = SCALE_NEUTRAL;
    public int neg_scale = SCALE_NEUTRAL;

    public void readConfig(SerialCommand cmd) throws IOException {
        src_ch = cmd.readByte();
        offset = cmd.readByteSigned();
        pos_scale = cmd.readByte();
        neg_scale = cmd.readByte();
    }

    public void writeConfig(SerialCommand cmd) throws IOException {
        cmd.writeByte(src_ch);
        cmd.writeByteSigned(offset);
        cmd.writeByte(pos_scale);
        cmd.writeByte(neg_scale);
    }

    /**
     * Drops the calibration; the source channel is kept.
     */
    public void reset() {
        offset = 0;
        pos_scale = SCALE_NEUTRAL;
        neg_scale = SCALE_NEUTRAL;
    }

    /**
     * Orders by source channel; unassigned entries (channel 0) go last.
     */
    @Override
    public int compareTo(RCInputCalib o) {
        int a = src_ch == 0 ? Integer.MAX_VALUE : src_ch;
        int b = o.src_ch == 0 ? Integer.MAX_VALUE : o.src_ch;
        return Integer.compare(a, b);
    }

    @Override
    public RCInputCalib clone() throws CloneNotSupportedException {
        return (RCInputCalib) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RCInputCalib))
            return false;
        RCInputCalib other = (RCInputCalib) o;
        return (src_ch == other.src_ch) &&
            (offset == other.offset) &&
            (pos_scale == other.pos_scale) &&
            (neg_scale == other.neg_scale);
    }

    @Override
    public int hashCode() {
        return ((src_ch * 31 + offset) * 31 + pos_scale) * 31 + neg_scale;
    }
}
