/*
 * Writes a board file of type 12 under <tmp>/files and points callalin.workdir at the folder, so
 * that DataPlotView.create picks BodeTestDataView for the file id. The view must build two series
 * of three points from it, with x taken from the sample index and the board cycle time. The old
 * work directory property is restored afterwards.
 */
package sbgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.jfree.data.xy.XYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.object.BoardInfo;

public class BodeTestDataViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bodeTestFileIsPlotted() throws Exception {
		// a board file of type 12 as TabbedPanelService saves it: <workdir>/files/file<id>
		int fileId = (12 << 8) | 1;
		// A 32-byte header whose first little-endian short is the sample count, 3, then three
		// samples of two floats each: (1, 0.5), (-1, -0.25), (2, 1).
		ByteBuffer b = ByteBuffer.allocate(32 + 3 * 8).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(0, (short) 3);
		b.position(32);
		b.putFloat(1f).putFloat(0.5f).putFloat(-1f).putFloat(-0.25f).putFloat(2f).putFloat(1f);
		File files = tmp.newFolder("files");
		Files.write(new File(files, "file" + fileId).toPath(), b.array());

		String old = System.getProperty("callalin.workdir");
		System.setProperty("callalin.workdir", tmp.getRoot().getPath());
		try {
			DataPlotView view = DataPlotView.create(fileId, "file" + fileId);
			assertTrue(view instanceof BodeTestDataView);
			XYDataset ds = view.dataset[0];
			assertEquals(2, ds.getSeriesCount());
			assertEquals(3, ds.getItemCount(0));
			// Series 0 takes the first float of each sample and series 1 the second, so item 1 of
			// series 0 is -1 and item 2 of series 1 is 1.
			assertEquals(-1.0, ds.getYValue(0, 1), 0);
			assertEquals(1.0, ds.getYValue(1, 2), 0);
			// Item i lies at i * CYCLE_TIME_US / 1000, so item 2 lies two cycles in, in
			// milliseconds.
			assertEquals(2 * BoardInfo.CYCLE_TIME_US / 1000.0, ds.getXValue(1, 2), 1e-6);
		} finally {
			if (old == null) System.clearProperty("callalin.workdir");
			else System.setProperty("callalin.workdir", old);
		}
	}
}
