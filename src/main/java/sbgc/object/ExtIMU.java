/*
 * Mirrors the external IMU settings block and turns the external IMU runtime state into display
 * text. readConfig and writeConfig move the fields in one fixed order, so a read followed by a
 * write reproduces the block. equals and clone cover every field, and clone copies the arrays so
 * the copy does not share them. getStatusName and parseExtIMUStateInfo decode the status byte and
 * the state block that follows it.
 */
package sbgc.object;

import java.io.IOException;
import java.util.Arrays;

import sbgc.service.SerialCommand;

public class ExtIMU implements Cloneable {
	public int type, port, position, orientation, flags;
	public int[] align_corr = new int[3];
	public int startup_delay, gyro_corr_rate;
	public int[] reserved = new int[4];
	
	
	public static final int EXT_IMU_FLAG_not_used = 1;
	public static final int EXT_IMU_FLAG_ACC_COMP_ONLY = 2;
	public static final int EXT_IMU_FLAG_REPLACE = 4;
	public static final int EXT_IMU_FLAG_Z1 = 8;
	public static final int EXT_IMU_FLAG_H1 = 0x10;
	public static final int EXT_IMU_FLAG_FRAME_UPSIDE_DOWN_UPDATE = 0x20;
	public static final int EXT_IMU_FLAG_AS_FRAME_IMU = 0x40;
	public static final int EXT_IMU_FLAG_GYRO_CORR = 0x80;
	public static final int EXT_IMU_FLAG_GYRO_CALIB_STARTUP = 0x0100;
	
	public static final int TYPE_MAVLINK1 = 1;
	public static final int TYPE_MAVLINK2 = 2;
	public static final int TYPE_VN200 = 3;
	
	public static final int TYPE_INERTIALSENSE_UAHRS = 4;
	
	public static final int EXT_IMU_STATUS_MASK = 0x7;
	public static final int EXT_IMU_STATUS_NOT_CONNECTED = 0x1;
	public static final int EXT_IMU_STATUS_QUALITY_BAD = 0x4;
	
	public static final String[] EXT_IMU_STATUS_NAMES = new String[]{"DISABLED", "NOT CONNECTED", "UNKNOWN", "ERROR", "BAD", "COARSE", "GOOD", "FINE"};
	public static final int EXT_IMU_STATUS_FLAG_BAD_MAG = 0x40;
	public static final int EXT_IMU_STATUS_FLAG_BAD_GPS = 0x80;
	
	public void readConfig(SerialCommand cmd) throws IOException {
		type = cmd.readByte();
		port = cmd.readByte();
		position = cmd.readByte();
		orientation = cmd.readByte();
		// Layout: four bytes, the flags word, three align_corr words, two bytes, then the reserved
		// bytes; writeConfig must keep the same order.
		flags = cmd.readWordUnsigned();
		align_corr = cmd.readWord3();
		startup_delay = cmd.readByte();
		gyro_corr_rate = cmd.readByte();
		cmd.readByteArr(reserved);
	}
	
	public void writeConfig(SerialCommand cmd) throws IOException {
		cmd.writeByte(type);
		cmd.writeByte(port);
		cmd.writeByte(position);
		cmd.writeByte(orientation);
		cmd.writeWord(flags);
		cmd.writeWordArr(align_corr);
		cmd.writeByte(startup_delay);
		cmd.writeByte(gyro_corr_rate);
		cmd.writeByteArr(reserved);
	}
	
	public void onFirmwareVersionChange(int old_ver, int cur_ver) {
	}
	
	@Override
	public boolean equals(Object other) {
		// Object.equals is identity, so this only short-cuts the same instance before the field
		// comparison.
		if ( super.equals(other) ) return true;
		
		if ( other == null || !(other instanceof ExtIMU)  ) return false;
		
		ExtIMU m = (ExtIMU) other;
		
		return 
				type == m.type &&
				port == m.port &&
				position == m.position &&
				orientation == m.orientation &&	
				flags == m.flags &&
				Arrays.equals(align_corr, m.align_corr) &&
				Arrays.equals(reserved, m.reserved) &&
				startup_delay == m.startup_delay &&
				gyro_corr_rate == m.gyro_corr_rate
				;
	}
	
	@Override
	public ExtIMU clone() {
		ExtIMU copy = null;
		try {
			copy = (ExtIMU) super.clone();
			// The arrays are copied so that edits to the clone's align_corr or reserved don't
			// reach the original; super.clone alone would share them.
			copy.align_corr = Arrays.copyOf(align_corr, 3);
			copy.reserved = Arrays.copyOf(reserved, reserved.length);
		} catch (Exception e) {
		}
		return copy;
	}
	
	public static String getStatusName(int status) {
		StringBuilder name;
		
		// The low three bits index EXT_IMU_STATUS_NAMES, so the index is always 0..7 and the name
		// branch is taken; for example, status 0x86 gives "GOOD, GPS NOT USED" through bit 0x80.
		int s = status & EXT_IMU_STATUS_MASK;
		if ( s < 0 || s > EXT_IMU_STATUS_NAMES.length ) {
			name = new StringBuilder("Unknown (" + status + ")");
		}
		else {
			name = new StringBuilder(EXT_IMU_STATUS_NAMES[s]);
		}
		
		if ( (status & EXT_IMU_STATUS_FLAG_BAD_GPS) > 0 ) {
			name.append(", GPS NOT USED");
		}
		if ( (status & EXT_IMU_STATUS_FLAG_BAD_MAG) > 0 ) {
			name.append(", BAD MAG");
		}
		return name.toString();
	}
	
	public static void parseExtIMUStateInfo(SerialCommand cmd, StringBuilder s) throws Exception {
		int status = cmd.readByte();
		int conn_status = status & EXT_IMU_STATUS_MASK;
		// Codes 0 and 1 (DISABLED, NOT CONNECTED) print their name; any higher code prints
		// CONNECTED and then the quality name.
		s.append("External IMU: " + (conn_status <= EXT_IMU_STATUS_NOT_CONNECTED ? getStatusName(status): "CONNECTED") );
		if ( conn_status > EXT_IMU_STATUS_NOT_CONNECTED ) {
			s.append(", quality: " + BoardInfo.wrapBold( getStatusName(status)) );
			s.append(", packets received: " + BoardInfo.wrapBold( String.valueOf(cmd.readWordUnsigned()) ) );
			int parse_errors = cmd.readWordUnsigned();
			s.append("\n");
			// The heading error is read before the attitude error but printed after it.
			int H1_err = cmd.readByte();
			int Z1_err = cmd.readByte();
			// Errors are in tenths of a degree, so 37 shows as 3.7°, and 255 means more than 25°.
			s.append("\t" + "attitude error: " + BoardInfo.wrapBold( (Z1_err < 255 ? String.format("% 3.1f\u00B0", Z1_err / 10.f) : ">25\u00B0") ) );
			s.append("\t" + "heading error: " + BoardInfo.wrapBold( (H1_err < 255 ? String.format("% 3.1f\u00B0", H1_err / 10.f) : ">25\u00B0") ) );
			// Packets (2), parse errors (2), the two error bytes and these 5 make the same 11
			// bytes that the other branch skips, so the reader ends at the same place either way.
			cmd.skipBytes(5);
			s.append("\t" + "parse errors: " + BoardInfo.wrapBold( String.valueOf(parse_errors) ) );
		}
		else {
			cmd.skipBytes(11); // skip the unused state block
		}
	}
	
}
