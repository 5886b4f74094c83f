/*
 * Holds one driver's reaction settings and stores them as a 5-byte block in extra-config slot 1 of
 * CanDrvSoftParams: a format version byte, the flags word, the hpf byte and the brake byte.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import sbgc.service.SerialCommand;

@XStreamAlias("reaction-params")
public class ReactionParams implements Cloneable {
	public static final int FORMAT_VER_CUR = 0;
	
	public static final int FLAG_INVERTED = 1;
	
	public int drvId = 0;
	
	public int flags = 0;
	public int hpf = 0;
	/**
	 * Brake is 10 only until a read overwrites it, as with the no-argument constructor.
	 */
	public int brake = 10;
	
	public ReactionParams() {
		
	}
	
	/**
	 * Loads the block at once and throws when sp is null.
	 */
	public ReactionParams(int drvId, CanDrvSoftParams sp) throws Exception {
		this.drvId = drvId;
		read(sp);
	}
	
	public void write(CanDrvSoftParams sp) throws Exception {
		if ( sp != null ) {
			SerialCommand cmd = new SerialCommand(0, 5);
			cmd.writeByte(FORMAT_VER_CUR);
			cmd.writeWord(flags);
			cmd.writeByte(hpf);
			cmd.writeByte(brake);
			cmd.checkFull();
			
			sp.setExtraCfgBytes(1, cmd.data);
		}
		else {
			throw new Exception("Can't write configuration: CanDrvSoftParams is null");
		}
	}
	
	private void read(CanDrvSoftParams sp) throws Exception {
		if ( sp != null ) {
			SerialCommand cmd = new SerialCommand(0, sp.getExtraCfgBytes(1, 5));
			// ver ignored
			cmd.readByte();
			
			flags = cmd.readWordUnsigned();
			hpf = cmd.readByte();
			brake = cmd.readByte();
			
			cmd.checkFinished();
		}
		else {
			throw new Exception("Can't read configuration: CanDrvSoftParams is null");
		}
	}
	
	@Override
	public ReactionParams clone() throws CloneNotSupportedException {
		// All fields are primitives, so the shallow copy from super.clone shares nothing with the
		// original.
		return (ReactionParams) super.clone();
	}
	
	@Override
	public boolean equals(Object o) {
		// drvId is left out, so settings of different drivers compare equal when their values
		// match.
		if ( o != null && o instanceof ReactionParams ) {
			ReactionParams p = (ReactionParams) o;
			boolean res  = true;
			res &= flags == p.flags;
			res &= hpf == p.hpf;
			res &= brake == p.brake;
			return res;
		}
		return false;
	}
}
