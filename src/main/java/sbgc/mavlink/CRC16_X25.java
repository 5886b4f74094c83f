package sbgc.mavlink;

/**
 * MAVLink checksum: CRC-16/MCRF4XX (X.25 polynomial, reflected, initial value 0xFFFF, no final XOR)
 */
public class CRC16_X25 {
	private int crc;

	public CRC16_X25() {
		init();
	}

	public void init() {
		crc = 0xFFFF;
	}

	public void append(int b) {
		int t = (b ^ crc) & 0xFF;
		t = (t ^ (t << 4)) & 0xFF;
		crc = ((crc >> 8) ^ (t << 8) ^ (t << 3) ^ (t >> 4)) & 0xFFFF;
	}

	public void append(byte[] buf, int off, int len) {
		for (int i = off; i < off + len; i++) {
			append(buf[i] & 0xFF);
		}
	}

	public int get() {
		return crc;
	}
}
