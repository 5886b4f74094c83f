/*
 * Builds TabbedPanelCAN while no board is connected and checks the rows it lays out for the CAN
 * device ID map, including after the map goes through its byte array form as the board would store
 * it. It also checks that values written into the tab's working copy of the driver parameters
 * survive applyBoardParams. A scan against the board stub must merge the found devices with
 * entries already in the map and keep user-chosen ids. Shared static state (current params, the
 * stub) is reset in finally blocks.
 */
package sbgc.ui;

import static callalin.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import board.BoardStub;

import sbgc.object.BoardParams;
import sbgc.object.CANDeviceScanInfo;
import sbgc.object.CANModule;
import sbgc.object.ReactionParams;
import sbgc.service.SerialCommandProcessor;

/**
 * The CAN tab: the rows of the device ID map and the working copy of the CAN driver settings
 * shared with the ExtraMotors tab. Needs a display (Xvfb in CI).
 */
public class CanTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Walks the tab's groups depth first, so rows come in layout order and index i is the i-th row
     * shown.
     */
    static ArrayList<CANModuleIdPanel> rows(TabbedPanelCAN tab) {
        ArrayList<CANModuleIdPanel> rows = new ArrayList<CANModuleIdPanel>();
        collect(tab.getGroups(), rows);
        return rows;
    }

    static void collect(Component[] list, ArrayList<CANModuleIdPanel> rows) {
        for (Component c : list) {
            if (c instanceof CANModuleIdPanel)
                rows.add((CANModuleIdPanel)c);
            else if (c instanceof java.awt.Container)
                collect(((java.awt.Container)c).getComponents(), rows);
        }
    }

    static int shownId(CANModuleIdPanel row) {
        // Reads the id selected in the row's combo box through its model.
        return ((SpravComboBoxModel)row.jComboBoxId.getModel()).getCurrentId();
    }

    /** The tab as the main window builds it, while no board is connected */
    static TabbedPanelCAN newTab() {
        // isConnected is overridden to false, so the tab behaves as if no board were connected.
        return new TabbedPanelCAN(null) {
            @Override
            public boolean isConnected() {
                return false;
            }
        };
    }

    @Test
    public void idMapShowsOneRowPerEntryAndKeepsTheChosenId() throws Exception {
        BoardParams params = new BoardParams();
        params.CAN_device_id_map = new LinkedHashMap<String, Integer>();
        // LinkedHashMap keeps insertion order, and the rows follow it: ids 17, 5 and 0.
        params.CAN_device_id_map.put("0102030405060708090A0B0C", 17);
        params.CAN_device_id_map.put("1112131415161718191A1B1C", 5);
        params.CAN_device_id_map.put("2122232425262728292A2B2C", 0);

        TabbedPanelCAN tab = newTab();
        tab.updateBoardParams(params);
        ArrayList<CANModuleIdPanel> rows = rows(tab);
        assertEquals(3, rows.size());
        assertEquals(5, shownId(rows.get(1)));

        ((SpravComboBoxModel)rows.get(2).jComboBoxId.getModel()).setCurrent(18);
        tab.applyBoardParams(params);

        // as the map is written to the board and read back
        BoardParams back = new BoardParams();
        // Converting to bytes and back gives the map as the board would return it; the first row
        // keeps 17 and the third shows the new 18.
        back.CAN_device_id_map = CANModule.deviceIdMapFromByteArray(CANModule.deviceIdMapToByteArray(params.CAN_device_id_map));
        TabbedPanelCAN shown = newTab();
        shown.updateBoardParams(back);
        rows = rows(shown);
        assertEquals(3, rows.size());
        assertEquals(17, shownId(rows.get(0)));
        assertEquals(18, shownId(rows.get(2)));
    }

    @Test
    public void reactionParamsWrittenToTheWorkingCopySurviveApply() throws Exception {
        BoardParams params = new BoardParams();
        TabbedPanelCAN tab = newTab();
        tab.updateBoardParams(params);

        // as TabbedPanelExtraMotors.applyBoardParams does for driver #2
        ReactionParams rp = new ReactionParams();
        rp.drvId = 2;
        rp.hpf = 77;
        // Working copy index 1 holds driver #2; applying must copy it into
        // params.CAN_Drv_soft_params[1] rather than overwrite it with older values.
        rp.write(tab.getCanDrvSoftParamsTmp(1));
        tab.applyBoardParams(params);

        assertEquals(77, new ReactionParams(2, params.CAN_Drv_soft_params[1]).hpf);
    }

    @Test
    public void scanAddsTheFoundDevicesAndKeepsAssignedIds() throws Exception {
        BoardStub stub = startBoard(tmp.getRoot());
        try {
            connectWithHandshake();
            java.util.HashMap<String, CANDeviceScanInfo> scan = SerialCommandProcessor.sendCmdCanDrvDeviceScan(null);
            // The stub reports three devices on the bus.
            assertEquals(3, scan.size());
            String found = scan.keySet().iterator().next();

            BoardParams params = new BoardParams();
            params.CAN_device_id_map = new LinkedHashMap<String, Integer>();
            params.CAN_device_id_map.put("FFFFFFFFFFFFFFFFFFFFFFFF", 17); // a device not on the bus
            params.CAN_device_id_map.put(found, 6);                       // assigned by the user before
            // The same object is made the current params, and the scan adds entries to its map: 2
            // entries plus 3 found devices, one of them already present, give 4.
            BoardParams.setCurParams(params);
            TabbedPanelCAN tab = newTab();
            tab.updateBoardParams(params);
            tab.onDeviceScan(scan);

            ArrayList<CANModuleIdPanel> rows = rows(tab);
            assertEquals(4, rows.size());
            // The unlisted device keeps its row marked "no", the found one is marked "yes" and
            // still shows its earlier id 6.
            assertEquals("no", rows.get(0).jLabelConnected.getText());
            assertEquals("yes", rows.get(1).jLabelConnected.getText());
            assertEquals(6, shownId(rows.get(1)));
            assertEquals(4, params.CAN_device_id_map.size());

            // an ID chosen after the scan stays when the connection closes
            ((SpravComboBoxModel)rows.get(1).jComboBoxId.getModel()).setCurrent(0);
            // Rebuilding the rows through updateBoardVerUI must keep the id chosen after the scan.
            tab.updateBoardVerUI();
            assertEquals(0, shownId(rows(tab).get(1)));
        } finally {
            stopBoard(stub);
            // Resets the static current params so later tests do not see this map.
            BoardParams.setCurParams(new BoardParams());
        }
    }
}
