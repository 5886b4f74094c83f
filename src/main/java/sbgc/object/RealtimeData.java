package sbgc.object;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import callalin.CallaLinApp;
import sbgc.service.SerialCommand;
import sbgc.utils.HexUtil;
import sbgc.utils.MathUtils;

/**
 * Latest realtime data received from the board, and the parsers of the realtime commands.
 *
 * Command 23 (basic), little-endian:
 *   3 x [acc s16, gyro s16], debug 4 x s16, rcData 6 x s16 (1000..2000, <= -8500 = no signal),
 *   angle 3 x s16, frame IMU angle 3 x s16, target angle 3 x s16 (angles in 1/16384 turn),
 *   cycle time u16 (us), I2C error count u16, system error u16, battery u16 (0.01 V),
 *   state flags u8 (bit 0 = motors on), current profile u8, motor power 3 x u8 = 63 bytes.
 * Command 25 (and 68) adds:
 *   frame-camera angle 3 x s16, balance error 3 x s8, current u16 (mA), magnetometer 3 x s16,
 *   IMU temperature s8, frame IMU temperature s8, IMU attitude error u8, IMU heading error u8 (0.1 deg),
 *   motor effective output 3 x s16, current IMU u8 (1 main, 2 frame), system sub-error u8, 10 reserved.
 */
public class RealtimeData {
    static final Logger logger = Logger.getLogger(RealtimeData.class.getName());

    public static final String[] RC_DATA_NAMES = {"ROLL", "PITCH", "YAW", "CMD", "FC_ROLL", "FC_PITCH"};

    public static final int RC_NO_SIGNAL = -10000;

    public Date regDate = null;
    public float[] acc = new float[3];
    public float[] gyro = new float[3];
    public float[] debug = new float[4];
    public int[] rcData = new int[RC_DATA_NAMES.length];
    public float[] angle = new float[3];
    public float[] frameIMUAngle = new float[3];
    public float[] rc_angle = new float[3];
    public int cycleTime;
    public int i2cErrorCount;
    public int systemError;
    public int systemSubError;
    public int bat_val;
    public boolean isPowered;
    public int curProfile;
    public int[] power = new int[3];

    public float[] frameCamAngle = new float[3];
    public int[] balanceError = new int[3];
    public int current;
    public float[] magData = new float[3];
    public int imuTemperature;
    public int frameImuTemperature;
    public int IMU_G_err;
    public int IMU_H_err;
    public float[] motor_effective_out = new float[3];
    public int curIMU = 1;

    private static volatile RealtimeData realtimeData = new RealtimeData();

    public RealtimeData() {
        Arrays.fill(rcData, RC_NO_SIGNAL);
    }

    public static RealtimeData getRealtimeData() {
        return realtimeData;
    }

    /**
     * Parses commands 23, 25 and 68, stores the new snapshot and refreshes the UI
     */
    public static void parse(SerialCommand cmd) throws IOException {
        RealtimeData prev = realtimeData;
        RealtimeData d = new RealtimeData();
        d.regDate = new Date();

        for (int i = 0; i < 3; i++) {
            d.acc[i] = cmd.readWord();
            d.gyro[i] = cmd.readWord();
        }
        for (int i = 0; i < d.debug.length; i++)
            d.debug[i] = cmd.readWord();
        for (int i = 0; i < d.rcData.length; i++)
            d.rcData[i] = cmd.readWord();
        readAngles(cmd, d.angle);
        readAngles(cmd, d.frameIMUAngle);
        readAngles(cmd, d.rc_angle);
        d.cycleTime = cmd.readWordUnsigned();
        d.i2cErrorCount = cmd.readWordUnsigned();
        d.systemError = cmd.readWordUnsigned();
        d.bat_val = cmd.readWordUnsigned();
        d.isPowered = (cmd.readByte() & 1) != 0;
        d.curProfile = cmd.readByte();
        for (int i = 0; i < 3; i++)
            d.power[i] = cmd.readByte();

        if (cmd.id == 23) {
            d.curIMU = prev.curIMU;
            d.systemSubError = ErrorInfo.getCurSubError();
        } else {
            readAngles(cmd, d.frameCamAngle);
            for (int i = 0; i < 3; i++)
                d.balanceError[i] = cmd.readByteSigned();
            d.current = cmd.readWordUnsigned();
            for (int i = 0; i < 3; i++)
                d.magData[i] = cmd.readWord();
            d.imuTemperature = cmd.readByteSigned();
            d.frameImuTemperature = cmd.readByteSigned();
            d.IMU_G_err = cmd.readByte();
            d.IMU_H_err = cmd.readByte();
            for (int i = 0; i < 3; i++)
                d.motor_effective_out[i] = cmd.readWord();
            d.curIMU = cmd.readByte();
            d.systemSubError = cmd.readByte();
        }

        realtimeData = d;
        ErrorInfo.setBoardError(d.systemError, d.systemSubError);

        if (CallaLinApp.mainView != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.updateRealtimeData();
                }
            });
        }
    }

    private static void readAngles(SerialCommand cmd, float[] dst) throws IOException {
        for (int i = 0; i < dst.length; i++)
            dst[i] = MathUtils.angle14_to_deg(cmd.readWord());
    }

    /**
     * Parses the state of the adjustable variables (command 46): trigger signal s16, trigger action u8,
     * analog signal s16, analog variable value f32, LUT signal s16, LUT variable value f32.
     * Signals are raw 16-bit RC values.
     */
    public static void parseCmdAdjVarsState(SerialCommand cmd) throws IOException {
        final int triggerSignal = cmd.readWord();
        final int triggerAction = cmd.readByte();
        final int analogSignal = cmd.readWord();
        final float analogVal = cmd.readFloat();
        final int lutSignal = cmd.readWord();
        final float lutVarVal = cmd.readFloat();

        if (CallaLinApp.mainView != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.panelAdjVars.updateRealtimeState(triggerSignal, triggerAction,
                        analogSignal, analogVal, lutSignal, lutVarVal);
                }
            });
        }
    }

    private static final String[] MAVLINK_CH_STATE = {"disabled", "no heartbeat", "connected"};

    /**
     * Parses the MAVLink state (command 250): flags u8 (bit 0 attitude, bit 1 GPS, bit 2 RC data
     * received over MAVLink), reserved u8, then for 2 channels: state u8 (0 disabled, 1 no heartbeat,
     * 2 connected), system id u8, component id u8, received packets u16, parse errors u16, sent packets u16.
     */
    public static void parseCmdMavlinkInfo(SerialCommand cmd) throws IOException {
        int flags = cmd.readByte();
        cmd.readByte();
        final String common = "Attitude: " + ((flags & 1) != 0 ? "yes" : "no")
            + ", GPS: " + ((flags & 2) != 0 ? "yes" : "no")
            + ", RC: " + ((flags & 4) != 0 ? "yes" : "no");

        final String[] ch = new String[2];
        for (int i = 0; i < ch.length; i++) {
            int state = cmd.readByte();
            int sysId = cmd.readByte();
            int compId = cmd.readByte();
            int rx = cmd.readWordUnsigned();
            int errors = cmd.readWordUnsigned();
            int tx = cmd.readWordUnsigned();
            ch[i] = (state < MAVLINK_CH_STATE.length ? MAVLINK_CH_STATE[state] : "state " + state)
                + (state > 0 ? ", sys_id: " + sysId + ", comp_id: " + compId
                    + ", received: " + rx + ", errors: " + errors + ", sent: " + tx : "");
        }

        if (CallaLinApp.mainView != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CallaLinApp.mainView.panelMavlink.MavlinkShowState(common, ch);
                }
            });
        }
    }

    /**
     * Parses a MAVLink debug message (command 251): channel u8, MAVLink message id u16, message payload.
     * It is written to the log.
     */
    public static void parseCmdMavlinkDebug(SerialCommand cmd) throws IOException {
        int ch = cmd.readByte();
        int msgId = cmd.readWordUnsigned();
        byte[] payload = cmd.readBytes(cmd.getBytesAvailable());
        logger.debug("MAVLink CH" + (ch + 1) + " message #" + msgId + ": " + HexUtil.toHex(payload));
    }

    /**
     * Converts a raw 16-bit RC value (+-16384 full range) to the API range -500..500 plus offset.
     * Returns null for -32768 (no value).
     */
    public static Integer rcData16_to_API_range(int val16, int offset) {
        if (val16 == -32768)
            return null;
        return Integer.valueOf(Math.round(val16 * 500f / 16384f) + offset);
    }
}
