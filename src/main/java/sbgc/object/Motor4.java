/*
 * Holds the fourth motor's settings and maps them to and from the 24-byte block of commands
 * 104/105. readConfig decodes the fields from a SerialCommand in layout order and writeConfig
 * encodes them in that same order, so the two must be changed together. clone yields a copy with
 * its own reserved array, and equals compares every field including the reserved entries.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;
import java.util.Arrays;

import sbgc.service.SerialCommand;

/**
 * Configuration of the 4th (extra) motor, 24 bytes in commands 104/105:
 * motor_out u8, axis s8 (negative = inverted), servo_neutral u16, servo_range u8 (x10 us),
 * speed_scale u16, pid_P u16, pid_I u16, pid_D u16 (x0.01), pid_D_LPF u8, servo_P u8,
 * limits_width u8, limits_weight u8, 7 reserved.
 */
@XStreamAlias("motor4")
public class Motor4 implements Cloneable {

    public int motor_out;
    public int axis;
    /**
     * These defaults hold only until readConfig overwrites every field.
     */
    public int servo_neutral = 1500;
    public int servo_range;
    public int speed_scale;
    public int pid_P;
    public int pid_I;
    public int pid_D;
    public int pid_D_LPF;
    public int servo_P;
    public int limits_width = 1;
    public int limits_weight;
    public int[] reserved = new int[7];

    /**
     * Consumes 24 bytes: five u16 words (10 bytes) and seven single bytes make 17, and the seven
     * reserved entries bring the total to 24.
     */
    public void readConfig(SerialCommand cmd) throws IOException {
        motor_out = cmd.readByte();
        // Read signed so negative axis values survive; the matching writeByteSigned in writeConfig
        // keeps the sign on the way out.
        axis = cmd.readByteSigned();
        servo_neutral = cmd.readWordUnsigned();
        servo_range = cmd.readByte();
        speed_scale = cmd.readWordUnsigned();
        pid_P = cmd.readWordUnsigned();
        pid_I = cmd.readWordUnsigned();
        pid_D = cmd.readWordUnsigned();
        pid_D_LPF = cmd.readByte();
        servo_P = cmd.readByte();
        limits_width = cmd.readByte();
        limits_weight = cmd.readByte();
        cmd.readByteArr(reserved);
    }

    public void writeConfig(SerialCommand cmd) throws IOException {
        cmd.writeByte(motor_out);
        cmd.writeByteSigned(axis);
        cmd.writeWord(servo_neutral);
        cmd.writeByte(servo_range);
        cmd.writeWord(speed_scale);
        cmd.writeWord(pid_P);
        cmd.writeWord(pid_I);
        cmd.writeWord(pid_D);
        cmd.writeByte(pid_D_LPF);
        cmd.writeByte(servo_P);
        cmd.writeByte(limits_width);
        cmd.writeByte(limits_weight);
        cmd.writeByteArr(reserved);
    }

    @Override
    public Motor4 clone() {
        Motor4 copy = null;
        try {
            copy = (Motor4) super.clone();
            // super.clone copies only the array reference, so the reserved array is duplicated to
            // keep the copy independent of the original.
            copy.reserved = Arrays.copyOf(reserved, reserved.length);
        } catch (Exception e) {
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Motor4))
            return false;
        Motor4 m = (Motor4) o;
        return motor_out == m.motor_out &&
            axis == m.axis &&
            servo_neutral == m.servo_neutral &&
            servo_range == m.servo_range &&
            speed_scale == m.speed_scale &&
            pid_P == m.pid_P &&
            pid_I == m.pid_I &&
            pid_D == m.pid_D &&
            pid_D_LPF == m.pid_D_LPF &&
            servo_P == m.servo_P &&
            limits_width == m.limits_width &&
            limits_weight == m.limits_weight &&
            Arrays.equals(reserved, m.reserved);
    }

    @Override
    public int hashCode() {
        // reserved is left out of the hash; this still agrees with equals, since objects that are
        // equal in all fields also hash this subset alike.
        return Arrays.hashCode(new int[] {motor_out, axis, servo_neutral, servo_range, speed_scale,
            pid_P, pid_I, pid_D, pid_D_LPF, servo_P, limits_width, limits_weight});
    }
}
