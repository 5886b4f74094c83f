/*
 * Checks that the option lists ParamsUIFactory builds for parameter combos agree with the tables
 * and lookup helpers they come from. The lists cover encoder types and configurations, serial link
 * ports and functions, MAVLink baud rates, RC map sources and adjustable variables. A list and its
 * table must match in size and, for each id, in the name shown, because combos select by id and
 * the script parser resolves names through the same ids. One test also checks which encoder types
 * firmware 2600 supports.
 */
package sbgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;

import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.SerialLinkCfg;
import sbgc.object.Sprav;
import sbgc.script_parser.script.ScriptCmdParam;
import sbgc.service.SerialPortService;

public class ParamsUIFactoryTest {

	/** Every index of the table is an option of the combo, shown with the table's name */
	private static void assertIndexesTable(ArrayList<Sprav> list, String[] table) {
		// setCurrent(i) must succeed for each table index, so every index needs an entry with that
		// id; the size check after the loop rules out extra entries.
		SpravComboBoxModel model = new SpravComboBoxModel(list);
		for (int i = 0; i < table.length; i++) {
			assertTrue("index " + i, model.setCurrent(i));
			assertEquals(table[i], model.getSelectedItem());
		}
		assertEquals(table.length, list.size());
	}

	@Test
	public void encoderConfigListsFollowTheirTables() {
		assertIndexesTable(ParamsUIFactory.getEncoderCfgList(BoardParams.ENC_TYPE_I2C_DRV2, false), BoardParams.ENC_SUB_TYPE_NAMES);
		assertIndexesTable(ParamsUIFactory.getEncoderCfgList(BoardParams.ENC_TYPE_AKSIM2, true), BoardParams.ENC_TYPE_AKSIM2_TYPES);
		assertEquals(BoardParams.ENC_TYPE_NAMES.size(), ParamsUIFactory.getEncoderList().size());
		assertEquals(BoardParams.CAN_DRV_ENC_TYPE_NAMES.size(), ParamsUIFactory.getCANDrvEncoderList().size());
		// a type without configuration leaves the combo empty (the panel disables it)
		assertEquals(0, ParamsUIFactory.getEncoderCfgList(BoardParams.ENC_TYPE_AS5048B, false).size());
	}

	/** The encoder tab resets a type that the board's firmware does not support */
	@Test
	public void basicEncoderTypesAreSupportedByOlderFirmware() {
		BoardInfo info = new BoardInfo();
		// The encoder feature and firmware version are set on the global BoardInfo, which is what
		// is_encoder_supported_by_main_ctrl reads; the finally block clears it so later tests do
		// not see this board.
		info.boardFeatures = BoardInfo.BOARD_FEATURE_ENCODERS;
		info.setFrwVer(2600);
		BoardInfo.setBoardInfo(info);
		try {
			assertTrue(BoardParams.is_encoder_supported_by_main_ctrl(BoardParams.ENC_TYPE_AS5048B));
			assertFalse(BoardParams.is_encoder_supported_by_main_ctrl(BoardParams.ENC_TYPE_AS5600_I2C)); // comes with 2612
		} finally {
			BoardInfo.setBoardInfo(null);
		}
	}

	@Test
	public void serialLinkListsMatchSerialLinkCfg() {
		ArrayList<Sprav> ports = ParamsUIFactory.geSerialLinkPortList();
		// The expected count is the one unspecified entry plus every port of each device from
		// index 1; ports of device 0 are not counted.
		int portNum = 1; // "not specified"
		for (int device = 1; device < SerialLinkCfg.PORT_NAMES.length; device++)
			portNum += SerialLinkCfg.PORT_NAMES[device].length;
		assertEquals(portNum, ports.size());
		for (Sprav s : ports) {
			int port = s.getId();
			assertEquals(SerialLinkCfg.getDevicePortName(port), s.getName());
			// Id 0 is the unspecified entry, so only the other ids are checked against the device
			// name and the port name joined by a dot.
			if (port != 0)
				assertEquals(s.getName(), SerialLinkCfg.DEVICE_NAMES[SerialLinkCfg.getDevice(port)] + "."
						+ SerialLinkCfg.PORT_NAMES[SerialLinkCfg.getDevice(port)][SerialLinkCfg.getPortNum(port)]);
		}

		ArrayList<Sprav> functions = ParamsUIFactory.geSerialLinkFunctionList();
		assertEquals(SerialLinkCfg.FUNCTION_NAMES.length, functions.size());
		// Function 0 is skipped; each other id, selected through a combo model, must show the name
		// SerialLinkCfg gives it.
		for (int f = 1; f < functions.size(); f++)
			assertEquals(SerialLinkCfg.getFunctionName(f), new SpravComboBoxModel(functions, f, "").getCurrent().getName());
	}

	@Test
	public void mavlinkPortConfigIndexesBaudRates() {
		ArrayList<Sprav> list = ParamsUIFactory.getMavlinkCfgList();
		assertEquals(SerialPortService.SERIAL_BAUD_RATES.length, list.size());
		for (int i = 0; i < list.size(); i++) {
			assertEquals(Integer.valueOf(i), list.get(i).getId());
			assertTrue(list.get(i).getName().startsWith(Integer.toString(SerialPortService.SERIAL_BAUD_RATES[i])));
		}
	}

	@Test
	public void scriptNamesResolveThroughTheLists() {
		// every signal source the script language knows is an option of the RC map combos
		HashSet<Integer> rcIds = new HashSet<Integer>();
		// HashSet.add returns false on a repeated id, so this loop both catches duplicates and
		// collects the ids that the script source names are checked against.
		for (Sprav s : ParamsUIFactory.getRCMapList(null))
			assertTrue("duplicate id " + s.getId(), rcIds.add(s.getId()));
		for (Integer id : ScriptCmdParam.RC_SRC_NAMES.values())
			assertTrue("source " + id, rcIds.contains(id));

		// adjustable variables: names and ids map one to one for the script parser
		for (Sprav var : ParamsUIFactory.getAdjVarsList()) {
			assertEquals(var.getId(), ScriptCmdParam.adjVarNameToInteger(var.getName()));
			assertEquals(var.getName(), ScriptCmdParam.adjVarIntegerToName(var.getId()));
		}
	}
}
