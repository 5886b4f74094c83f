/*
 * Drives the STM32 serial bootloader protocol over an IDataPort. init configures and drains the
 * port and performs the 0x7F handshake; after that, each command method sends a command byte
 * followed by its complement, waits for an ACK, and exchanges XOR-checksummed payloads. All
 * methods share the one port and the receive timeout held in timeout, which the erase methods
 * raise for their long wait and then restore. init must run before any command. get_version fills
 * the list that is_command_supported searches, and write_flash splits an image into blocks of at
 * most 192 bytes and reports progress.
 */
package sbgc.STM32;

import java.util.Arrays;

import sbgc.service.IDataPort;
import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.Log;

public class STM32Boot {

    /**
     * Every method reads through this port, and the code treats a read() result of -1 as a timeout
     * under the receive timeout last set.
     */
    final IDataPort port;
    static final Log logger = Log.getLogger(STM32Boot.class.getName());

    // timeouts
    public static final int STM32_TIMEOUT_MS = 3000;
    public static final int STM32_INFINITE_TIMEOUT_MS = 60000;
    public static final int STM32_ERASE_FLASH_TIMEOUT_MS = 15000;

    // ack codes
    public static final byte STM32_ACK = 0x79;
    public static final byte STM32_NACK = 0x1F;

    // STM32 start flash address
    public static final int STM32_FLASH_START_ADDRESS = 0x08000000;

    // max write block size
    public static final int WRITE_BUF_SIZE = 192;

    // bootloader commands
    public static final byte CMD_GET_VER = 0x00;
    public static final byte CMD_GET_ID = 0x02;
    public static final byte CMD_READ_FLASH = 0x11;
    public static final byte CMD_GO = 0x21;
    public static final byte CMD_WRITE_FLASH = 0x31;
    public static final byte CMD_ERASE_FLASH = 0x43;
    public static final byte CMD_EXTENDED_ERASE_FLASH = 0x44;

    public static final byte CMD_WRITE_UNPROTECT = 0x73;


    public static final byte CMD_INIT = 0x7F;

    /**
     * Current receive timeout in ms. extended_erase_flash and extended_erase_pages put the port
     * back to this value after their longer erase wait.
     */
    int timeout = STM32_TIMEOUT_MS;
    /**
     * Null until get_version allocates it with one slot per command code the bootloader reports.
     */
    int []supported_commands;

    public STM32Boot(IDataPort _port) {
        port = _port;
    }

    /** Initialize bootloader connection to STM32 MCU.
     * Drains the port and checks the bootloader ACK response.
     */
    public void init() throws Exception {
        // init port with fixed STM32 serial port config
        port.configure(115200, 2);
        // With a 1 ms timeout, each read returns -1 as soon as no byte is waiting, so the loop
        // below discards only stale input and then ends.
        port.enableReceiveTimeout(1);
        // receive all remaining bytes
        while (port.read()!=-1)
            ;
        // set timeout and wait for the bootloader ready
        setTimeout(STM32_TIMEOUT_MS);
        // The default timeout must already be set here, because the handshake waits for the reply
        // under it.
        bootloader_connect();
    }

    public void setTimeout(int timeout_ms) throws Exception {
        timeout = timeout_ms;
        port.enableReceiveTimeout(timeout);
    }

    /**
     * Sends the single init byte 0x7F and requires an ACK. A NACK and a timeout each raise a
     * different exception.
     */
    void bootloader_connect() throws Exception {
        byte data[] = new byte[] {
                CMD_INIT
        };
        port.sendData(data, 0, data.length);
        int res = port.read();
        // If the first byte is neither ACK nor a timeout, one more byte is read, so a single stray
        // byte before the ACK is tolerated.
        if (res != -1 && res != STM32_ACK)
            res = port.read();
        if (res==STM32_ACK)
            logger.debug("Bootloader initialization OK");
        else if (res == STM32_NACK)
            throw new Exception("Bootloader initialization error");
        else
            throw  new Exception("No answer from bootloader");
    }

    /**
     * Each command goes out as the code byte followed by its complement, e.g. CMD_GET_ID 0x02 is
     * sent as 0x02, 0xFD.
     */
    void send_command(byte cmd) throws Exception {
        byte data[] = new byte[2];
        data[0] = (byte)(cmd & 0xFF);
        data[1] = (byte)(~cmd & 0xFF);
        port.sendData(data, 0, data.length);
    }

    /**
     * A timeout, a NACK and any other unexpected byte each raise their own message, so callers
     * learn which case stopped the exchange.
     */
    void check_response(byte expect) throws Exception {
        int res = port.read();
        if (res == -1)
            throw new Exception("Timeout waiting answer from bootloader!");
        if (res == STM32_NACK)
            throw new Exception("Command refused: NACK answer");
        else if (res != expect) {
            throw  new Exception("Unexpected answer: 0x" + Integer.toHexString(res));
        }
    }

    // read byte from port (with checking for error)
    int read_byte() throws Exception {
        int res = port.read();
        if (res == -1)
            throw new Exception("Timeout waiting answer from bootloader!");
        // Masking keeps the result in 0..255 whatever the port returns.
        return res & 0xFF;
    }

    /**
     * Sends length bytes followed by their XOR. Example: 08 00 00 00 goes out as 08 00 00 00 08.
     */
    void send_data_and_checksum(byte[] data, int length) throws Exception {
        byte []buf = new byte[length+1];
        byte cs = 0;
        for(int i=0; i<length; ++i) {
            cs ^= data[i];
            buf[i] = data[i];
        }
        buf[length] = cs;
        port.sendData(buf, 0, buf.length);
    }

    /**
     * Sends the address big-endian, so STM32_FLASH_START_ADDRESS becomes 08 00 00 00 with checksum
     * 08.
     */
    void send_address(int address) throws Exception {
        byte[] data = new byte[]{
            (byte)(address>>24 & 0xFF),
            (byte)(address>>16 & 0xFF),
            (byte)(address>>8  & 0xFF),
            (byte)(address & 0xFF)
        };
        send_data_and_checksum(data, data.length);
    }

    /**
     * After the ACK, the reply holds a count N, one version byte, N command codes and a closing
     * ACK. Any read failure is rethrown with a prefixed message.
     */
    public int get_version() throws Exception {
        logger.trace("Sending CMD_GET_VER..");
        send_command(CMD_GET_VER);
        check_response(STM32_ACK);
        int total = read_byte();
        int ver=0;
        try {
            supported_commands = new int[total];
            // i == 0 reads the version byte, and i = 1..N fill supported_commands[0..N-1], so N+1
            // bytes are read in total.
            for (int i=0; i<total+1; ++i) {
                int tmp = read_byte();
                if (i==0) {
                    // Moves the high nibble into bits 8..11 and keeps the low nibble, e.g. 0x31
                    // gives 0x301.
                    ver = (tmp & 0xF0) << 4 | (tmp & 0x0F);
                } else {
                    logger.trace("Supported command: " + tmp);
                    supported_commands[i-1] = tmp;
                }
            }
            check_response(STM32_ACK); // wait ack after command
            return ver;
        } catch (Exception e) {
            throw new Exception("Unexpected response or " + e.getMessage());
        }
    }

    /**
     * The reply after the command ACK must be the byte count 1, then two ID bytes, then a final
     * ACK.
     */
    public int get_chip_id() throws Exception {
        logger.trace("Sending CMD_GET_ID..");
        send_command(CMD_GET_ID);
        check_response(STM32_ACK); // wait ack cmd
        try {
            // cmd data is the number of the rest bytes
            check_response((byte)1); // expect the byte count
            int high = read_byte();
            int low = read_byte();
            check_response(STM32_ACK); // wait ack after command
            // Big-endian combine, e.g. high 0x04 and low 0x10 give 0x410.
            return (high << 8) + low;
        } catch (Exception e) {
            throw new Exception("Unexpected response or " + e.getMessage());
        }
    }

    /**
     * Expects two ACKs from the device, then waits 200 ms and repeats the 0x7F handshake, which
     * must succeed before any further command.
     */
    public void write_unprotect() throws Exception {
        logger.trace("Sending CMD_WRITE_UPROTECT..");
        send_command(CMD_WRITE_UNPROTECT);
        check_response(STM32_ACK);
        check_response(STM32_ACK);
        // wait some time, then reconnect to the bootloader
        Thread.sleep(200);
        bootloader_connect();
    }

    /**
     * Global erase with the plain erase command: the byte 0xFF is followed by its complement 0x00,
     * and a single ACK ends the exchange under the normal timeout.
     */
    public void erase_flash() throws Exception {
        logger.trace("Sending CMD_ERASE_FLASH..");
        send_command(CMD_ERASE_FLASH);
        check_response(STM32_ACK);
        byte[] data = new byte[]{
                (byte)0xFF,
                (byte)0x00
        };
        port.sendData(data, 0, data.length);
        check_response(STM32_ACK);
    }

    public void erase_pages(int[] pages) throws Exception {
        throw new Exception("Operation is not yet implemented!");
    }

    /**
     * The payload FF FF has XOR 00, so these three bytes are the global-erase code plus its
     * checksum.
     */
    public void extended_erase_flash() throws Exception {
        logger.trace("Sending CMD_EXTENDED_ERASE_FLASH..");
        send_command(CMD_EXTENDED_ERASE_FLASH);
        check_response(STM32_ACK);
        // send global erase command
        byte[] data = new byte[]{
                (byte)0xFF,
                (byte)0xFF,
                (byte)0x00
        };
        port.sendData(data, 0, data.length);
        // Erasing can take longer than the normal timeout, so the ACK is awaited for up to 15 s
        // before the saved timeout is restored.
        port.enableReceiveTimeout(STM32_ERASE_FLASH_TIMEOUT_MS);
        check_response(STM32_ACK);
        port.enableReceiveTimeout(timeout);
    }

    /**
     * Payload is the page count minus one as 16 bits, then each page number as 16 bits, all
     * big-endian, then the XOR. Pages {3, 4} give 00 01 00 03 00 04 plus checksum 06. An empty
     * array sends FF FF with checksum 00, the same bytes as extended_erase_flash.
     */
    public void extended_erase_pages(int[] pages) throws Exception {
        logger.trace("Sending CMD_EXTENDED_ERASE_FLASH..");
        send_command(CMD_EXTENDED_ERASE_FLASH);
        check_response(STM32_ACK);
        byte[] data = new byte[2+pages.length*2];
        data[0] = (byte)((pages.length-1) >> 8 & 0xFF);// high byte
        data[1] = (byte)((pages.length-1) & 0xFF); // low byte
        for(int i=0; i<pages.length; ++i) {
            data[i*2+2] = (byte) (pages[i] >> 8 & 0xFF);// high byte
            data[i*2+3] = (byte) (pages[i] & 0xFF); // low byte
        }
        send_data_and_checksum(data, data.length);
        port.enableReceiveTimeout(STM32_ERASE_FLASH_TIMEOUT_MS);
        check_response(STM32_ACK);
        port.enableReceiveTimeout(timeout);
    }

    // write data to the STM32 flash memory
    public void write_flash(byte[] data, int address, IProgressListener progressListener) throws Exception {
        logger.debug("Writing FLASH " + data.length
                + " bytes starting at 0x" + Integer.toHexString(address) + "..");
        // Reused for every block: byte 0 holds len - 1 and bytes 1..len hold data, so a full block
        // of 192 bytes starts with 0xBF.
        byte []buf = new byte[WRITE_BUF_SIZE+1]; // max data length + 1 length byte
        int pos = 0;
        // A 500-byte image goes out as blocks of 192, 192 and 116 bytes at address, address + 192
        // and address + 384.
        while (pos < data.length) {
            // size of current data block
            int len = Math.min(data.length - pos, WRITE_BUF_SIZE);
            // first byte of the data array is length of the rest bytes
            buf[0] = (byte)((len - 1) & 0xFF);
            for (int i=0; i<len; ++i)
                buf[i+1] = data[pos+i];
            logger.trace("Sending CMD_WRITE_FLASH (0x" + Integer.toHexString(address)
                    + ", " + len + ")..");
            // Each block needs three ACKs in turn: for the command, for the address and for the
            // data. A failure at any of them aborts the whole write.
            send_command(CMD_WRITE_FLASH);
            check_response(STM32_ACK);
            // send address in big-endian byte order with checksum byte
            send_address(address);
            check_response(STM32_ACK);
            // send data
            send_data_and_checksum(buf, len+1);
            check_response(STM32_ACK);
            // Progress is the share already sent before this block, so 500 bytes report 0, 38 and
            // 76, and this method never reports 100.
            if (progressListener != null)
                progressListener.onProgressChange(pos*100/data.length);
            pos += len;
            // The address advances with the data, so blocks stay contiguous in flash.
            address += len;
        }
    }

    // execute loaded program on the STM32 MCU
    public void go_cmd(int address) throws Exception {
        logger.debug("Executing program at address 0x" + Integer.toHexString(address) + "..");
        // The device ACKs the command, then ACKs again once it accepts the address.
        send_command(CMD_GO);
        check_response(STM32_ACK);
        // send address in big-endian byte order with checksum byte
        send_address(address);
        check_response(STM32_ACK);
    }

    /**
     * Returns false until get_version has run. The binary search relies on supported_commands
     * being in ascending order.
     */
    public boolean is_command_supported(int cmd) {
        return supported_commands != null && Arrays.binarySearch(supported_commands, cmd) >= 0;
    }
}
