/*
 * Stores one routing slot's unpacked fields as SerialLinkCfg reads and writes them; a slot counts
 * as enabled only when both port and function are above 0.
 */
package sbgc.object;

public class SerialLinkCfgSlot implements Cloneable {
	public int port;
	public int function;
	public int target_port;
	public int baud_idx;
	public int parity;
	public int timeout_ms = 10;
	public int reserved;
	
	public boolean isEnabled() {
		return (port > 0 && function > 0);
	}
	
	/**
	 * Every field is an int, so the shallow copy from super.clone() is a full copy.
	 */
	public SerialLinkCfgSlot clone() throws CloneNotSupportedException
   	{
   		return (SerialLinkCfgSlot)super.clone();
   	}
	
	@Override
    public boolean equals(Object o)
    {
    	if(o == null || !(o instanceof SerialLinkCfgSlot)) {
    		return false;
    	}
    	else {
    		SerialLinkCfgSlot p = (SerialLinkCfgSlot)o;
    		boolean res = true;
    		res &= (port == p.port);
    		res &= (function == p.function);
    		res &= (target_port == p.target_port);
    		res &= (baud_idx == p.baud_idx);
    		res &= (parity == p.parity);
    		res &= (timeout_ms == p.timeout_ms);
    		res &= (reserved == p.reserved);
    		return res;
    	}
    }
}
