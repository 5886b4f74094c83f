/*
 * Holds a table of ten serial link slots that route device ports to functions, converts it to and
 * from a packed byte image with a CRC, and checks it for conflicts. parse() fills the slots from a
 * 64-byte image and pack() writes them back in the same layout. Both rely on the port field layout
 * that getDevice() and getPortNum() decode. checkErrors() and getRouteInfo() walk the same slots
 * array and use findTransparentUART() to pair the two ends of a transparent link. The slots array
 * is shared state that parse(), makeEmptySlots() and clone() replace or copy as a whole.
 */
package sbgc.object;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

import sbgc.service.SerialCommand;
import sbgc.utils.FileUtil;

public class SerialLinkCfg implements Cloneable {
   	final static Logger logger = Logger.getLogger(SerialLinkCfg.class.getName());
   	
   	// Functions
   	public static final int FUNCTION_SBGC32_SERIAL_API = 1;
   	public static final int FUNCTION_GPS_IMU_SERIAL_API = 2;
   	public static final int FUNCTION_TRANSPARENT_UART = 3;
   	public static final int FUNCTION_GNSS_START = 4;
   	/**
   	 * Function codes 4 to 7 are the GNSS receiver roles and 8 to 10 are the virtual ports; the
   	 * function field is packed into 4 bits, so codes up to 15 survive pack() and parse().
   	 */
   	public static final int FUNCTION_GNSS_END = 7;
   	public static final int FUNCTION_VIRT_PORT_START = 8;
   	public static final int FUNCTION_VIRT_PORT_END = 10;   	

   	/**
   	 * Indexed directly by function code, with entry 0 as the placeholder for an unset function;
   	 * codes past the last entry, such as the virtual port range, are shown by getFunctionName() as
   	 * unknown.
   	 */
   	public static final String[] FUNCTION_NAMES = {
   		"?",
   		"SBGC32 Serial API",
   		"GPS_IMU Serial API",
   		"Transparent serial",
   		"GPS_IMU GNSS receiver (primary)",
   		"GPS_IMU GNSS receiver (secondary)",
   		"GPS_IMU GNSS receiver (RTK rover)",
   		"GPS_IMU GNSS receiver (RTK moving base)",
   	};	

   	// Devices
   	public static final int DEVICE_SBGC32 = 1;
   	public static final int DEVICE_GPS_IMU = 2;
   	public static final int DEVICE_CAN_IMU_MAIN = 3;
   	public static final int DEVICE_CAN_IMU_FRAME = 4;   	
   	
   	/**
   	 * Indexed by the device number that getDevice() extracts from a port value; index 0 means no
   	 * device.
   	 */
   	public static final String[] DEVICE_NAMES = {
   		"?",
   		"SBGC32",
   		"GPS_IMU",
   		"CAN_IMU(main)",
   		"CAN_IMU(frame)",
   	};	
   	
   	// Ports
   	public static final String[][] PORT_NAMES = {
   		null, // nothing for 0
   		{ "UART1", "RC_SERIAL", "UART2", "USB_VCP / UART3" }, // For SBGC32
   		{ "UART1", "UART2" }, // For GPS_IMU
   		{ "UART1", "UART2" }, // For CAN_IMU(main)
   		{ "UART1", "UART2" }, // For CAN_IMU(frame)
   	};

   	// Number of slots and size of one packed slot in bytes
	public static final int SLOT_NUM = 10;
	/**
	 * Each packed slot takes 6 bytes: a 16-bit word holding function, port and target port, a byte
	 * with baud index and parity, a timeout byte and a 16-bit reserved word.
	 */
	public static final int SLOT_SIZE = 6;  
    
   	// Data storage format versions
    public static final int STORAGE_FORMAT_VERSION_MIN = 1;
    /**
     * parse() accepts any version of at least the minimum but rejects it after the CRC check if
     * its upper nibble is set; pack() always writes the current version, not the version field.
     */
    public static final int STORAGE_FORMAT_VERSION_CUR = 1;    	
    
    //==========================================================================
    //============================ OBJECT ======================================
    //==========================================================================
    public int version = STORAGE_FORMAT_VERSION_CUR;
    public int reserved = 0;
    /**
     * Holds SLOT_NUM entries after construction, after makeEmptySlots() and after a parse() that
     * gets past the version byte; equals() and clone() also accept null here.
     */
    public SerialLinkCfgSlot[] slots;

    public SerialLinkCfg() {
    	makeEmptySlots();
    }
    
    /**
     * Replaces the whole array with new default slots whose port and function are 0, so every slot
     * is disabled.
     */
    public void makeEmptySlots() {
        slots = new SerialLinkCfgSlot[SLOT_NUM];
        for(int i=0;i<slots.length;i++) {
        	SerialLinkCfgSlot slot = new SerialLinkCfgSlot();
        	slots[i] = slot;
        }
    }
        
    /**
     * A version byte below the minimum (0) marks an empty image: only a debug message is logged
     * and the current slots are kept. Otherwise every slot is decoded and the CRC over all bytes
     * read so far is compared with the stored one. A mismatch is tolerated only when no slot is
     * enabled, and then the slots are reset to empty.
     */
    public void parse(byte[] data) throws Exception {
    	
    	// Expected size is 10 slots × 6 bytes + 4 = 64: the version and reserved bytes before the
    	// slots and the 16-bit CRC after them.
    	if(data.length != SLOT_NUM*SLOT_SIZE + 4) {
   			throw new Exception("Incorrect data size (" + data.length + ")");
    	}
    	
        SerialCommand tmp = new SerialCommand(0, data);
        
        int ver = tmp.readByte();
       	if(ver >= STORAGE_FORMAT_VERSION_MIN) {
       		version = ver;
        	reserved = tmp.readByte();
        	boolean notEmpty = false;
	        // The new array is assigned before decoding, so if a later check throws, the decoded
	        // slots are already in place.
	        slots = new SerialLinkCfgSlot[SLOT_NUM];
	        for(int i=0;i<slots.length;i++) {
	        	SerialLinkCfgSlot slot = new SerialLinkCfgSlot();
	        	// Low 4 bits are the function, the next 6 bits the port and the top 6 bits the
	        	// target port; for example, word 9315 gives function 3, port 6 (SBGC32.UART2) and
	        	// target port 9 (GPS_IMU.UART2).
	        	int t = tmp.readWordUnsigned();
	        	slot.function = (t & 0x0F);
	        	slot.port = (t>>4) & 0x3F;
	        	slot.target_port = (t>>10) & 0x3F;
	        	// Low 4 bits hold the baud rate index and bits 4 to 5 hold the parity.
	        	t = tmp.readByte();
	        	slot.baud_idx = (t & 0x0F);
	        	slot.parity = (t>>4) & 0x03;
	        	slot.timeout_ms = tmp.readByte();
	        	slot.reserved = tmp.readWordUnsigned();
	        	slots[i] = slot;
	        	if(slot.isEnabled()) {
	        		notEmpty = true;
	        	}
	        }
	        
	        // Checking CRC
        	int crc16 = FileUtil.crc16_sbgc32(tmp.data, 0, tmp.pos);
        	// The CRC covers every byte read before this point: the version byte, the reserved
        	// byte and all slots. The stored value comes right after them.
        	int crc16_file = tmp.readWordUnsigned();
	        if(crc16 != crc16_file) {
	        	// We consider blank settings (all ports are disabled) to be OK but raise exception otherwise
	        	if(notEmpty) {
	        		throw new Exception("Bad CRC (calculated " + crc16 + " != stored " + crc16_file + ")");
	        	}
	        	else {
	           		logger.debug("SerialLinkCfg.parse() CRC failed, skip for empty configuration");
	        		// Discards the decoded values, so every slot is back to its defaults.
	        		makeEmptySlots();
	        	}
	        }
	        else {
	        		
		       	// Checking data version after the CRC to avoid errors caused by accidental version value
			   	if((version & 0xF0) > 0) {
			   		// A version with any bit of 0xF0 set, such as 0x11, is rejected here even
			   		// though its CRC matched.
			   		throw new Exception("Incompatible storage format version! Please use GUI version compatible with this firmware");
			   	}
			
	        }
       	}
	   	else {
	    	logger.debug("SerialLink configuration is empty");
	   	}

    }
    
   	/**
   	 * Any exception from parse() propagates; an image whose version byte is 0 yields all-empty
   	 * slots.
   	 */
   	public static SerialLinkCfg parseFromByteArray(byte[] data) throws Exception {
		SerialLinkCfg cfg = new SerialLinkCfg();
		cfg.parse(data);
		return cfg;
	}
    
    /**
     * Encodes the slots in the layout parse() reads. Each field is masked to its bit width, so
     * out-of-range values are truncated; for example, a port of 70 is stored as 6.
     */
    public byte[] pack() throws Exception {
    	
    	if(slots == null) {
    		throw new Exception("Configuration is empty!");
    	}
    	
    	if(slots.length != SLOT_NUM) {
    		throw new Exception("Wrong number of slots (" + slots.length + ")");
    	}
    	
    	SerialCommand tmp = new SerialCommand(0);
    	tmp.writeByte(STORAGE_FORMAT_VERSION_CUR);
    	tmp.writeByte(reserved);
    	for(SerialLinkCfgSlot slot : slots) {
    		tmp.writeWord((slot.function & 0x0F) | ((slot.port & 0x3F) << 4) | ((slot.target_port & 0x3F) << 10));
    		tmp.writeByte((slot.baud_idx & 0x0F) | ((slot.parity & 0x03) << 4));
    		tmp.writeByte(slot.timeout_ms);
    		tmp.writeWord(slot.reserved);
    	}
    	
    	// Calculating and adding the CRC
    	tmp.writeWord(FileUtil.crc16_sbgc32(tmp.data, 0, tmp.len));
    	
    	// Trims the buffer to the bytes actually written, which is 64 for ten slots.
    	return Arrays.copyOfRange(tmp.data, 0, tmp.len);

    }
    
    // Returns list of errors
    public ArrayList<String> checkErrors() {
    	// Slots with port 0 are unused and skipped, and an empty list means no problem was found;
    	// each message starts with the slot number counted from 1.
    	ArrayList<String> errors = new ArrayList<String>();
    	if(slots != null) {
    		for(int i=0;i<slots.length;i++) {
    			SerialLinkCfgSlot s = slots[i];
    			String slotName = "Slot " + (i+1) + ": ";
    			if(s.port != 0) {
    				// The device is taken from the upper bits of the port value; for example, port
    				// 6 belongs to device 1 (SBGC32).
    				int device = getDevice(s.port);
    				if(s.function != 0) {
    					
    					// Check if serial API function is applied to the device with local serial API
						if((s.function == FUNCTION_SBGC32_SERIAL_API && device == DEVICE_SBGC32) || (s.function == FUNCTION_GPS_IMU_SERIAL_API && device == DEVICE_GPS_IMU)) {
    						errors.add(slotName + "Serial API is a local function for this device");
    					}
    					
    					// Check transparent serial
    					if(s.function == FUNCTION_TRANSPARENT_UART) {
    						// A transparent link needs a target on another device plus a slot on
    						// that target that points back: for port 6 with target 9 there must
    						// also be a slot with port 9 and target 6.
    						if(s.target_port != 0) {
        						// Target must be on another device and have a matching reverse slot
        						int targetDevice = getDevice(s.target_port);
        						// A nonzero target below 4 decodes to device 0 and also produces
        						// the different-device error.
        						if(targetDevice > 0 && targetDevice != device) {
            						int idx = findTransparentUART(s.target_port, s.port);
            						if(idx < 0) {
            							errors.add(slotName + "the other end of the transparent UART is not configured");
            						}
        						}
        						else {
        							errors.add(slotName + "target port should be on a different device");
        						}
        					}
    						else {
    							errors.add(slotName + "target port for transparent UART is not specified");
    						}
    					}
    					
    					// Check port uniqueness
    					for(int j=0;j<i;j++)	{
							// Only earlier slots are compared, so each duplicate is reported once,
							// on the later slot, whatever function the earlier slot has.
							if(slots[j].port == s.port) {
								errors.add(slotName + " port " + SerialLinkCfg.getDevicePortName(s.port) + " is already used in slot#" + (j+1));
							}
    					}
    					
    					// Check SBGC32 ports validity
    					if(device == DEVICE_SBGC32) {
    						// Without current board parameters this check is skipped. Otherwise
    						// the board-side function of the port is looked up by converting the
    						// 0-based port number to the board's 1-based numbering.
    						BoardParams params = BoardParams.getCurParams();
    						if(params != null) {
    							int portNum = getPortNum(s.port);
    	    					String func = params.getPortFunction(SerialLinkCfg.portNumToSbgc32Port(portNum));
    							if(func != "Serial API") {    								
    	    						errors.add(slotName + " port " + SerialLinkCfg.getDevicePortName(s.port) + (func == null ? "function can't be detected" : (func == "disabled") ? " is not enabled" : (" is occupied by other function '" + func + "'")));
    							}
    						}
    					}

    				}
    				else {
    					// A slot with a port but function 0 is reported, while a slot with port 0
    					// is ignored even if it has a function.
    					errors.add(slotName + "function is not specified");
    				}
    			}
    		}
    	}
    	return errors;
    }

    /**
     * Returns the index of the first transparent UART slot with exactly this port and target, or
     * -1 if there is none; callers pass the swapped pair to find the reverse end. It expects slots
     * to be non-null.
     */
    public int findTransparentUART(int port, int target_port) {
        for(int j=0;j<slots.length;j++) {
        	if(slots[j].function == FUNCTION_TRANSPARENT_UART && slots[j].port == port && slots[j].target_port == target_port) {
        		return j;
        	}
        }
        return -1;
    }
    
    /**
     * SBGC32 board ports are numbered from 1 while port numbers here start at 0; for example,
     * board port 1 is UART1, port number 0.
     */
    public static int sbgc32PortToPortNum(int sbgc32Port) {
    	return sbgc32Port - 1;
    }
    
    public static int portNumToSbgc32Port(int portNum) {
    	return portNum + 1;
    }
    
    /**
     * Builds one text line per active slot. A forDevice below 1 selects every device and a
     * forPortNum below 0 selects every port. When a device is given, each line shows only the port
     * name; otherwise it shows the device-qualified name.
     */
    public ArrayList<String> getRouteInfo(int forDevice, int forPortNum) {
    	ArrayList<String> info = new ArrayList<String>();
    	if(slots != null) {
    		for(int i=0;i<slots.length;i++) {
    			SerialLinkCfgSlot s = slots[i];
    			int device = SerialLinkCfg.getDevice(s.port);
    			int portNum = SerialLinkCfg.getPortNum(s.port);
    			StringBuilder b = new StringBuilder();
    			if(s.port != 0 && s.function != 0 && (forDevice < DEVICE_SBGC32 || forDevice == device) && (forPortNum < 0 || forPortNum == portNum)) {
    				b.append((forDevice > 0 ? SerialLinkCfg.getPortName(device, portNum) : SerialLinkCfg.getDevicePortName(s.port)) + " - " + SerialLinkCfg.getFunctionName(s.function));
    				if(s.function == FUNCTION_TRANSPARENT_UART) {
    					b.append(" - " + SerialLinkCfg.getDevicePortName(s.target_port));
    					// Hiding transparent serial entries to avoid duplication when showing for all entries (in this case all single TU are linked in slot with one function and add two entries to the route table)
    					if(forPortNum < 0) {
							// The index test keeps the first slot of the pair and drops the
							// second, warning included.
							int idx = findTransparentUART(s.target_port, s.port);
							if(idx >= 0 && idx < i) {
								continue; 
							}
    					}
    				}
    				// Add WARNING for UART1
    				if( (device == DEVICE_SBGC32 && portNum == 0) || (getDevice(s.target_port) == DEVICE_SBGC32 && getPortNum(s.target_port) == 0) ) {
						// Added when either the slot's own port or its target is SBGC32 port
						// number 0.
						b.append(" (WARNING: UART1 is required for the GUI connection!)");
    				}
    				info.add(b.toString());
    			}
    		}
    	}
    	return info;
    }
    
    /**
     * Formats a port value as device.port, so 6 gives "SBGC32.UART2". A port of 0 or below gives
     * "not specified", and a device outside DEVICE_NAMES gives unknown_device<n> followed by an
     * unknown port name.
     */
    public final static String getDevicePortName(int port) {
    	StringBuilder b = new StringBuilder();
    	if(port > 0) {
        	int device = SerialLinkCfg.getDevice(port);
        	if(device > 0 && device < DEVICE_NAMES.length) {
        		b.append(DEVICE_NAMES[device]);
        	}
        	else {
        		b.append("unknown_device<" + device + ">");
        	}
        	b.append(".");
        	b.append(SerialLinkCfg.getPortName(device, SerialLinkCfg.getPortNum(port)));
    	}
    	else {
    		b.append("not specified");
    	}
    	
    	return b.toString();
    }
    
    /**
     * Falls back to unknown_port<n> for device 0, for a device past PORT_NAMES, or for a port
     * number past that device's list, such as device 2 with port number 3.
     */
    public final static String getPortName(int device, int portNum) {
    	String[] portNames = (device > 0 && device < PORT_NAMES.length ? PORT_NAMES[device] : null);
    	if(portNum >= 0 && portNames != null && portNum < portNames.length) {
			return portNames[portNum];
		}
		return "unknown_port<" + portNum + ">";
    }
    
    /**
     * Bits 2 to 5 of a port value hold the device and bits 0 to 1 the port number on it, so port 9
     * is device 2, port number 1.
     */
    public static int getDevice(int port) {
    	return (port >> 2) & 0xF;
    }
    
    public static int getPortNum(int port) {
    	return port & 0x3;
    }
    
	public static String getFunctionName(int function) {
    	return (function > 0 && function < FUNCTION_NAMES.length ? FUNCTION_NAMES[function] : "unknown function<" + function + ">");
    }
    
    /**
     * Compares the slot arrays element by element only; version and reserved are ignored, so two
     * images that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o)
    {
    	if(o == null || !(o instanceof SerialLinkCfg)) {
    		return false;
    	}
    	else {
    		SerialLinkCfg p = (SerialLinkCfg)o;
    		if(slots == null) {
    			return (p.slots == null);
    		}
    		else {
    			if(p.slots == null || slots.length != p.slots.length) return false;

    			for(int i=0;i<slots.length;i++) {
    				if(!slots[i].equals(p.slots[i]))
    					return false;
    			}
    			return true;
    		}
    	}
    }

	/**
	 * Copies the slot array and clones each non-null slot, so editing the copy leaves this
	 * object's slots untouched; version and reserved come along with super.clone(). Returns null
	 * if cloning throws.
	 */
	@Override
	public SerialLinkCfg clone() {
		try {
			SerialLinkCfg copy = (SerialLinkCfg)super.clone();
			copy.slots = (slots == null ? null : Arrays.copyOf(slots, slots.length));
			for(int i=0;copy.slots != null && i<copy.slots.length;i++) {
				if(slots[i] != null)
					copy.slots[i] = slots[i].clone();
			}
			return copy;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
}
