/*
 * Holds the header fields and payload of one MAVLink message and turns them into a v1 or v2 frame.
 * getBytes writes the start byte and header, copies the payload, and appends an X.25 CRC seeded
 * with a per-id CRC extra byte. The same table is used by the receiver through get_crc_extra. Only
 * the three ids listed in the table can be serialised; any other id makes getBytes throw.
 */
package sbgc.mavlink;

import java.util.HashMap;

import sbgc.service.SerialCommand;

public class MavLinkMessage {

    public static final int MSG_ID_HEARTBEAT    = 0;
    public static  final int MSG_ID_V2_EXTENSION = 248;
    public static  final int MSG_ID_TUNNEL       = 385;

    public static  final int MAV_TYPE_GCS		 = 6;
    public static  final int MAV_AUTOPILOT_INVALID = 8;

    public int sequence_cnt;
    public int system_id, component_id;
    public int id;

    public byte[] payload = null;

    // MavLink2
    public int incompat_flags;
    public int compat_flags;
    
    /**
     * Maps a message id to its CRC extra byte; the parser skips the checksum for ids missing here.
     */
    static final HashMap<Integer,Integer> CRC_EXTRA = new HashMap<Integer,Integer>();
    static {
     	// hardcoded CRC_extra's for some messages
    	CRC_EXTRA.put(MSG_ID_HEARTBEAT,      50);
    	CRC_EXTRA.put(MSG_ID_V2_EXTENSION,     8);
    	CRC_EXTRA.put(MSG_ID_TUNNEL,          147);
    }
    
    public MavLinkMessage(int _id) {
    	id = _id;
    }
    
    public String toHeaderString() {
    	return "#"+id+"("+system_id+","+component_id+")["+(payload != null ? payload.length : "null")+"]";
    }
    
    @Override
    public String toString() {
    	return "#"+id+"("+system_id+","+component_id+")["+(payload != null ? SerialCommand.dumpBytes(payload, payload.length) : "null")+"]";
    }
    
    public Integer get_crc_extra() {
		return CRC_EXTRA.get(id);
    }
    
    public byte[] getBytes(int protocol) throws Exception {
    	// v1 adds 8 bytes: start, length, sequence, system, component, 1 id byte and 2 CRC bytes.
    	// v2 adds 4 more: 2 flag bytes and 2 more id bytes. A v2 frame with a 10-byte payload is
    	// therefore 22 bytes.
    	byte[] buf = new byte[(protocol == 2 ? 8 + 4 : 8) + payload.length]; // Protocol overhead + base header + CRC16

    	int i = 0;
	    buf[i++] = (byte)((protocol == 2) ? 0xFD : 0xFE);
	    buf[i++] = (byte)(payload.length);
	    if (protocol == 2) {
	        buf[i++] = (byte)(incompat_flags);
	        buf[i++] = (byte)(compat_flags);
	    }
	    buf[i++] = (byte)(sequence_cnt);
	    buf[i++] = (byte)(system_id);
	    buf[i++] = (byte)(component_id);
	    buf[i++] = (byte)(id & 0X00FF);             // ID LO byte
	    if (protocol == 2) {
	        // v2 ids span 24 bits, sent low byte first, matching the parser.
	        buf[i++] = (byte)((id & 0X00FF00) >> 8);      // ID MID byte
	        buf[i++] = (byte)((id & 0XFF0000) >> 16);     // ID HI byte
		}
	    for (int j = 0; j < payload.length; j++) {
	        buf[i++] = payload[j];
	    }
	    
	    // CRC covers everything after the start byte, excluding the CRC itself
	    CRC16_X25 crc = new CRC16_X25();
	    // Starts at index 1 and covers length - 3 bytes, so the start byte and the two trailing
	    // CRC slots are excluded. Example: a v1 frame with an empty payload has 8 bytes, and
	    // indices 1 to 5 are covered.
	    crc.append(buf, 1, buf.length - 3);
		
	    // MAVLink v2 Signing - not supported

	    // CRC_Extra
    	Integer crc_extra = get_crc_extra();
    	if (crc_extra == null)
    		throw new Exception("CRC_EXTRA is not defined for #" + id);
	    crc.append(crc_extra);
	    
	    // Written low byte first, matching what the receiver reads.
	    buf[i++] = (byte)(crc.get() & 0x00FF);
	    buf[i++] = (byte)(crc.get() >> 8);
	           
	    return buf;
    }
    
}
