package sbgc.service;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.log4j.Logger;

import sbgc.object.Sprav;
import sbgc.utils.Log;
import sbgc.utils.Settings;

/**
 * Helper class for SerialPort handling 
 */
public class SerialPortService {
	
	public final static String PORT_NAME_UDP = "UDP";
	public final static String PORT_NAME_TCP = "WiFi (TCP/IP)";
	public final static String TCP_REMOTE_HOST_DEFAULT = "192.168.4.1";
  public final static String TCP_REMOTE_PORT_DEFAULT = "23";
	
  public static final int TUNNEL_MAVLINK_V2_EXTENSION = 1; // MAVLink v2 extension tunnel
  public static final int TUNNEL_MAVLINK_TUNNEL       = 10; // MAVLink tunnel

  /** Parity values of configure(), equal to gnu.io SerialPort.PARITY_NONE / PARITY_EVEN */
  public static final int PARITY_NONE = 0;
  public static final int PARITY_EVEN = 2;
  
	static final Log logger = new Log(Logger.getLogger(SerialPortService.class.getName()));
	/** Currently set data port */
	static IDataPort dataPort = null;
	static boolean loaded = false;
	
	/** Serial baud rates available */
	public static int[] SERIAL_BAUD_RATES =
		new int[]{ 115200, 57600, 38400, 19200, 9600, 256000 };
	// Baud rates extended
  public static final int[] SERIAL_BAUD_RATES_EXTENDED = 
    new int[]{ 115200, 57600, 38400, 19200, 9600, 256000, 
        1200, 2400, 4800, 230400 };
	/** Current baud rate index */	
	private static int baudIndex = 0;
  private static int parity = 0;	
	
	/**
	 * Initialize serial port service
	 * @throws Exception
	 */
	public static void initSerialPortService() throws Exception {
	
		if (loaded) {
			return;
		}
	
	}
	
	/**
   * Open data port for specified port name and connect to this port 
   * @param portName
   * @param tunnelType tunnel type if any, use zero if mavlink communication is not needed
   * @throws Exception
   */
  public static void connect_port(String portName, int tunnelType) throws Exception {
    if (portName.equals(SerialPortService.PORT_NAME_UDP)) {
      String remoteHost;
      int remotePort, localPort;
      try {
        remoteHost = Settings.get("udp.remote_host");
        remotePort = Integer.parseInt(Settings.get("udp.remote_port"));
        localPort = Integer.parseInt(Settings.get("udp.local_port"));
        if (localPort == 0) {
          throw new Exception("Local port is not set");
        }
      } catch (Exception e) {
        throw new Exception("Wrong UDP port settings: " + e.getMessage() + ". Go to \"File -> Settings..\" to configure.");
      }
      
      dataPort = new UDPSerial(remoteHost, remotePort, localPort);
      
    } else if (portName.equals(SerialPortService.PORT_NAME_TCP)) {
      
      String remoteHost;
      int remotePort;
      try {
        remoteHost = Settings.get("tcp.remote_host", TCP_REMOTE_HOST_DEFAULT);
        remotePort = Integer.parseInt(Settings.get("tcp.remote_port", TCP_REMOTE_PORT_DEFAULT));
      }
      catch (Exception e) {
        throw new Exception("Wrong TCP port settings: " + e.getMessage() + ". Go to \"File -> Settings..\" to configure.");
      }
      
      dataPort = new DataPortTCPImpl(remoteHost, remotePort);
    } else {
      dataPort = new DataPortSerialImpl(portName);
    }
    
    if (tunnelType > 0 && tunnelType <= 10) { // tunneling is required
      int compId = Integer.parseInt(Settings.get("tunnel.mavlink.comp_id"));
      dataPort = new DataPortMavLinkImpl(dataPort, compId, tunnelType);
    }
    
    try {
      dataPort.connect();
    } catch (Exception e) {
      dataPort = null;
      throw e;
    }
    
    logger.debug("dataPort " + dataPort.getClass().getName() + " connected");
  }
	
	/**
	 * Connect and configure data port
	 */
  public static void connect(String portName, boolean isBLE, int tunnelType) throws Exception {
    // Try to create and initialize data port
    connect_port(portName, tunnelType);
    
    // Set initial config
    updateSerialPortParams();
    
    if (!dataPort.isBLESupported()) {
      isBLE = false;
    }
    
    SerialCommandProcessor.setDataPort(dataPort);
    
    // Initially set desired baud rate
    SerialPortService.setBaudIndex(Integer.parseInt(Settings.get("latest.serial.baud", "0")));
    
    // Set to BLE mode if requested
    if (isBLE) {
      Settings.set("connect.BLE", "1");
      dataPort.setMode(1);
    }
    else {// otherwise serial mode
      Settings.set("connect.BLE", "0");
      dataPort.setMode(0);
    }
	}
	
  /**
   * Update serial settings according to index and parity bit set previously
   */
  public static void updateSerialPortParams() {
    if (dataPort != null) {
      synchronized (dataPort) {
        try {
          dataPort.configure(SERIAL_BAUD_RATES_EXTENDED[baudIndex], parity);
        }
        catch (Exception e) {
          logger.error("Error configuring serial port: " + e.toString());
        }
      }
    }
  }

  /**
   * Close data port if not closed already
   * @throws Exception
   */
  public static void disconnect_port() throws Exception {
    if (dataPort != null) {
      synchronized (dataPort) {
        logger.info("Disconecting data port " + dataPort.getClass().getName() + "..");
        dataPort.disconnect();
      }
    }
  }
	
	/**
	 * Disconnect current data port
	 */
  public static void disconnect() throws Exception {
    if (dataPort != null) {
      synchronized (dataPort) {
        logger.debug("Removing event listener..");
        dataPort.removeEventListener();
        disconnect_port();
        
        dataPort = null;
        logger.info("Data port disconnected.");
      }
    }
    SerialCommandProcessor.setDataPort(null);
	}
	
	/**
	 * Test if baudrate supported
	 * @return
	 */
	public static boolean isBaudRateSupported() {
		if (dataPort != null) {
			return dataPort.isBaudRateSupported();
		}
		return false;
	}
	
  /**
   * Select baud rate
   * @param _baudIndex
   */
  public static void setBaudIndex(int _baudIndex) {
    if (_baudIndex < 0 || _baudIndex >= SERIAL_BAUD_RATES_EXTENDED.length) {
      _baudIndex = 0;
    }
    
    if (baudIndex != _baudIndex) {
      baudIndex = _baudIndex;
      logger.debug("Setting baudrate: " + SERIAL_BAUD_RATES_EXTENDED[baudIndex]);
      
      updateSerialPortParams();
    }
  }
  
  /**
   * Set serial parity property. SerialPort.PARITY_NONE/0 | SerialPort.PARITY_EVEN/2 | SerialPort.PARITY_ODD/1 | SerialPort.PARITY_MARK/3 | SerialPort.PARITY_SPACE/4
   * @param _parity
   */
  public static void setParity(int _parity) {
    if (parity != _parity) {
      parity = _parity;
      logger.debug("Setting parity: " + parity);
      updateSerialPortParams();
    }
  }
  
  public static int getParity(){
    return parity;
  }
	
  public static int getBaudIndex() {
    return baudIndex;
  }
	
  public static int getBaudIndexByValue(int baud) {
    for (int i = 0; i < SERIAL_BAUD_RATES_EXTENDED.length; i++) {
      if (SERIAL_BAUD_RATES_EXTENDED[i] == baud) {
        return i;
      }
    }
    return -1;
  }
  
	public static int getBaudRate() {
		return SerialPortService.SERIAL_BAUD_RATES_EXTENDED[baudIndex];
	}

	public final static IDataPort getDataPort() {
		return dataPort;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static boolean isPortOpened() {
		return dataPort != null;
	}
	
	/**
	 * Get a list of available ports
	 * @return
	 */
  public static ArrayList<Sprav> getPortList() {
    
    try {
      int index = 0;
      ArrayList<Sprav> portList = new ArrayList<Sprav>();
      
      System.currentTimeMillis();
      
      Enumeration portListIdentifiers = CommPortIdentifier.getPortIdentifiers();

      while (portListIdentifiers.hasMoreElements()) {
  
        CommPortIdentifier PortId = (CommPortIdentifier) portListIdentifiers.nextElement();
        // Get serial ports only
        if (PortId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
          Sprav sp = new Sprav();
          sp.setId(index);
          sp.setName(PortId.getName());
          
          portList.add(sp);
          index++;
        }
      }
      
      portList.add(new Sprav(1000, PORT_NAME_UDP));
      portList.add(new Sprav(1001, PORT_NAME_TCP));
      
      return portList;
    }
    catch (Exception e) {
      logger.trace("Failed to get available ports: " + e.toString());
    }

    return null;

	}	
	
}
