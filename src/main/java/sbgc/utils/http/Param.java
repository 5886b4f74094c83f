/*
 * Holds the literal parameter names, and the action values, used to build HTTP requests. It has no
 * behaviour, only string constants, so each value is the exact key text written wherever the
 * constant is used.
 */
package sbgc.utils.http;

/**
 * HTTP Request parameter names and values
 */
public class Param {
	// Action request parameter and values
	public static final String ACTION							= "act";
	/**
	 * These are values for the ACTION key rather than parameter names, and each selects a server
	 * operation.
	 */
	public static final String SBGC_FIRMWARE_INFO				= "sbgc.firmware_info";
	public static final String SBGC_GET_FIRMWARE				= "sbgc.get_firmware";
	public static final String SBGC_SET_FIRMWARE				= "sbgc.set_firmware";

	// User info
	public static final String EMAIL							= "email";
	/**
	 * Changing any value changes the key text everywhere the constant is used, so the values must
	 * keep matching what the server expects.
	 */
	public static final String COUNTRY							= "country";
	public static final String PASSWORD							= "password";
	public static final String SESSION							= "session";
	
	// Board info
	public static final String DEVICE_ID						= "device_id";
	public static final String BOARD_VER						= "board_ver";
	public static final String FIRMWARE_VER						= "firmware_ver";
	public static final String LANG								= "lang";
	public static final String SIGN								= "sign";
	public static final String MCU_ID                           = "mcu_id";
	public static final String BOARD_ID							= "board_id";
	public static final String BOARD_VERSION					= "board_version";
	public static final String BOARD_FEATURES					= "board_features";
	
	// Firmware info
	public static final String VERSION							= "version";
	/**
	 * The key text mixes styles: "versionId" is camel case, while most other keys use underscores.
	 */
	public static final String VERSION_ID						= "versionId";
	
	// Other params
	public static final String OS								= "os";
	public static final String BIN_FORMAT						= "bin_format";
        public static final String CHECK_BETA                                   = "check_beta";
        public static final String EXPERIMENTAL                                 = "experimental";
	public static final String CHECK_BOARD_FEATURES				= "check_board_features";
	public static final String FLASH_SIZE						= "flash_size";
	public static final String USB_VCP							= "usb_vcp";
}
