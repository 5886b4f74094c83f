/*
 * Redirects the settings working directory to a temporary folder and starts an update server from
 * AppTestSupport on temporary firmware and backup folders. It then sends backup save and fetch
 * requests through the program's own HTTP request and transport factories and checks the reply
 * fields. setUp and tearDown both reload Settings, so no working directory leaks between tests.
 */
package sbgc.utils.http;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.utils.Settings;
import updateserver.UpdateServer;

/**
 * Backup manager requests (DialogBackupManager) to and from the update server stand-in over plain HTTP
 */
public class BackupServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	UpdateServer server;

	@Before
	public void setUp() throws Exception {
		System.setProperty(Settings.WORKDIR_PROPERTY, tmp.getRoot().getAbsolutePath());
		Settings.load();
		server = startUpdateServer(tmp.newFolder("fw"), tmp.newFolder("backup"));
	}

	@After
	public void tearDown() {
		// Clears the property instead of restoring an earlier value, then reloads so Settings no
		// longer reads from the temporary folder.
		System.clearProperty(Settings.WORKDIR_PROPERTY);
		Settings.load();
		server.stop();
	}

	/**
	 * Every request uses method 2, the same device id, the given slot and a fixed sign. The extra
	 * params are read as name, value pairs, so ("firmware_ver", "2718") adds firmware_ver=2718.
	 */
	IResponse send(String act, int slot, String... params) throws Exception {
		IRequest request = RequestFactory.getRequest();
		request.setMethod(2);
		request.addParameter("act", act);
		request.addParameter("device_id", "0A0B0C");
		request.addParameter("slot", Integer.toString(slot));
		request.addParameter("sign", "00");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return HttpTransportFactory.getTransport().send(request);
	}

	@Test
	public void backupIsSavedAndFetched() throws Exception {
		IResponse saved = send("sbgc.save_backup", 2, "firmware_ver", "2718", "descr", "Before <tuning> & more", "data", "00FF10AB");
		assertEquals(Integer.valueOf(0), saved.getErrorCode());
		// The description has <, > and &, and must come back unchanged after the save.
		assertEquals("Before <tuning> & more", saved.getResultData().get("slot2_name"));
		assertTrue((String) saved.getResultData().get("slot2_info"), ((String) saved.getResultData().get("slot2_info")).contains("2718"));
		// Only slot 2 was saved, so the reply carries no info for slot 3.
		assertNull(saved.getResultData().get("slot3_info"));

		IResponse fetched = send("sbgc.get_backup", 2);
		assertEquals(Integer.valueOf(0), fetched.getErrorCode());
		assertEquals("00FF10AB", fetched.getResultData().get("data"));
		assertEquals("2718", fetched.getResultData().get("firmware_ver"));
	}
}
