package sbgc.object;

/**
 * A device found by the CAN bus scan (command 96): its assigned id, its type and whether the id
 * is assigned in hardware.
 */
public class CANDeviceScanInfo {
    public int id;
    public int type;
    public boolean hard_assign;
}
