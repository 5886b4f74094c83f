/*
 * Shows a live view of an IMU board reached over the serial link and lets the user calibrate it,
 * reset it, copy its serial number or start a firmware upgrade. After construction, startThread()
 * runs run() on a background thread, which wraps every request in command wrapCmdId, first asks
 * for device information (up to five tries), then alternates two data requests until the dialog
 * closes. Each response is decoded on the Swing event thread: parse_CMD_DATA walks the flag bits,
 * reads each present field through DATA_BIT_FIELDS and passes it to setData, which writes into the
 * table rows laid out from DATA_GRID by the constructor. Status words, fusion quality, calibration
 * state and device info are kept in fields, and updateStatusInfo turns them into the HTML status
 * label. Buttons are bound to the @Action methods and become enabled through the connected and
 * fwUpdateAllowed properties that run() fires once device info arrives.
 */
package callalin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import sbgc.object.BoardInfo;
import sbgc.object.ExtDeviceInfo;
import sbgc.service.CommandResponseListener;
import sbgc.service.RealtimeDataThread;
import sbgc.service.SerialCommand;
import sbgc.service.SerialCommandDispatcher;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.ExtDeviceFirmwareUpgrader;
import sbgc.ui.ParamsUIFactory;
import sbgc.utils.Settings;

public class DialogExtIMUInfo extends MyDialog implements Runnable 
{
  /**
   * One named block of table rows: each inner array of columns is one sub-row of labels, format is
   * applied to every value, and row is the index of the block's first table row. Instances are
   * static and shared, so every constructor rewrites row, always with the same values, because the
   * layout depends only on DATA_GRID.
   */
  static class DataGrid
  {
    public DataGrid(String name, String format, String[][] columns) {
      this.name = name;
      this.format = format;
      this.columns = columns;
    }
    public String name;
    public String format;
    /**
     * Each inner array is one table sub-row of at most DATA_TABLE_MAX_COLS labels; ATTITUDE_DCM6,
     * for example, spans two sub-rows of three.
     */
    public String[][] columns;
    /**
     * Set by the constructor when it adds the block's first sub-row; setData writes to row +
     * subRow.
     */
    public int row;
  };
  /**
   * Label sets shared by several grids; each is a single sub-row of three values.
   */
  public static final String[][] COLUMNS_XYZ            = {{ "x", "y", "z" }};
  public static final String[][] COLUMNS_NED            = {{ "N", "E", "D" }};
  public static final String[][] COLUMNS_YAW_PITCH_ROLL = {{ "yaw", "pitch", "roll" }};
  public static final String[][] COLUMNS_LLA            = {{ "lat", "long", "alt" }};
  public static final String FORMAT_FLOAT4="%.4f";
  public static final String FORMAT_FLOAT8="%.8f";
  public static final String FORMAT_INT   ="%d";
  /**
   * The table has 1 + 2*4 = 9 columns: the variable name, then four label/value pairs, with label
   * i in column i*2+1 and its value in column i*2+2.
   */
  public static final int DATA_TABLE_MAX_COLS = 4;
  /**
   * Row order of the table follows this array. A name must equal a DataBitField name, or setData
   * finds no grid and shows nothing. The labels must cover every value the field reads: GNSS_DOP
   * reads 7 values, which fill 4 + 3 labels. GNSS_STATE uses "%s" because setData turns its values
   * into strings first.
   */
  static final DataGrid[] DATA_GRID = {
    new DataGrid("TIMESTAMP_MS",       FORMAT_INT,    new String[][] {{ "ms" }}),
    new DataGrid("ATTITUDE_DCM6",      FORMAT_FLOAT4, new String[][] {{ "a11", "a12", "a13" },{ "a31", "a32", "a33" }}),
    new DataGrid("ATTITUDE_QUAT",      FORMAT_FLOAT4, new String[][] {{ "w", "x", "y", "z"}}),
    new DataGrid("ATTITUDE_EULER",     "%.2f°",   COLUMNS_YAW_PITCH_ROLL),
    new DataGrid("ACCEL_XYZ",          FORMAT_FLOAT4, COLUMNS_XYZ),
    new DataGrid("ACCEL_NED",          FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("VELO_XYZ",           FORMAT_FLOAT4, COLUMNS_XYZ),
    new DataGrid("VELO_NED",           FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("VELO_U",             FORMAT_FLOAT4, new String[][] {{ "u" }}),
    new DataGrid("POS_NED",            FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("POS_LLA",            FORMAT_FLOAT8, COLUMNS_LLA),
    new DataGrid("POS_U",              FORMAT_FLOAT4, new String[][] {{ "u" }}),
    new DataGrid("MAG_XYZ",            FORMAT_FLOAT4, COLUMNS_XYZ),
    new DataGrid("MAG_NED",            FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("GYR_XYZ",            FORMAT_FLOAT4, COLUMNS_XYZ),
    new DataGrid("GYR_NED",            FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("ACC_XYZ",            FORMAT_FLOAT4, COLUMNS_XYZ),
    new DataGrid("ACC_NED",            FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("GNSS_STATE",         "%s",          new String[][] {{ "fix", "sat. num." }}),
    new DataGrid("GNSS_POS_LLA",       FORMAT_FLOAT8, COLUMNS_LLA),
    new DataGrid("GNSS_DOP",           FORMAT_FLOAT4, new String[][] {{ "geometry", "position", "time", "vertical" },{ "horizontal", "northing", "easting" }}),
    new DataGrid("GNSS_VEL_NED",       FORMAT_FLOAT4, COLUMNS_NED),
    new DataGrid("GNSS_VEL_U",         FORMAT_FLOAT4, new String[][] {{ "u" }}),
    new DataGrid("BARO_PRSR",          FORMAT_FLOAT4, new String[][] {{ "kPa" }}),
    new DataGrid("BARO_ALT",           FORMAT_FLOAT4, new String[][] {{ "m" }}),
    new DataGrid("TEMP_BOARD",         FORMAT_FLOAT4, new String[][] {{ "IMU", "Baro", "MCU" }}),
    new DataGrid("PORT_STAT_CUR",      FORMAT_INT,    new String[][] {{ "TX_CNT", "TX_ERR_CNT", "RX_CNT", "RX_ERR_CNT" }}),
    new DataGrid("PORT_STAT_ALL",      FORMAT_INT,    new String[][] {{ "TX_CNT", "TX_ERR_CNT", "RX_CNT", "RX_ERR_CNT" }}),
  };
  /**
   * Filled in the static block below; setData looks grids up here by field name.
   */
  final static HashMap<String,DataGrid> dataGridByName;
  
  /**
   * Describes one field of a data packet: the flag bit that marks it present, how many values it
   * holds, and the wire type of each value.
   */
  static class DataBitField
  {
    /**
     * Type codes dispatched by readData; 0 is stored when a mixedType array is given instead.
     */
    public static final int TYPE_1u = 1;
    public static final int TYPE_2u = 2;
    public static final int TYPE_4u = 3;
    public static final int TYPE_4f = 4;
    public static final int TYPE_8d = 5;
    
    public final int bit;
    public final String name;
    public final int type;
    /**
     * Per-value wire types; when non-null, readData uses it in place of type.
     */
    public final int[] mixedType;
    public final int length;
    public DataBitField(int bit, String name, int type, int length) {
      this.bit = bit;
      this.name = name;
      this.type = type;
      this.mixedType = null;
      this.length = length;
    }
    /**
     * Rejects a mixedType array whose size differs from length, so readData never indexes past it.
     */
    public DataBitField(int bit, String name, int[] mixedType, int length) {
      if (length != mixedType.length)
        throw new IllegalArgumentException("Parameter 'length' does not match mixedType.length");
      this.bit = bit;
      this.name = name;
      this.type = 0;
      this.mixedType = mixedType;
      this.length = length;
    }
    
    /**
     * Reads length values one after another from the command's current read position, so fields
     * must be read in the same order the packet stores them. Unsigned 1- and 2-byte values become
     * Integer, unsigned 4-byte values become Long because they can exceed int, and floats and
     * doubles keep their own types. A type code with no case leaves that slot null and reads no
     * bytes.
     */
    public Number[] readData(SerialCommand cmd) throws Exception
    {
      Number[] data = new Number[length];
      for (int i=0; i<length; i++) {
        // Picks the type for value i: from mixedType when one was given, otherwise the single type
        // for all values.
        switch (mixedType!=null? mixedType[i] : type) 
        {
          case DataBitField.TYPE_1u:
            data[i] = new Integer(cmd.readByte());
            break;
          case DataBitField.TYPE_2u:
            data[i] = new Integer(cmd.readWordUnsigned());
            break;
          case DataBitField.TYPE_4u:
            data[i] = new Long(cmd.readDWordUnsigned());
            break;
          case DataBitField.TYPE_4f:
            data[i] = new Float(cmd.readFloat());
            break;
          case DataBitField.TYPE_8d:
            data[i] = new Double(cmd.readDouble());
            break;
        }
      } //for (length)
      return data;
    } //readData(SerialCommand)
  };
  
  /**
   * The index must equal the bit number, so the null entries at 29 and 31 keep later entries
   * aligned; bit 31 is the flag that announces a second flags word. parse_CMD_DATA reads bits 1 to
   * 3 itself. The wire size of a field is the sum of its value sizes: PORT_STAT_CUR takes 4+2+4+2
   * = 12 bytes.
   */
  static final DataBitField[] DATA_BIT_FIELDS = {
    new DataBitField( 0, "TIMESTAMP_MS",    DataBitField.TYPE_4u, 1),
    new DataBitField( 1, "AHRS_STATUS",     DataBitField.TYPE_2u, 1),
    new DataBitField( 2, "HARDWARE_STATUS", DataBitField.TYPE_2u, 1),
    new DataBitField( 3, "SENSOR_FUSION_QLT", DataBitField.TYPE_1u, 5),
    new DataBitField( 4, "ATTITUDE_DCM6",   DataBitField.TYPE_4f, 6),
    new DataBitField( 5, "ATTITUDE_QUAT",   DataBitField.TYPE_4f, 4),
    new DataBitField( 6, "ATTITUDE_EULER",  DataBitField.TYPE_4f, 3),
    new DataBitField( 7, "ACCEL_XYZ",       DataBitField.TYPE_4f, 3),
    new DataBitField( 8, "ACCEL_NED",       DataBitField.TYPE_4f, 3),
    new DataBitField( 9, "VELO_XYZ",        DataBitField.TYPE_4f, 3),
    new DataBitField(10, "VELO_NED",        DataBitField.TYPE_4f, 3),
    new DataBitField(11, "VELO_U",          DataBitField.TYPE_4f, 1),
    new DataBitField(12, "POS_NED",         DataBitField.TYPE_4f, 3),
    new DataBitField(13, "POS_LLA",         DataBitField.TYPE_8d, 3),
    new DataBitField(14, "POS_U",           DataBitField.TYPE_4f, 1),
    new DataBitField(15, "MAG_XYZ",         DataBitField.TYPE_4f, 3),
    new DataBitField(16, "MAG_NED",         DataBitField.TYPE_4f, 3),
    new DataBitField(17, "GYR_XYZ",         DataBitField.TYPE_4f, 3),
    new DataBitField(18, "GYR_NED",         DataBitField.TYPE_4f, 3),
    new DataBitField(19, "ACC_XYZ",         DataBitField.TYPE_4f, 3),
    new DataBitField(20, "ACC_NED",         DataBitField.TYPE_4f, 3),
    new DataBitField(21, "GNSS_STATE",      DataBitField.TYPE_1u, 2),
    new DataBitField(22, "GNSS_POS_LLA",    DataBitField.TYPE_8d, 3),
    new DataBitField(23, "GNSS_DOP",        DataBitField.TYPE_4f, 7),
    new DataBitField(24, "GNSS_VEL_NED",    DataBitField.TYPE_4f, 3),
    new DataBitField(25, "GNSS_VEL_U",      DataBitField.TYPE_4f, 1),
    new DataBitField(26, "BARO_PRSR",       DataBitField.TYPE_4f, 1),
    new DataBitField(27, "BARO_ALT",        DataBitField.TYPE_4f, 1),
    new DataBitField(28, "TEMP_BOARD",      DataBitField.TYPE_4f, 3),
    null,
    new DataBitField(30, "CALIB_STATUS",    DataBitField.TYPE_1u, 3),
    null,
    new DataBitField(32, "PORT_STAT_CUR",   new int[]{ DataBitField.TYPE_4u, DataBitField.TYPE_2u,DataBitField.TYPE_4u,DataBitField.TYPE_2u }, 4),
    new DataBitField(33, "PORT_STAT_ALL",   new int[]{ DataBitField.TYPE_4u, DataBitField.TYPE_2u,DataBitField.TYPE_4u,DataBitField.TYPE_2u }, 4),
  };
  
  /**
   * A named bit of a status word, plus the rule for colouring it when set.
   */
  static class StatusBit
  {
    public StatusBit(String name, int colored) {
      this.name = name;
      this.colored = colored;
    }

    public String name;
    /**
     * In format, any value other than 1 is treated like -1.
     */
    public int colored; /* 1-normal, -1-as error */
    
    public final static String HTML_COLOR_GOOD = "#33FF33";
    public final static String HTML_COLOR_BAD  = "#FF6666";
    
    /**
     * Appends "name: 0" or "name: 1" for every non-null entry, where the array index is the bit
     * position, and separates entries with commas. A set bit is wrapped in green when colored is 1
     * and in red otherwise; a cleared bit stays uncoloured. For example, HW_STATUS_BITS with val
     * 0x41 shows THERMOSTAT: 1 and CALIBRATED: 1 in green and the other five as plain ": 0".
     */
    public static void format(StringBuffer s, StatusBit[] bits, int val) {
      // Tracks whether an entry has been written already, so the first entry gets no leading
      // comma.
      boolean updated = false;
      for (int bit=0; bit<bits.length; bit++) {
        StatusBit b = bits[bit];
        // A null entry emits nothing but still uses up its bit position.
        if (b!=null) {
          boolean is_set = (val & (1<<bit)) != 0;
          String color = b.colored==1?  (is_set? HTML_COLOR_GOOD : null) : (is_set? HTML_COLOR_BAD : null);
          if (updated) s.append(", ");
          if (color!=null) s.append( "<font color=\""+color+"\">" );
          s.append(b.name);
          s.append(is_set? ": 1" : ": 0");
          if (color!=null) s.append("</font>");
          updated = true;
        }
      } // for
    } //format()
  };
  /**
   * Index equals bit number in the hardware status word (hw_status).
   */
  static StatusBit[] HW_STATUS_BITS = new StatusBit[] {
    new StatusBit("THERMOSTAT", +1),
    new StatusBit("RTC_BAT",    +1),
    new StatusBit("SD_CARD",    +1),
    new StatusBit("GNSS_ERR",   -1),
    new StatusBit("MAG_ERR",    -1),
    new StatusBit("IMU_ERR",    -1),
    new StatusBit("CALIBRATED", +1),
  };
  /**
   * The null entries keep bits 4 and 5 out of the list; updateStatusInfo shows them instead as the
   * solution quality, through AHRS_QUALITY_NAMES.
   */
  static StatusBit[] AHRS_STATUS_BITS = new StatusBit[] {
    new StatusBit("ATTITUDE_INIT_OK",  +1), // bit 0
    new StatusBit("HEADING_INIT_OK",   +1), // bit 1
    new StatusBit("HEADING_REF_ENABLED", +1), // bit 2
    new StatusBit("GNSS_REF_ENABLED", +1), // bit 3
    null, // bits 4,5 - solution quality
    null,
  };
  /**
   * Four names cover every value of a 2-bit field, so the index (ahrs_status>>4)&3 is always in
   * range.
   */
  public final static String[] AHRS_QUALITY_NAMES = {"BAD","COARSE","GOOD","FINE"};
  /**
   * Indexed by the first GNSS_STATE value; setData shows "unknown" for codes outside 0 to 3.
   */
  public final static String[] GNSS_STATE_FIX = {
    "no fix", "dead reck. only", "2D-fix", "3D-fix",
  };
  /**
   * Labels for the first four SENSOR_FUSION_QLT bytes; updateStatusInfo shows only as many as this
   * list holds, although five bytes are read.
   */
  static final String[] SENSORS_FUSION_LIST = {
    "IMU", "MAG", "GNSS", "BARO",
  };
  /**
   * Role codes double as indexes into ROLE_NAMES.
   */
  public final static int ROLE_MAIN_IMU  = 0;
  public final static int ROLE_FRAME_IMU = 1;
  public final static int ROLE_EXT_IMU   = 2;
  public final static String[] ROLE_NAMES = {
    "Main IMU", "Frame IMU", "External IMU",
  };
  /**
   * Sensor codes written as the first calibration byte and reported back as the first CALIB_STATUS
   * value; they index CALIB_SENSOR_NAMES, whose slot 0 is null because 0 means that no calibration
   * is running.
   */
  public final static int GPS_IMU_CALIB_SENS_ACC =1;
  public final static int GPS_IMU_CALIB_SENS_GYRO=2;
  public final static int GPS_IMU_CALIB_SENS_MAG =3;
  public final static int GPS_IMU_CALIB_MODE_SIMPLE=0;
  public final static int GPS_IMU_CALIB_MODE_ABORT =2;
  public final static String[] CALIB_SENSOR_NAMES = {
    null,"accelerometer","gyroscope","magnetometer"
  };
  static {
    dataGridByName = new HashMap<>(DATA_GRID.length);
    for (DataGrid dg : DATA_GRID) {
      dataGridByName.put(dg.name, dg);
    }
  }
  
  // GPS-IMU UART commands:
  public final static int EXT_IMU_MODEL_GPS_IMU_UART = 5;
  /**
   * Command ids are written as the first payload byte inside the wrap command, and the parse
   * methods check responses against them: DEVICE_INFO answers GET_DEVICE_INFO and DATA answers
   * GET_DATA.
   */
  public final static int GPS_IMU_CMD_CONFIRM        = 1;
  public final static int GPS_IMU_CMD_RESET          = 2;
  public final static int GPS_IMU_CMD_RESET_NOTIFY   = 3; // identifier for reset notify (for Confirmation command)
  public final static int GPS_IMU_CMD_GET_DEVICE_INFO= 4;
  public final static int GPS_IMU_CMD_DEVICE_INFO    = 5;
  public final static int GPS_IMU_CMD_GET_DATA       = 6;
  public final static int GPS_IMU_CMD_DATA           = 8;
  public final static int GPS_IMU_CMD_CALIBRATE      = 9;
  public final static int GPS_IMU_CMD_BOOT_MODE      = 10;
  
  /**
   * Each row is a {flags, flags2} pair for one data request, and run() sends the rows in turn. Row
   * 0 sets bits 0 to 15 and leaves bit 31 clear, so no second word is sent. Row 1 sets bits 16 to
   * 28, 30 and 31 (skipping the empty slot 29); bit 31 makes the request carry flags2 = 3, which
   * selects bits 32 and 33.
   */
  public final static long[][] GPS_IMU_DATA_FLAGS = {
    {0xFFFF, 0  },
    {0xDFFF0000, 3  },
  };
  
  /**
   * Chooses the wrap command id, whether the reset button is shown, and how the model name is
   * looked up.
   */
  final int role;
  final int model;

  CallaLinView mainView = null;
  /**
   * Becomes true once device info is received; isConnected() exposes it as the "connected"
   * property that enables most buttons.
   */
  boolean isConnected = false;
  /**
   * -1 means no packet has carried this word yet; updateStatusInfo shows the status section only
   * once hw_status is 0 or more.
   */
  int ahrs_status = -1;
  int hw_status = -1;
  /**
   * Null until a packet with bit 3 arrives; then it holds the five bytes read for it.
   */
  int[] sensor_fusion_qlt = null;
  /**
   * Sensor code from the latest CALIB_STATUS, where 0 means none; buttonStopCalib aborts the
   * calibration of this sensor.
   */
  int curSensCalib = 0;
  /**
   * Null until parse_CMD_DEVICE_INFO succeeds; run() keeps retrying while it is null.
   */
  ExtDeviceInfo extDeviceInfo=null;
  DialogFirmwareUpgrade dialogFirmwareUpgrade=null;
  final int wrapCmdId; // wrapping command id: 110 for the external IMU, 150 otherwise
  
  /**
   * Builds the dialog and fills the table with one row per sub-row of every DataGrid, with labels
   * in place and empty values. No traffic starts here; startThread() must be called for data to
   * appear.
   */
  public DialogExtIMUInfo(CallaLinView mainView, int model, int role) {
    super(DialogExtIMUInfo.class, mainView.getFrame(), 
      CallaLinApp.getResourceMap(DialogExtIMUInfo.class).getString("Form.title"));
    this.mainView = mainView;
    this.model = model;
    this.role  = role;
    this.wrapCmdId = (this.role==ROLE_EXT_IMU)? 110 : 150; 
    // Must come first, because the title, the table model and the calibration widgets used below
    // are created there; the title set here replaces the plain one from initComponents.
    initComponents();
    setTitle(resourceMap.getString("Form.title", getIMUFullName(role,model)));

    // init table
    DefaultTableModel table = (DefaultTableModel)jTableData.getModel();
    // One slot for the name plus 2 * DATA_TABLE_MAX_COLS label/value slots, reused for each added
    // row.
    Object[] row = new Object[9];
    int rowCnt = 0;
    for (DataGrid dg : DATA_GRID) {
      for (int subRow=0; subRow<dg.columns.length; subRow++) {
        // Fills label columns 1, 3, 5, 7 and clears value columns 2, 4, 6, 8; ATTITUDE_EULER gets
        // yaw, pitch, roll and a null fourth label.
        for (int i=0; i<DATA_TABLE_MAX_COLS; i++) {
          row[i*2+1] = i < dg.columns[subRow].length ? dg.columns[subRow][i] : null;
          row[i*2+2] = null;
        } // for(DATA_TABLE_MAX_COLS)
        // Only the first sub-row shows the variable name and records dg.row. The counter gives
        // TIMESTAMP_MS row 0, ATTITUDE_DCM6 rows 1 and 2, ATTITUDE_QUAT row 3 and ATTITUDE_EULER
        // row 4.
        if (subRow == 0) {
          row[0] = dg.name;
          dg.row = rowCnt;
        } else {
          row[0] = null;
        }
        table.addRow(row);
        rowCnt++;
      } // for (nSubRows)
    } //for(DATA_GRID-rows)
    
    // in jTableData: set column colors
    TableCellRenderer r = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value, 
              boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(
          table, value, isSelected, hasFocus, row, column);
        if (column==0) {
          c.setFont(c.getFont().deriveFont(Font.BOLD));
          setForeground(Color.WHITE);
        } else if (column % 2 == 1) {
          setForeground(Color.GRAY);
        } else {
          setForeground(Color.WHITE);
        }
        return c;
      }
    };
    // Registered for String.class; the table model declares every column as String, so this
    // renderer draws every cell.
    jTableData.setDefaultRenderer(String.class, r);
    
    // GUI-init
    jProgressBarCalibProgress.setVisible(false);
    jButtonStopCalib.setVisible(false);
    jLabelCalibStatus.setVisible(false);
    
    // hide the reset button if this board is a main IMU:
    if (role == ROLE_MAIN_IMU) {
      jButtonReset.setVisible(false);
    }
  }

  /**
   * Starts run() on a new thread; each call starts another polling loop.
   */
  public void startThread() {
    new Thread(this).start();
  }

  @Override
  public void onCloseDialog() {
  }

  /**
   * Called on the event thread from parse_CMD_DATA. GNSS_STATE is turned into text, and
   * CALIB_STATUS drives the calibration widgets; then the values are written into the field's grid
   * if it has one.
   */
  void setData(DataBitField f, Number[] data) {
    Object[] show_data = data;
    if (f.name.equals("GNSS_STATE")) {
      // Fix code 3 shows as "3D-fix" and 7 as "unknown"; the satellite count is kept as its string
      // form to suit the "%s" format.
      int fix = data[0].intValue();
      show_data = new String[] {
        (fix >= 0 && fix < GNSS_STATE_FIX.length)? GNSS_STATE_FIX[fix] : "unknown",
        data[1].toString()
      };
    } else if (f.name.equals("CALIB_STATUS")) {
      curSensCalib = data[0].intValue();
      int progress = data[1].intValue();
      boolean inProgress = false;
      // Sensor code 0 skips this block, so the widgets below are hidden.
      if (curSensCalib > 0) {
        inProgress = true;
        // A code past the names table is shown by number, for example "sensor <4>".
        String sens_name = (curSensCalib < CALIB_SENSOR_NAMES.length)?
            CALIB_SENSOR_NAMES[curSensCalib] :
            "sensor <"+curSensCalib+">";
        String state_name = "calibrating";
        // 0 to 100 is a percentage for the bar; codes above 100 are states, and the bar keeps its
        // last value. For example 105 shows "waiting user action".
        if (progress <= 100) {
          jProgressBarCalibProgress.setValue(progress);
        } else {
          switch (progress)
          {
            case 101: state_name="idle"; break;            
            case 102: state_name="prepearing"; break;
            case 105: state_name="waiting user action"; break;
            default:  state_name = "unknown <"+progress+">";
          }
        }
        jLabelCalibStatus.setText("Calibrating "+sens_name+": "+state_name);
      }
      // Applied on every CALIB_STATUS packet, so the widgets vanish as soon as the device reports
      // code 0.
      jProgressBarCalibProgress.setVisible(inProgress);
      jButtonStopCalib.setVisible(inProgress);
      jLabelCalibStatus.setVisible(inProgress);
    }
    // CALIB_STATUS has no grid, so it writes nothing to the table.
    DataGrid dg = dataGridByName.get(f.name);
    if (dg != null) {
      int col   = 0;
      int subRow= 0;
      // Values fill labels left to right and wrap to the next sub-row once a sub-row's label count
      // is reached. GNSS_DOP's 7 values go to columns 2, 4, 6, 8 of dg.row and to columns 2, 4, 6
      // of dg.row+1.
      for (int data_idx = 0; data_idx<show_data.length; data_idx++) {
        jTableData.setValueAt(String.format(dg.format, show_data[data_idx]), dg.row + subRow, col*2+2);
        col++;
        if (col >= dg.columns[subRow].length) {
          col = 0;
          subRow++;
          if (subRow > dg.columns.length) break;
        }
      } //for (data[], idx)
    } //if exist DataGrid(f.name)
  }
  
  /**
   * Rebuilds the whole HTML status label from the current fields; called after device info is
   * parsed and after every data packet.
   */
  void updateStatusInfo() {
    StringBuffer s = new StringBuffer("<html>");
    if (extDeviceInfo != null) {
      s.append("VERSION: ");
      s.append(extDeviceInfo.versionStr);
      s.append("<br>");
      // The field is rewritten only when the serial differs, so repeated packets leave it
      // untouched.
      if (!jTextFieldDeviceSN.getText().equals(extDeviceInfo.device_id)) {
        jTextFieldDeviceSN.setText(extDeviceInfo.device_id);
      }
    }
    // The status lines appear only after a hardware status word has been read; the first request
    // mask asks for bits 1 and 2 together.
    if (hw_status >= 0) {
      s.append("HW STATUS: ");
      StatusBit.format(s, HW_STATUS_BITS, hw_status);
      s.append("<br>AHRS STATUS: ");
      StatusBit.format(s, AHRS_STATUS_BITS, ahrs_status);
      s.append("<br>SOLUTION QUALITY: ");
      // Bits 4 and 5 hold the quality: ahrs_status 0x2F gives (0x2F>>4)&3 = 2, which shows "GOOD".
      s.append(AHRS_QUALITY_NAMES[(ahrs_status>>4)&3]);
      if (sensor_fusion_qlt!=null) {
        s.append(", SENS.FUSION QUALITY: ");
        for (int i=0; i<SENSORS_FUSION_LIST.length; i++) {
          if (i < sensor_fusion_qlt.length) {
            if (i>0) s.append(", ");
            // Scales a byte 0 to 255 to a percentage with integer division: 128 gives 12800/255 =
            // 50, and 255 gives 100.
            s.append(
              SENSORS_FUSION_LIST[i]+": "+
              Integer.toString( (sensor_fusion_qlt[i]*100)/255 )+"%");
          }
        }
      } //if <sensor_fusion_qlt>
      s.append("<br>");
    }
    s.append("</html>");
    jLabelStatus.setText(s.toString());
  }

  /**
   * Creates the widgets. The content pane uses GridBagLayout with the status label in row 0, the
   * control panel in row 1 and the table in row 2, which takes all extra space; the control panel
   * places its widgets at fixed pixel positions.
   */
  private void initComponents() {

    jLabelStatus = new JLabel();
    jPanelControl = new JPanel();
    jButtonCalibACC = new JButton();
    jLabelCalibrate = new JLabel();
    jButtonCalibGyro = new JButton();
    jButtonCalibMag = new JButton();
    jButtonFirmwareUpdateFile = new JButton();
    jButtonReset = new JButton();
    jProgressBarCalibProgress = new JProgressBar();
    jLabelCalibStatus = new JLabel();
    jButtonStopCalib = new JButton();
    jLabelDeviceSN = new JLabel();
    jTextFieldDeviceSN = new JTextField();
    jButtonSNCopy = new JButton();
    jScrollPane1 = new JScrollPane();
    jTableData = new JTable();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    ResourceMap resourceMap = Application.getInstance(CallaLinApp.class).getContext().getResourceMap(DialogExtIMUInfo.class);
    setTitle(resourceMap.getString("Form.title")); // NOI18N
    setMinimumSize(new Dimension(700, 280));
    setModal(true);
    setName("Form"); // NOI18N
    getContentPane().setLayout(new GridBagLayout());

    jLabelStatus.setText(resourceMap.getString("jLabelStatus.text")); // NOI18N
    jLabelStatus.setName("jLabelStatus"); // NOI18N
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weighty = 0.01;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(jLabelStatus, gridBagConstraints);

    jPanelControl.setName("jPanelControl"); // NOI18N
    jPanelControl.setLayout(new AbsoluteLayout());

    // Action keys must match the names of the @Action methods below; the framework also ties each
    // button's enabled state to that method's enabledProperty.
    ActionMap actionMap = Application.getInstance(CallaLinApp.class).getContext().getActionMap(DialogExtIMUInfo.class, this);
    jButtonCalibACC.setAction(actionMap.get("buttonCalibACC")); // NOI18N
    jButtonCalibACC.setText(resourceMap.getString("jButtonCalibACC.text")); // NOI18N
    jButtonCalibACC.setName("jButtonCalibACC"); // NOI18N
    jPanelControl.add(jButtonCalibACC, new AbsoluteConstraints(130, 0, 70, 25));

    jLabelCalibrate.setText(resourceMap.getString("jLabelCalibrate.text")); // NOI18N
    jLabelCalibrate.setName("jLabelCalibrate"); // NOI18N
    jPanelControl.add(jLabelCalibrate, new AbsoluteConstraints(0, 0, 130, -1));

    jButtonCalibGyro.setAction(actionMap.get("buttonCalibGyro")); // NOI18N
    jButtonCalibGyro.setText(resourceMap.getString("jButtonCalibGyro.text")); // NOI18N
    jButtonCalibGyro.setName("jButtonCalibGyro"); // NOI18N
    jPanelControl.add(jButtonCalibGyro, new AbsoluteConstraints(210, 0, 70, 25));

    jButtonCalibMag.setAction(actionMap.get("buttonCalibMag")); // NOI18N
    jButtonCalibMag.setText(resourceMap.getString("jButtonCalibMag.text")); // NOI18N
    jButtonCalibMag.setName("jButtonCalibMag"); // NOI18N
    jPanelControl.add(jButtonCalibMag, new AbsoluteConstraints(290, 0, 70, 25));

    jButtonFirmwareUpdateFile.setAction(actionMap.get("buttonFirmwareUpdateFile")); // NOI18N
    jButtonFirmwareUpdateFile.setText(resourceMap.getString("jButtonFirmwareUpdateFile.text")); // NOI18N
    jButtonFirmwareUpdateFile.setName("jButtonFirmwareUpdateFile"); // NOI18N
    jPanelControl.add(jButtonFirmwareUpdateFile, new AbsoluteConstraints(470, 0, 190, 25));

    jButtonReset.setAction(actionMap.get("buttonReset")); // NOI18N
    jButtonReset.setIcon(resourceMap.getIcon("jButtonReset.icon")); // NOI18N
    jButtonReset.setToolTipText(resourceMap.getString("jButtonReset.toolTipText")); // NOI18N
    jButtonReset.setName("jButtonReset"); // NOI18N
    jPanelControl.add(jButtonReset, new AbsoluteConstraints(430, 0, 25, 25));

    jProgressBarCalibProgress.setName("jProgressBarCalibProgress"); // NOI18N
    jPanelControl.add(jProgressBarCalibProgress, new AbsoluteConstraints(130, 35, 190, 20));

    jLabelCalibStatus.setText(resourceMap.getString("jLabelCalibStatus.text")); // NOI18N
    jLabelCalibStatus.setName("jLabelCalibStatus"); // NOI18N
    jPanelControl.add(jLabelCalibStatus, new AbsoluteConstraints(130, 60, 290, 20));

    jButtonStopCalib.setAction(actionMap.get("buttonStopCalib")); // NOI18N
    jButtonStopCalib.setToolTipText(resourceMap.getString("jButtonStopCalib.toolTipText")); // NOI18N
    jButtonStopCalib.setHorizontalTextPosition(SwingConstants.CENTER);
    jButtonStopCalib.setIconTextGap(0);
    jButtonStopCalib.setName("jButtonStopCalib"); // NOI18N
    jPanelControl.add(jButtonStopCalib, new AbsoluteConstraints(330, 30, 25, 25));

    jLabelDeviceSN.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelDeviceSN.setText(resourceMap.getString("jLabelDeviceSN.text")); // NOI18N
    jLabelDeviceSN.setName("jLabelDeviceSN"); // NOI18N
    jPanelControl.add(jLabelDeviceSN, new AbsoluteConstraints(370, 40, 90, -1));

    jTextFieldDeviceSN.setEditable(false);
    jTextFieldDeviceSN.setName("jTextFieldDeviceSN"); // NOI18N
    jPanelControl.add(jTextFieldDeviceSN, new AbsoluteConstraints(470, 40, 150, -1));

    jButtonSNCopy.setAction(actionMap.get("buttonDeviceSNCopyClipboard")); // NOI18N
    jButtonSNCopy.setText(resourceMap.getString("jButtonSNCopy.text")); // NOI18N
    jButtonSNCopy.setToolTipText(resourceMap.getString("jButtonSNCopy.toolTipText")); // NOI18N
    jButtonSNCopy.setMargin(new Insets(2, 0, 2, 0));
    jButtonSNCopy.setName("jButtonSNCopy"); // NOI18N
    jPanelControl.add(jButtonSNCopy, new AbsoluteConstraints(630, 40, 25, 25));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(jPanelControl, gridBagConstraints);

    jScrollPane1.setName("jScrollPane1"); // NOI18N
    jScrollPane1.setPreferredSize(new Dimension(800, 402));

    // Nine read-only String columns; declaring String here is what makes the renderer set in the
    // constructor apply to every cell.
    jTableData.setModel(new DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "variable", "", "", "", "", "", "", "", ""
      }
    ) {
      Class[] types = new Class [] {
        String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    jTableData.setBackground(resourceMap.getColor("jTableData.background")); // NOI18N
    jTableData.setMinimumSize(new Dimension(500, 0));
    jTableData.setName("jTableData"); // NOI18N
    jScrollPane1.setViewportView(jTableData);
    // Label columns are given a preferred width of 5 and value columns 50.
    jTableData.getColumnModel().getColumn(0).setPreferredWidth(100);
    jTableData.getColumnModel().getColumn(1).setPreferredWidth(5);
    jTableData.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("jTableData.columnModel.title1")); // NOI18N
    jTableData.getColumnModel().getColumn(2).setPreferredWidth(50);
    jTableData.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("jTableData.columnModel.title2")); // NOI18N
    jTableData.getColumnModel().getColumn(3).setPreferredWidth(5);
    jTableData.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("jTableData.columnModel.title3")); // NOI18N
    jTableData.getColumnModel().getColumn(4).setPreferredWidth(50);
    jTableData.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("jTableData.columnModel.title4")); // NOI18N
    jTableData.getColumnModel().getColumn(5).setPreferredWidth(5);
    jTableData.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("jTableData.columnModel.title5")); // NOI18N
    jTableData.getColumnModel().getColumn(6).setPreferredWidth(50);
    jTableData.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("jTableData.columnModel.title6")); // NOI18N
    jTableData.getColumnModel().getColumn(7).setPreferredWidth(5);
    jTableData.getColumnModel().getColumn(7).setHeaderValue(resourceMap.getString("jTableData.columnModel.title7")); // NOI18N
    jTableData.getColumnModel().getColumn(8).setPreferredWidth(50);
    jTableData.getColumnModel().getColumn(8).setHeaderValue(resourceMap.getString("jTableData.columnModel.title8")); // NOI18N

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(jScrollPane1, gridBagConstraints);

    pack();
  }

  /**
   * Read by the Action framework for enabledProperty="connected"; a change only reaches the
   * buttons when firePropertyChange is called, as run() does.
   */
  public boolean isConnected() {
    return isConnected;
  }
  
  /**
   * Backs the "fwUpdateAllowed" property; it is true only for a connected device in the external
   * role whose model is EXT_IMU_MODEL_GPS_IMU_UART.
   */
  public boolean isFwUpdateAllowed() { // for GPS-IMU only
    return this.isConnected && this.role==ROLE_EXT_IMU && this.model==EXT_IMU_MODEL_GPS_IMU_UART;
  }
  
  /**
   * The first payload byte is the inner command id; any other id is ignored, which leaves
   * extDeviceInfo null so that run() tries again. Parse errors are logged and swallowed.
   */
  void parse_CMD_DEVICE_INFO(SerialCommand resp) {
    try
    {
      int cmd_id = resp.readByte();
      if (cmd_id == GPS_IMU_CMD_DEVICE_INFO) {
        extDeviceInfo = ExtDeviceInfo.parse_GPS_IMU_CMD_DEVICE_INFO(resp);
        updateStatusInfo();
      }
    } catch (Exception e) {
      logger.stackTrace(e);
    }
  }

  /**
   * Packet layout: the inner id byte, a 32-bit flags word, a second 32-bit word only when bit 31
   * is set, then every present field in ascending bit order. Each read advances the position, so a
   * field read with the wrong size shifts every later field.
   */
  void parse_CMD_DATA(SerialCommand resp) {
    try
    {
      int cmd_id = resp.readByte();
      if (cmd_id == GPS_IMU_CMD_DATA) {
        long flags = resp.readDWordUnsigned();
        long flags2= 0;
        // Bit 31 marks that a second flags word follows.
        if ((flags & 0x80000000L) > 0) {
          flags2 = resp.readDWordUnsigned();
        }
        // Bits 0 to 30 are tested in flags and bits 32 to 63 in flags2; bit 31 is skipped, since
        // it only signals flags2. flags2 = 3 selects bits 32 and 33.
        for (int bit=0; bit<64; bit++) {
          if (!((bit<31) && ((flags & (1<<bit))!=0) || 
                (bit>=32) && ((flags2 &(1<<(bit-32)))!=0))) continue;
          // Bits 1 to 3 are stored as status fields for updateStatusInfo instead of going to the
          // table.
          switch (bit) {
            case 1: // AHRS status
              ahrs_status = resp.readWordUnsigned();
              break;
            case 2: // HW status
              hw_status = resp.readWordUnsigned();
              break;
            case 3: // SENSOR_FUSION_QLT
              sensor_fusion_qlt = resp.readByteArr(5);
              break;
            default:
              // Bits without an entry (29, 31 and 34 or higher) are passed over and read no bytes.
              if (bit < DATA_BIT_FIELDS.length) {
                DataBitField f = DATA_BIT_FIELDS[bit];
                if (f != null) {
                  Number[] data = f.readData(resp);
                  setData(f, data);
                } //if f!=null
              } //if bit < LENGTH(DATA_BIT_FIELDS)
              break;
          } //switch(cur_bit)
        } //for(64-bits)
        // Runs once per packet, after all fields are stored.
        updateStatusInfo();
      } //if (cmd_id == CMD_DATA)
    } catch (Exception e) {
      logger.stackTrace(e);
    }
  }

  /**
   * The polling thread. It keeps RealtimeDataThread suspended from start to finish and unregisters
   * its listener after the loop ends or fails.
   */
  @Override
  public void run() {
    Thread.currentThread().setName("ExtIMUInfo");
    RealtimeDataThread.suspend(true);
    // The listener is registered before any request is sent, so the reply to the first request
    // reaches it.
    CommandResponseListener cmdDataListener = new CommandResponseListener(wrapCmdId);
    SerialCommandDispatcher.getInstance().addResponseListener(cmdDataListener);
    try {
      // request device info
      for (int tryCnt=0; tryCnt<5 && extDeviceInfo==null; tryCnt++) {
        SerialCommand cmd = SerialCommandProcessor.extImuWrapCmd(wrapCmdId, GPS_IMU_CMD_GET_DEVICE_INFO, true);
        SerialCommandProcessor.sendCommand(cmd);
        final SerialCommand resp = cmdDataListener.waitShort(1000);
        if (resp != null && resp.getId() == wrapCmdId) {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              parse_CMD_DEVICE_INFO(resp);
            }
          });
        }
      } //for(tryCnt)
      // The catch block below shows this message in the status label.
      if (extDeviceInfo == null) {
        throw new Exception("Device version information is not received.");
      }
      // Firing the properties enables the buttons bound to "connected" and "fwUpdateAllowed".
      isConnected = true;
      firePropertyChange("connected", false, isConnected());
      firePropertyChange("fwUpdateAllowed", false, isFwUpdateAllowed());

      // prepare data requests, sent in turn
      SerialCommand[] get_data_cmd = new SerialCommand[GPS_IMU_DATA_FLAGS.length];
      for (int i=0; i<GPS_IMU_DATA_FLAGS.length; i++) {
        get_data_cmd[i] = SerialCommandProcessor.extImuWrapCmd(wrapCmdId, GPS_IMU_CMD_GET_DATA, false);
        get_data_cmd[i].writeDWord(GPS_IMU_DATA_FLAGS[i][0]);
        if ((GPS_IMU_DATA_FLAGS[i][0] & 0x80000000L) > 0) {
          get_data_cmd[i].writeDWord(GPS_IMU_DATA_FLAGS[i][1]);
        }
        get_data_cmd[i].writeEmptyArr(4);
      }
      int dataset_idx = 0;
      // Each cycle sends one request, waits up to 500 ms, queues parsing on the event thread
      // without waiting for it, moves to the other request and sleeps 100 ms, so each mask is
      // refreshed every second cycle.
      while (!isClosed()) {
        SerialCommandProcessor.sendCommand(get_data_cmd[dataset_idx]);
        final SerialCommand resp = cmdDataListener.waitShort(500);
        if (resp != null && resp.getId() == wrapCmdId) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              parse_CMD_DATA(resp);
            }
          });
        } else {
          logger.warn("No response received on CMD_EXT_IMU_CMD(CMD_GET_DATA)!");
        }
        dataset_idx = (dataset_idx + 1) % get_data_cmd.length;
        Thread.sleep(100);
      } //while(!closed)
    } catch (InterruptedException e1) {
    } catch (Exception e1) {
      logger.error(e1.toString());
      final String errText = "<html>ERROR: "+e1.getMessage()+"</html>";
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          jLabelStatus.setText(errText);
        }
      });
    }
    // Reached after both normal and error exits, so the listener is removed and realtime data
    // resumes.
    SerialCommandDispatcher.getInstance().removeResponseListener(cmdDataListener);
    RealtimeDataThread.suspend(false);
  }
  
  /**
   * Registers its own listener, sends cmd, then polls in 100 ms steps until timeout ms have
   * passed. A reply matches when its first byte is the confirmation id (CONFIRM, or RESET_NOTIFY
   * for RESET and BOOT_MODE) and its second byte equals confirmCmdId. Other replies are dropped.
   * Returns null on timeout, and always removes the listener.
   */
  public SerialCommand sendCommandAndWaitConfirm(SerialCommand cmd, int confirmCmdId, long timeout) throws Exception {
    CommandResponseListener listener = new CommandResponseListener(this.wrapCmdId);
    SerialCommandDispatcher.getInstance().addResponseListener( listener );
    SerialCommand resp = null;
    int cmdConfirmId = GPS_IMU_CMD_CONFIRM;
    if (confirmCmdId==GPS_IMU_CMD_RESET || confirmCmdId==GPS_IMU_CMD_BOOT_MODE)
      cmdConfirmId = GPS_IMU_CMD_RESET_NOTIFY;
    try {
      SerialCommandProcessor.sendCommand( cmd );
      long outTime = System.currentTimeMillis() + timeout;
      do {
        synchronized(listener) {
          SerialCommand r = listener.waitShort(100);
          if (r != null) {
            // Bytes are read from a new SerialCommand built from r, and startReading() is called
            // on the matched one before it is returned.
            SerialCommand copy = new SerialCommand(r);
            int gps_imu_cmd_id = copy.readByte();
            if (gps_imu_cmd_id == cmdConfirmId) {
              int confirm_cmd = copy.readByte();
              if (confirm_cmd == confirmCmdId) {
                resp = copy;
                resp.startReading();
              }
            }
          }
        } // synchronized
      } while(resp == null && System.currentTimeMillis() < outTime); //do-while(waiting)
      return resp;
    } finally {
      SerialCommandDispatcher.getInstance().removeResponseListener( listener );
    }
  }
  
  /**
   * Runs on a new thread, so the event thread is not held during the wait of up to 3 s. The
   * payload is sensor code, mode, then 9 zero bytes; it serves both starting (MODE_SIMPLE) and
   * aborting (MODE_ABORT) a calibration.
   */
  public void send_CMD_CALIBRATE(int type, int mode) {
    (new Thread( new Runnable() {
      public void run() {
        try {
          SerialCommand cmd = SerialCommandProcessor.extImuWrapCmd(wrapCmdId, GPS_IMU_CMD_CALIBRATE, true);
          cmd.writeByte(type);
          cmd.writeByte(mode);
          cmd.writeEmptyArr(9);
          SerialCommand resp = sendCommandAndWaitConfirm(cmd, GPS_IMU_CMD_CALIBRATE, 3000);
          if (resp == null) {
            showErrorMessage("Timeout waiting confirmation of the start of calibration.");
          }
        } catch (InterruptedException e) {
        } catch (Exception e) {
          logger.stackTrace(e);
          showErrorMessage(e.toString());
        }
      }
    })).start();
  }
  
  /**
   * The three calibrate buttons differ only in sensor code and use simple mode; progress is
   * reported back through CALIB_STATUS.
   */
  @Action(enabledProperty="connected")
  public void buttonCalibACC() {
    send_CMD_CALIBRATE(GPS_IMU_CALIB_SENS_ACC, GPS_IMU_CALIB_MODE_SIMPLE);
  }

  @Action(enabledProperty="connected")
  public void buttonCalibGyro() {
    send_CMD_CALIBRATE(GPS_IMU_CALIB_SENS_GYRO, GPS_IMU_CALIB_MODE_SIMPLE);
  }

  @Action(enabledProperty="connected")
  public void buttonCalibMag() {
    send_CMD_CALIBRATE(GPS_IMU_CALIB_SENS_MAG, GPS_IMU_CALIB_MODE_SIMPLE);
  }

  /**
   * Checks the condition again before acting. Remembers the chosen folder in Settings and offers
   * .hex and .bin files. This dialog is closed before the upgrader thread is started in the
   * upgrade dialog; the upgrader is given this dialog and the current extDeviceInfo.
   */
  @Action(enabledProperty="fwUpdateAllowed")
  public void buttonFirmwareUpdateFile() {
    if (!isFwUpdateAllowed()) return;
    
    try
    {
      JFileChooser fileChooser = new JFileChooser();
      String lastUsedFirmwareDirectory = Settings.get("last_used_ext_device_firmware_dir");
      if (lastUsedFirmwareDirectory != null) {
        fileChooser.setCurrentDirectory(new File(lastUsedFirmwareDirectory));
      } else {
        fileChooser.setCurrentDirectory(new File(Settings.getWorkingDirectory()));
      }
      fileChooser.setFileFilter(new FileNameExtensionFilter(resourceMap.getString("messageDialog.firmware_hex_file.title"), "hex", "bin"));

      int returnVal = fileChooser.showOpenDialog(mainView.getFrame());
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        Settings.set("last_used_ext_device_firmware_dir", fileChooser.getCurrentDirectory().getPath());
        Settings.save();
        File firmwareFile = fileChooser.getSelectedFile();
        dialogFirmwareUpgrade = new DialogFirmwareUpgrade(mainView);
        ExtDeviceFirmwareUpgrader firmwareUpgrader = new ExtDeviceFirmwareUpgrader(
          this, extDeviceInfo,
          firmwareFile, 
          dialogFirmwareUpgrade, dialogFirmwareUpgrade, dialogFirmwareUpgrade
        );
        super.closeDialog(1);
        dialogFirmwareUpgrade.start( new Thread(firmwareUpgrader) );
      }
    } catch (Exception e) {
      mainView.showErrorMessage( e.toString() );
    }
  }

  /**
   * Sends RESET with a byte 1 and a word 500 and waits up to 3 s; sendCommandAndWaitConfirm
   * expects the reply as a RESET_NOTIFY.
   */
  @Action(enabledProperty="connected")
  public void buttonReset() {
    (new Thread( new Runnable() {
      public void run() {
        try {
          SerialCommand cmd = SerialCommandProcessor.extImuWrapCmd(wrapCmdId, GPS_IMU_CMD_RESET, true);
          cmd.writeByte(1);
          cmd.writeWord(500);
          SerialCommand resp = sendCommandAndWaitConfirm(cmd, GPS_IMU_CMD_RESET, 3000);
          if (resp == null) {
            showErrorMessage("Timeout waiting confirmation");
          }
        } catch (InterruptedException e) {
        } catch (Exception e) {
          logger.stackTrace(e);
          showErrorMessage(e.toString());
        }
      }
    })).start();
  }
  
  /**
   * Bounds-checked lookup: 2 gives "External IMU", and 5 gives "Unknown role".
   */
  public static String getIMURoleName(int role) {
    if (role>=0 && role < ROLE_NAMES.length) {
      return ROLE_NAMES[role];
    }
    return "Unknown role";
  }
  
  /**
   * The lookup table depends on the role; an unmatched role gives text such as "unknown model
   * 7.3".
   */
  public static String getIMUModelName(int role, int model) {
    if (role==ROLE_EXT_IMU) return ParamsUIFactory.getExtIMUModelName(model);
    if (role==ROLE_FRAME_IMU || role==ROLE_MAIN_IMU) return BoardInfo.getMainIMUModelName(model);
    return "unknown model "+role+"."+model;
  }
  
  /**
   * Role 1 with model name M gives "Frame IMU(M)".
   */
  public static String getIMUFullName(int role, int model) {
    return getIMURoleName(role)+"("+getIMUModelName(role,model)+")";
  }
  
  /**
   * Has no enabledProperty; does nothing unless a calibration is reported, and then aborts the
   * sensor that the device last reported.
   */
  @Action
  public void buttonStopCalib() {
    if (curSensCalib > 0) {
      send_CMD_CALIBRATE(curSensCalib, GPS_IMU_CALIB_MODE_ABORT);
    }
  }
  
  /**
   * Copies whatever the serial field holds, which is empty until device info arrives.
   */
  @Action(enabledProperty="connected")
  public void buttonDeviceSNCopyClipboard() {
    StringSelection stringSelection = new StringSelection (jTextFieldDeviceSN.getText());
    Clipboard clpbrd = Toolkit.getDefaultToolkit ().getSystemClipboard ();
    clpbrd.setContents (stringSelection, null);
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel jLabelCalibStatus;
  private JTextField jTextFieldDeviceSN;
  private JLabel jLabelCalibrate;
  private JLabel jLabelDeviceSN;
  private JLabel jLabelStatus;
  private JPanel jPanelControl;
  private JButton jButtonCalibACC;
  private JButton jButtonCalibGyro;
  private JButton jButtonCalibMag;
  private JButton jButtonFirmwareUpdateFile;
  private JButton jButtonReset;
  private JButton jButtonSNCopy;
  private JButton jButtonStopCalib;
  private JProgressBar jProgressBarCalibProgress;
  private JScrollPane jScrollPane1;
  /**
   * Rows are added in the constructor; setData writes values into the even columns.
   */
  private JTable jTableData;
  // End of variables declaration//GEN-END:variables
}
