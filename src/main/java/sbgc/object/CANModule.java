/*
 * Keeps a fixed table of known CAN modules, each with a numeric id, a type and a display name.
 * Lookups turn ids into names and selection lists by scanning the table in order, falling back to
 * "unknown" text or null. It also converts a map from device uid to id to and from packed 13-byte
 * records.
 */
package sbgc.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sbgc.utils.HexUtil;

public class CANModule {
	public final int id;
	public final int type;
	public final String name;
	
	public static final int TYPE_DRV = 1;
	public static final int TYPE_IMU = 2;
	
	private static final String TYPE_NAMES[] = {
		"CAN_Drv",
		"CAN_IMU"
	};
	
	/**
	 * getById() returns the first entry with a matching id, and the order here sets the order of
	 * getOptionsForType().
	 */
	public static final CANModule modules[] = {
		new CANModule(5, TYPE_IMU, "CAN_IMU (main)"),
		new CANModule(6, TYPE_IMU, "CAN_IMU (frame)"),
		new CANModule(7, TYPE_IMU, "GPS_IMU (main)"),
		
		new CANModule(17, TYPE_DRV, "CAN_Drv#1"),
		new CANModule(18, TYPE_DRV, "CAN_Drv#2"),
		new CANModule(19, TYPE_DRV, "CAN_Drv#3"),
		new CANModule(20, TYPE_DRV, "CAN_Drv#4"),
		new CANModule(21, TYPE_DRV, "CAN_Drv#5"),
		new CANModule(22, TYPE_DRV, "CAN_Drv#6"),
		new CANModule(23, TYPE_DRV, "CAN_Drv#7"),
		
		new CANModule(28, TYPE_IMU, "CAN_IMU (main) (old)"),
		new CANModule(29, TYPE_IMU, "CAN_IMU (frame) (old)"),
	};
	
	public CANModule(int _id, int _type, String _name){
		id = _id;
		type = _type;
		name = _name;
	}
	
	public static String getTypeName(int type){
		// The type is a 1-based index into TYPE_NAMES: 1 gives "CAN_Drv" and 2 gives "CAN_IMU",
		// while 0 or 3 give the fallback text.
		if(type>0 && type<TYPE_NAMES.length+1)
			return TYPE_NAMES[type-1];
		else
			return "unknow type "+type;
	}
	
	public static CANModule getById(int id){
		for(CANModule m : modules){
			if(m.id==id)
				return m;
		}
		return null;
	}
	
	public static String getNameById(int id){
		CANModule m = getById(id);
		if(m!=null)
			return m.name;
		else
			return "unknown id "+id;
	}
	
	public static String getTypeNameById(int id){
		CANModule m = getById(id);
		if(m!=null)
			return getTypeName(m.type);
		else
			return "unknown type";
	}
	
	/**
	 * A type of 0 lists every module, and every list starts with the id 0 "not assigned" option.
	 */
	public static List<Sprav> getOptionsForType(int type){
		List<Sprav> list = new ArrayList<>();
		list.add(new Sprav(0, "not assigned"));
		for(CANModule m : modules){
			if(type==0 || type==m.type)
				list.add(new Sprav(m.id, m.name));
		}
		return list;
	}
	
	/**
	 * Each record is 12 uid bytes followed by one id byte, and the map key is the uid in hex. A
	 * trailing record without its id byte makes read() return -1 and throws. A repeated uid
	 * overwrites the earlier value but keeps its original position.
	 */
	public static LinkedHashMap<String, Integer> deviceIdMapFromByteArray(byte arr[]) throws Exception{
		LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
		ByteArrayInputStream bs = new ByteArrayInputStream(arr);
		
		byte uid_arr[] = new byte[12]; //6 words
		while(bs.available()>0){
			int cnt = bs.read(uid_arr);
			int id = bs.read();
			
			if(cnt>0 && id>=0){
				map.put(HexUtil.toHex(uid_arr), id);
			}else{
				throw new Exception("Limit reached!");
			}
		}
		return map;
	}
	
	/**
	 * Inverse of deviceIdMapFromByteArray: each key must be hex for 12 bytes, and only the low 8
	 * bits of the id are written, so 261 becomes 5. Records follow the map's insertion order.
	 */
	public static byte[] deviceIdMapToByteArray(LinkedHashMap<String, Integer> map)throws Exception{
		ByteArrayOutputStream bs = new ByteArrayOutputStream(map.size()*(12+1));
		
		for(Map.Entry<String, Integer> entry : map.entrySet()){
			bs.write(HexUtil.fromHex(entry.getKey()));
			bs.write(entry.getValue()&0xFF);
		}
		
		return bs.toByteArray();
	}
}
