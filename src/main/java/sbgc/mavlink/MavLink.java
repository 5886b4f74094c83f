/*
 * Sends and receives MAVLink v1 and v2 frames over an IDataPort. setDataPort, which the
 * constructor also calls, attaches a SerialReader as the port's event listener. The reader parses
 * the incoming byte stream into one reused MavLinkMessage, checks its CRC, counts sequence gaps
 * and passes the message to the command listener. send stamps each outgoing message with this
 * link's system and component ids and its sequence counter before writing it. The statistics
 * counters are updated both from the reader's event callback and from send.
 */
package sbgc.mavlink;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;

import sbgc.service.IDataPort;
import sbgc.utils.Log;

public class MavLink
{
    final static Log logger = Log.getLogger(MavLink.class.getName());
	
    IDataPort dataPort;
    IMavLinkCommandListener commandListener = null;

    int system_id = 0;
    int component_id = 0;
    int in_protocol = 0;
    /**
     * Outgoing frames use v2 by default; in_protocol instead follows the start byte of the most
     * recently received frame.
     */
    int out_protocol = 2;
    int out_sequence_cnt = 0;
    /**
     * -1 means no packet has been seen yet, so the first packet is never counted as lost.
     */
    int in_sequence_cnt = -1;
    
    // statistics
    long parse_err_cnt = 0;
    long lost_packet_cnt = 0;
    long receive_packet_cnt = 0;
    long sent_packet_cnt = 0;

    public static final int MAVLINK_STX_V1 = 0xFE;
    public static final int MAVLINK_STX_V2 = 0xFD;
    
	public MavLink(IDataPort serialPort)
	{
		setDataPort(serialPort);
	}
    
	public final synchronized void setDataPort(IDataPort serialPort) 
	{
		dataPort = serialPort; 
	    if (dataPort != null) {
     	   try {
     		   	dataPort.removeEventListener();
     		   	dataPort.addEventListener(new SerialReader(dataPort.getInputStream()));
     		   	dataPort.enableReceiveTimeout(500);
     		   	// Reset so that the first packet on a new port is not compared with the old port's
     		   	// sequence.
     		   	in_sequence_cnt = -1;
     	   	} catch(Exception e) {
     		   	logger.stackTrace(e); 
     		   	// With the port nulled, send only logs and skips.
     		   	dataPort = null;
     	   	}
        }
	}
	
	public void setCommandListener(IMavLinkCommandListener _commandListener) {
		commandListener = _commandListener;
	}
	
	public int getIn_protocol() {
		return in_protocol;
	}

	public long getParse_err_cnt() {
		return parse_err_cnt;
	}

	public int getOut_protocol() {
		return out_protocol;
	}

	public void setOut_protocol(int out_protocol) {
		this.out_protocol = out_protocol;
	}

	public int getComponent_id() {
		return component_id;
	}

	public void setComponent_id(int component_id) {
		this.component_id = component_id;
	}

	public int getSystem_id() {
		return system_id;
	}

	public void setSystem_id(int system_id) {
		this.system_id = system_id;
	}
	
    public long getLost_packet_cnt() {
		return lost_packet_cnt;
	}

	public long getReceive_packet_cnt() {
		return receive_packet_cnt;
	}
	
	public String getStats() {
		return "packets received: "+receive_packet_cnt+", lost: "+lost_packet_cnt+", sent: "+sent_packet_cnt + ", protocol ver: "+in_protocol;
	}
	
	/**
	 * Overwrites the message's header fields, so a caller's own ids and sequence number are
	 * replaced.
	 */
	public synchronized void send(MavLinkMessage msg) {
		msg.system_id    = system_id;
		msg.component_id = component_id;
		msg.sequence_cnt = out_sequence_cnt;
	    
    	logger.debug("MavLink OUT:" + msg.toString());

    	try {
    		if (dataPort != null && dataPort.isConnected()) {
    			// Holding the port's lock while building and writing the frame keeps the sequence
    			// counter and the bytes on the wire in step.
    			synchronized(dataPort) {
        			byte[] data = msg.getBytes(out_protocol);
        		   	dataPort.sendData(data, 0, data.length);
        		   	// Incremented only after a successful write; if getBytes throws, the number is
        		   	// reused. The value grows without bound, but getBytes casts it to a byte, so
        		   	// 256 goes out as 0.
        		   	out_sequence_cnt++;	
        		   	sent_packet_cnt++;
    			}
    		} else {
    			logger.debug("dataPort is not connected, skip sending.");
    		}
    	} catch(Exception e) {
    		logger.error(e.toString());
    	}
    }
    
    public class SerialReader implements SerialPortEventListener {
    	final InputStream in;
    	/**
    	 * Sized for the v2 header after the start byte: length, 2 flag bytes, sequence, system,
    	 * component and 3 id bytes make 9. v1 uses only 5 of them.
    	 */
    	int[] buf = new int[9];
    	/**
    	 * The same instance is refilled for every packet, so a listener that keeps it sees it
    	 * overwritten by the next packet.
    	 */
    	MavLinkMessage in_msg = new MavLinkMessage(0);
    	CRC16_X25 crc = new CRC16_X25();
    	
    	static final int PARSE_STATE_IDLE   = 0;
    	static final int PARSE_STATE_RESYNC = 1;
    	int parse_state;
    	
    	public SerialReader(InputStream in) {
    	  	this.in = in;
    	}
	 
    	@Override
	   	public void serialEvent(SerialPortEvent event) {
	   		
	        try {
	            while (in.available() > 0) {
	        	
	        	    // Find packet start prefix
	                int b = in.read();
	        	    if (b != MAVLINK_STX_V1 && b != MAVLINK_STX_V2) {
	        	        // Counts one error per run of junk bytes, not one per byte.
	        	        if (parse_state != PARSE_STATE_RESYNC) {
	        	            parse_err_cnt++;
	        	            parse_state = PARSE_STATE_RESYNC;
	        	        }
	        	        continue;
	        	    }
	        	   
	        	    // Restarted here because the CRC covers every header byte after the start
	        	    // byte.
	        	    crc.init();
	        	    in_protocol = (b == MAVLINK_STX_V1) ? 1 : 2; 

	        	    int need_bytes = (in_protocol == 2) ? 9 : 5;
	        	    for (int i = 0; i < need_bytes; i++) {
	        	        buf[i] = in.read();
	        	        if (buf[i] < 0) {
	        	        	logger.debug("Incomplete header: InputStream is closed.");
	        	        	return;
	        	        }
		        	    crc.append(buf[i]);
	        	    }
	        	    
	        	    int idx = 0;    
	        	    int length = buf[idx++];                     // Payload length
	        	    if (in_protocol == 2) {
	        	        in_msg.incompat_flags = buf[idx++];      // Incompat flags
	        	        in_msg.compat_flags   = buf[idx++];      // Compat flags
	        	    }
	        	    in_msg.sequence_cnt = buf[idx++];
	        	    in_msg.system_id    = buf[idx++];
	        	    in_msg.component_id = buf[idx++];
	        	    in_msg.id           = buf[idx++];            // ID LO byte
	        	    if (in_protocol == 2) {
	        	        // Java evaluates the operands left to right, so the middle byte comes
	        	        // before the high byte. Example: the bytes 0x81, 0x01, 0x00 give 0x81 |
	        	        // (0x01 << 8) = 385.
	        	        in_msg.id |= ((buf[idx++]) + (buf[idx++] << 8)) << 8;    // ID HI bytes (16 bits)
	        	    }
	        	    
	        	    // TODO: drop big packets
	        	    in_msg.payload = new byte[length];
	        	    // A single read may return fewer bytes than requested, so the loop runs until
	        	    // the whole payload is in.
	        	    for (int len=0; len < length; ) {
	        	    	int cnt = in.read(in_msg.payload, len, length - len);
	        	        if (cnt <= 0) {
	        	            logger.debug("Incomplete payload: InputStream is closed.");
	        	            return;
	        	        }
	        	    	len += cnt;
	        	    }

	        	    int crc_in = in.read();
	        	    // The CRC arrives low byte first.
	        	    crc_in += in.read() << 8;
	        	    
	        	    crc.append(in_msg.payload, 0, in_msg.payload.length);
	        	    
	        	    Integer crc_extra = in_msg.get_crc_extra();
	                // Order matters: header, then payload, then the per-id extra byte.
	                if (crc_extra != null) crc.append(crc_extra);
	                
	        	    // Ids without a CRC extra are accepted without any checksum comparison.
	        	    if (crc_extra == null || crc_in == crc.get()) {
	        	        logger.debug("MavLink IN: "+in_msg.toHeaderString());
	        	        receive_packet_cnt++;
	        	        
	        	        // check sequence
	        	        if (in_sequence_cnt != -1) {
		        	        // The expected value is the previous one plus 1, modulo 256, so 255
		        	        // expects 0. A gap of any size counts as one loss, and the counter
		        	        // then follows the received value.
		        	        in_sequence_cnt = (in_sequence_cnt+1) & 0xFF;
		        	        if (in_sequence_cnt != in_msg.sequence_cnt) {
		        	        	logger.warn("Packet sequence out of sync: "+in_sequence_cnt+" - "+in_msg.sequence_cnt);
		        	        	lost_packet_cnt++;
		        	        }
	        	        }
	        	        in_sequence_cnt = in_msg.sequence_cnt;
	        	        
	        	        // The listener's return value only decides whether the trace line is
	        	        // logged.
	        	        if (commandListener != null && commandListener.onCommandReceived(in_msg)) {
	        	        	logger.trace("MavLink #" + in_msg.id + " dispatched.");
	        	        }
	        	        
	        	    } else {
	        	        logger.warn(String.format("wrong checksum for #%d: calculated '%h', received '%h'", in_msg.id, crc.get(), crc_in) );
	        	        parse_err_cnt++;
	        		}
	        	    
	        	    // Reached after every complete frame, valid or not, so the next junk byte
	        	    // counts as a new error.
	        	    parse_state = PARSE_STATE_IDLE;
	            }
	        } catch (IOException ex) {
	        	logger.warn("IO Exception: "+ex.toString());
	            parse_err_cnt++;
	            parse_state = PARSE_STATE_RESYNC;
	        } catch (Exception x) {
	        	logger.stackTrace(x);
	        }
	    }
    	
    } // serial reader
}
