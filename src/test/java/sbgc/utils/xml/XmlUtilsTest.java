/*
 * Saves board parameters as profile XML and loads them back. Saving clones the params, calls
 * onBeforeSaveFile on the copy and serialises a BoardParamsSavedData through an XStream set up
 * with an optional set of allowed elements. Loading runs loadProfileXML against the current params
 * and joins the result onto a clone of them. The tests check that a full save reloads to the same
 * XML, and that a template limits the saved elements while the left-out ones keep the current
 * values.
 */
package sbgc.utils.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardParamsSavedData;
import sbgc.utils.FileUtil;

/**
 * Profile files: saved the way CallaLinView._saveProfile does, loaded the way CallaLinView.loadProfile does
 */
public class XmlUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File saveProfile(BoardParams params, int profileId, HashSet<String> allowedElements) throws Exception {
		// onBeforeSaveFile runs on the copy, not on the params the test passes in.
		BoardParams copy = params.clone();
		copy.onBeforeSaveFile();
		String xml = XmlUtils.configureXStream(allowedElements)
				.toXML(new BoardParamsSavedData(copy, profileId, BoardInfo.getBoardInfo()));
		File f = tmp.newFile();
		FileUtil.save(f.getAbsolutePath(), xml);
		return f;
	}

	private BoardParams loadProfile(File f, BoardParams cur, int profileId) throws Exception {
		BoardParamsSavedData data = XmlUtils.loadProfileXML(f, cur, cur.profiles[profileId]);
		// The join works on a clone of cur, and the template test reuses the same cur for two
		// loads.
		return data.join(cur.clone(), profileId);
	}

	private static String toXml(BoardParams p, int profileId) {
		// No element filter and no board info are passed here, unlike saveProfile.
		return XmlUtils.configureXStream(null).toXML(new BoardParamsSavedData(p, profileId, null));
	}

	@Test
	public void savedProfileLoadsBackEqual() throws Exception {
		BoardParams params = new BoardParams();
		params.profiles[1].P_f[0] = 42;
		params.profiles[1].gyroTrust = 77;
		File f = saveProfile(params, 1, null);

		BoardParams loaded = loadProfile(f, new BoardParams(), 1);
		assertEquals(42, loaded.profiles[1].P_f[0], 0);
		// Comparing the whole XML text checks every saved field, not just the one value asserted
		// above.
		assertEquals(FileUtil.read(f.getAbsolutePath()).toString(), toXml(loaded, 1));
	}

	@Test
	public void saveUsingTemplateKeepsOnlyTemplateElements() throws Exception {
		File template = tmp.newFile("t.profile");
		FileUtil.save(template.getAbsolutePath(),
				"<saved-configuration>\n  <profile>\n    <P__f>\n      <float>1.0</float>\n    </P__f>\n  </profile>\n"
				+ "</saved-configuration>\n");
		BoardParams params = new BoardParams();
		params.profiles[1].P_f[0] = 42;
		params.profiles[1].I_f[0] = 9;
		File f = saveProfile(params, 1, XmlUtils.parseAllowedTagsFromProfileTemplate(template.getAbsolutePath()));

		String xml = FileUtil.read(f.getAbsolutePath()).toString();
		assertTrue(xml, xml.contains("<P__f>"));
		// The template lists only P__f inside profile, so I__f, the board-level element and appVer
		// are left out of the file.
		assertFalse(xml, xml.contains("<I__f>") || xml.contains("<board-params") || xml.contains("<appVer>"));

		// the elements left out keep the current values on load, the versions too: no old-version migration runs
		BoardParams cur = new BoardParams();
		cur.profiles[1].I_f[0] = 5;
		cur.profiles[1].d_lpfFreq[0] = 30;
		BoardParams loaded = loadProfile(f, cur, 1);
		assertEquals(42, loaded.profiles[1].P_f[0], 0);
		// I_f keeps cur's 5, not the 9 set in params, because I__f was not saved.
		assertEquals(5, loaded.profiles[1].I_f[0], 0);
		assertEquals(30, loaded.profiles[1].d_lpfFreq[0]);

		// all profiles: the profile selected while loading takes the current values too
		FileUtil.save(template.getAbsolutePath(), "<saved-configuration>\n  <all-profiles>\n    <profile>\n      <P__f>\n"
				+ "        <float>1.0</float>\n      </P__f>\n    </profile>\n  </all-profiles>\n</saved-configuration>\n");
		// Profile id -1 saves all profiles under all-profiles. Loading into profile 1 still gives
		// 42 from the file, and 5 and 30 from cur.
		f = saveProfile(params, -1, XmlUtils.parseAllowedTagsFromProfileTemplate(template.getAbsolutePath()));
		loaded = loadProfile(f, cur, 1);
		assertEquals(42, loaded.profiles[1].P_f[0], 0);
		assertEquals(5, loaded.profiles[1].I_f[0], 0);
		assertEquals(30, loaded.profiles[1].d_lpfFreq[0]);
	}
}
