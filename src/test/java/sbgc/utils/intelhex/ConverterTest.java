/*
 * Writes Intel HEX lines to a temporary file and checks that FileUtil.readFirmwareFromFile builds
 * a flat image from a start address, fills bytes that no record covers with 0xFF, and throws on a
 * record whose checksum does not match.
 */
package sbgc.utils.intelhex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.utils.FileUtil;

public class ConverterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File writeHex(String... lines) throws Exception {
		File f = tmp.newFile("fw.hex");
		FileWriter w = new FileWriter(f);
		for (String l : lines) w.write(l + "\r\n");
		w.close();
		return f;
	}

	@Test
	public void hexBecomesImageFromStartAddressWithGapFilled() throws Exception {
		File f = writeHex(
				":020000040800F2",      // upper address 0x0800
				":0400000001020304F2",  // 0x08000000: 01 02 03 04
				":02000600AABB93",      // 0x08000006: AA BB (gap at 4..5)
				":00000001FF");
		byte[] image = FileUtil.readFirmwareFromFile(f, 0x08000000);
		// The image runs from 0x08000000 to 0x08000007, and offsets 4 and 5 are not in any record,
		// so they read 0xFF.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, (byte) 0xFF, (byte) 0xFF, (byte) 0xAA, (byte) 0xBB }, image);
	}

	@Test(expected = Exception.class)
	public void badChecksumIsRejected() throws Exception {
		// The same data record as in the first test, but with its checksum byte F3 instead of F2.
		File f = writeHex(":0400000001020304F3", ":00000001FF");
		FileUtil.readFirmwareFromFile(f, 0);
	}
}
