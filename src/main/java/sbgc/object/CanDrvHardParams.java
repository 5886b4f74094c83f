package sbgc.object;

import java.io.IOException;

import sbgc.service.SerialCommand;

/**
 * Hardware parameters of one CAN driver module (command 97, after the module id byte):
 * version u8, flags u16, motor pole pairs u8, current sensor scale u16, max current u16 (mA),
 * voltage divider scale u16, 22 reserved = 32 bytes.
 */
public class CanDrvHardParams {

    public int version;
    public int flags;
    public int poles;
    public int current_scale;
    public int max_current;
    public int voltage_scale;
    public int[] reserved = new int[22];

    public void parseSerialCommand(SerialCommand cmd) throws IOException {
        version = cmd.readByte();
        flags = cmd.readWordUnsigned();
        poles = cmd.readByte();
        current_scale = cmd.readWordUnsigned();
        max_current = cmd.readWordUnsigned();
        voltage_scale = cmd.readWordUnsigned();
        cmd.readByteArr(reserved);
    }

    public void formatSerialCommand(SerialCommand cmd) throws IOException {
        cmd.writeByte(version);
        cmd.writeWord(flags);
        cmd.writeByte(poles);
        cmd.writeWord(current_scale);
        cmd.writeWord(max_current);
        cmd.writeWord(voltage_scale);
        cmd.writeByteArr(reserved);
    }
}
