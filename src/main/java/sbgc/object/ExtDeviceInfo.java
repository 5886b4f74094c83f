/*
 * Holds the version, identity and image details of an external device and checks firmware images
 * against it; only the GPS-IMU type is handled, and every type-dependent method throws for any
 * other type. An instance is filled either from a device-info reply by
 * parse_GPS_IMU_CMD_DEVICE_INFO or from the info section of a firmware image by readFromFirmware.
 * The device's instance vets the image's instance with checkFirmware. The image's instance checks
 * the image bytes with checkCRC, and the address and page getters give the flash layout.
 */
package sbgc.object;

import java.util.Arrays;
import java.util.zip.CRC32;

import sbgc.service.SerialCommand;
import sbgc.utils.HexUtil;

import callalin.CallaLinApp;

public class ExtDeviceInfo {
	
	public int type = 0;
	
	long hw_ver_bin = 0;
	long hw_ver_compat = 0;
	public int hw_ver_major = 0;
	public int hw_ver_minor = 0;
	
	int sw_ver_bin = 0;
	public int sw_ver_major = 0;
	public int sw_ver_minor = 0;
	
	public long build_num = -1;
	
	public String mcu_sn = null;
	public String device_id = null;
	
	public long key = 0;
	public long crc32 = 0;
	public long size = 0;
	
	public String versionStr = null;
	
	public static final int TYPE_GPS_IMU = 1;
	
	public static final int GPS_IMU_FIRMWARE_ADDRESS = 0x08010000;
	public static final int GPS_IMU_RUN_ADDRESS = 0x08000000;
	
	public static final int GPS_IMU_INFO_SECTION_OFFSET = 0x0200;
	public static final int GPS_IMU_INFO_SECTION_LENGTH = 0x0200;
	/**
	 * The stored CRC sits at 0x200 + 16 = 0x210, right after the four dwords that readFromFirmware
	 * reads before it: key, compatibility mask, firmware version and build number.
	 */
	public static final int GPS_IMU_CRC_OFFSET = GPS_IMU_INFO_SECTION_OFFSET + 16;
	public static final int GPS_IMU_KEY = 0x45D1EB82;
	
	
	public static ExtDeviceInfo parse_GPS_IMU_CMD_DEVICE_INFO(SerialCommand resp) throws Exception {
		ExtDeviceInfo info = new ExtDeviceInfo();
		info._parse_GPS_IMU_CMD_DEVICE_INFO(resp);
		return info;
	}
	
	private void _parse_GPS_IMU_CMD_DEVICE_INFO(SerialCommand resp) throws Exception {
		type = TYPE_GPS_IMU;
		
		// Reply layout: hardware version dword, compatibility dword, firmware version word, build
		// dword, then a 12-byte MCU serial.
		set_hw_ver(resp.readDWordUnsigned());
		hw_ver_compat = resp.readDWordUnsigned();
		
		set_sw_ver(resp.readWordUnsigned());
		build_num = resp.readDWordUnsigned();
		
		mcu_sn = HexUtil.toHex(resp.readBytes(12));
		// The 9-byte device id is optional; a shorter reply leaves device_id null rather than
		// failing.
		if ( resp.getBytesAvailable() >= 9 )
			device_id = HexUtil.toHex(resp.readBytes(9));
		
		// versionStr is a snapshot taken at parse time and does not follow later setter calls.
		versionStr = toString();
	}
	
	
	public static ExtDeviceInfo readFromFirmware(byte[] data, int type) throws Exception {
		ExtDeviceInfo info = new ExtDeviceInfo();
		info.type = type;
		
		SerialCommand cmd = new SerialCommand(0, Arrays.copyOfRange(data, GPS_IMU_INFO_SECTION_OFFSET, GPS_IMU_INFO_SECTION_OFFSET + GPS_IMU_INFO_SECTION_LENGTH));
		info.key = cmd.readDWordUnsigned();
		info.hw_ver_compat = cmd.readDWordUnsigned();
		// Here the firmware version is a full dword, unlike the word in the device reply;
		// hw_ver_bin stays 0, so checkFirmware must be called on the device's instance with this
		// one as the argument.
		info.set_sw_ver((int) cmd.readDWordUnsigned());
		info.build_num = cmd.readDWordUnsigned();
		info.crc32 = cmd.readDWordUnsigned();
		info.size = cmd.readDWordUnsigned();
		
		return info;
	}
	
	public void set_hw_ver(long hw_ver_bin){
		this.hw_ver_bin = hw_ver_bin;
		// Major is HexUtil.firstBitPos of the bits above the low byte plus one; minor is the low
		// byte, so a raw value ending in 0x05 gives minor 5.
		this.hw_ver_major = HexUtil.firstBitPos(hw_ver_bin >> 8) + 1;
		this.hw_ver_minor = (int) (hw_ver_bin & 0xFF);
	}
	
	public void set_sw_ver(int sw_ver_bin){
		this.sw_ver_bin = sw_ver_bin;
		// Decimal split: raw 215 gives 2.15, and raw 205 gives major 2, minor 5, shown by toString
		// as 2.05.
		this.sw_ver_major = sw_ver_bin / 100;
		this.sw_ver_minor = sw_ver_bin % 100;
	}
	
	@Override
	public String toString() {
		return String.format("hardware: %d.%02d, firmware: %d.%02d, build: %d, MCU s/n: %s",
			hw_ver_major, hw_ver_minor,
			sw_ver_major, sw_ver_minor,
			build_num,
			mcu_sn
			);
	}
	
	private Exception getUnsupportedTypeException(){
		return new Exception("Unsupported type: " + type);
	}
	
	public int getFirmwareAddress() throws Exception {
		if ( type == TYPE_GPS_IMU )
			return GPS_IMU_FIRMWARE_ADDRESS;
		else
			throw getUnsupportedTypeException();
	}
	
	public int getRunAddress() throws Exception {
		if ( type == TYPE_GPS_IMU )
			return GPS_IMU_RUN_ADDRESS;
		else
			throw getUnsupportedTypeException();
	}
	
	public int[] getFirmwarePages() throws Exception {
		if ( type == TYPE_GPS_IMU )
			return new int[] { 2, 3, 4, 5, 6, 7 };
		else
			throw getUnsupportedTypeException();
	}
	
	public void checkFirmware(ExtDeviceInfo frwInfo) throws Exception {
		if ( type == TYPE_GPS_IMU ) {
			// The image passes only if its key matches and its compatibility mask shares a bit
			// within 0x00FFFF00 with this device's raw hardware version; for example, device
			// 0x0201 and mask 0x0600 share 0x0200.
			if(
				frwInfo.key != GPS_IMU_KEY
				|| ( frwInfo.hw_ver_compat & this.hw_ver_bin & 0x00FFFF00 ) == 0
			)
				throw new Exception("Attempt to load inappropriate firmware for this device!");
		}
		else {
			throw getUnsupportedTypeException();
		}
	}
	
	public void checkCRC(byte[] data) throws Exception {
		if ( type == TYPE_GPS_IMU ) {
			CRC32 crc = new CRC32();
			crc.update(data, 0, GPS_IMU_CRC_OFFSET);
			// The CRC32 covers the whole image with the four stored-CRC bytes taken as zeros and
			// is compared with this instance's crc32, so call it on the instance that
			// readFromFirmware built from the same data.
			crc.update(new byte[4]);
			crc.update(data, GPS_IMU_CRC_OFFSET + 4, data.length - (GPS_IMU_CRC_OFFSET + 4));
			CallaLinApp.getLogger()
				.debug(String.format("CRC calculated: %h, stored: %h", crc.getValue(), crc32));
			if ( crc.getValue() != crc32 )
				throw new Exception("CRC32 check failed!");
		}
		else {
			throw getUnsupportedTypeException();
		}
	}
	
}
