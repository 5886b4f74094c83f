package sbgc.ui;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.service.CommandResponseListener;
import sbgc.service.SerialCommand;

/**
 * Values edited in the Hardware tab are written to the board stand-in with BoardParams' own write
 * commands, read back with its read commands and show in the tab again. Needs a display (Xvfb in CI).
 */
public class HardwareSettingsTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    BoardStub stub;

    @Before
    public void setUp() throws Exception {
        stub = startBoard(tmp.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        stopBoard(stub);
        BoardParams.setCurParams(new BoardParams()); // replaced by the unrequested-reply path of the reads
    }

    static Component inTab(ITabbedPanel tab, String name) {
        for (Component group : tab.getGroups()) {
            Component found = first((Container)group, c -> name.equals(c.getName()));
            if (found != null)
                return found;
        }
        return null;
    }

    /** The tab as the main window builds it; its buttons only follow the connection state */
    static TabbedPanelHardwareSettings newTab() {
        return new TabbedPanelHardwareSettings(null) {
            @Override
            public boolean isConnected() {
                return false;
            }
        };
    }

    /** Reads profile 0 as ParamsReaderThread does */
    static BoardParams readParams(BoardInfo info) throws Exception {
        BoardParams params = new BoardParams();
        for (int id : new int[] { 21, 33, 62 }) {
            SerialCommand cmd = new SerialCommand(id, 1);
            cmd.writeByte(0);
            SerialCommand resp = CommandResponseListener.sendCommandAndWaitAnswer(cmd, 3000);
            assertNotNull(resp);
            assertEquals(0, resp.readByte());
            params.parse(resp, 0, info);
        }
        return params;
    }

    @Test
    public void sensorAxisAndMagLinkAreWrittenAndReadBack() throws Exception {
        BoardInfo info = connectWithHandshake();

        BoardParams params = readParams(info);
        TabbedPanelHardwareSettings tab = newTab();
        tab.updateBoardParams(params);
        JComboBox top = (JComboBox)inTab(tab, "jComboBoxAxisTop");
        assertEquals("Z", top.getSelectedItem()); // the stand-in's default
        top.setSelectedItem("-Y");
        ((JSpinner)inTab(tab, "jSpinnerMagLinkPitch")).setValue(12.34f);
        tab.applyBoardParams(params);

        // written as ParamsWriterThread does
        for (int id : new int[] { 22, 34, 63 })
            assertTrue(CommandResponseListener.sendCommandAndWaitConfirm(params.formatWriteCommand(0, id, info), 3000));

        TabbedPanelHardwareSettings shown = newTab();
        shown.updateBoardParams(readParams(info));
        assertEquals("-Y", ((JComboBox)inTab(shown, "jComboBoxAxisTop")).getSelectedItem());
        assertEquals("X", ((JComboBox)inTab(shown, "jComboBoxAxisRight")).getSelectedItem());
        assertEquals(12.34f, ((Number)((JSpinner)inTab(shown, "jSpinnerMagLinkPitch")).getValue()).floatValue(), 0.001f);
    }
}
