package sbgc.ui;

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
import sbgc.service.ConnectThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.SerialPortService;
import sbgc.utils.Settings;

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
        stub = startBoard(tmp);
    }

    @After
    public void tearDown() throws Exception {
        stopBoard(stub);
    }

    /** Starts the board stand-in and points the program's TCP connection at it */
    static BoardStub startBoard(TemporaryFolder tmp) throws Exception {
        System.setProperty(Settings.WORKDIR_PROPERTY, tmp.getRoot().getAbsolutePath());
        BoardStub stub = new BoardStub();
        int port = stub.start(0);
        Settings.set("tcp.remote_host", "127.0.0.1");
        Settings.set("tcp.remote_port", port);
        Settings.set("serial.protocol_ver", 0);
        return stub;
    }

    /** Connects as the main window does and returns the board info of the handshake */
    static BoardInfo connect() throws Exception {
        SerialCommandProcessor.setCommandListener(SerialCommandDispatcher.getInstance());
        SerialPortService.connect(SerialPortService.PORT_NAME_TCP, false, 0);
        SerialCommandProcessor.applyProtocolVerSettings();
        ConnectThread.initConnection();
        for (int i = 0; i < 100 && !ConnectThread.isConnected; i++) Thread.sleep(100);
        assertTrue("handshake finished", ConnectThread.isConnected);
        return BoardInfo.getBoardInfo();
    }

    /** Leaves the program's static connection state as a fresh start has it */
    static void stopBoard(BoardStub stub) throws Exception {
        SerialPortService.disconnect();
        stub.stop();
        BoardInfo.setBoardInfo(null);
        BoardParams.setCurParams(new BoardParams()); // replaced by the unrequested-reply path of the reads
        ConnectThread.isConnected = false;
        SerialCommandProcessor.applyProtocolVerSettings();
    }

    static Component find(Component c, String name) {
        if (name.equals(c.getName()))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container)c).getComponents()) {
                Component found = find(child, name);
                if (found != null)
                    return found;
            }
        return null;
    }

    static Component inTab(ITabbedPanel tab, String name) {
        for (Component group : tab.getGroups()) {
            Component found = find(group, name);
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
        BoardInfo info = connect();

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
