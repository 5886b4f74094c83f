/*
 * Builds and sends AT commands for a classic Bluetooth module family. Name and PIN are checked by
 * length only, and each builder returns exactly one command string. sendAtCmd wraps every command
 * with a bare AT line before it and CRLF line endings. needReset returns false, while cmdReset
 * still supplies a reset command.
 */
package callalin;

import java.nio.charset.Charset;

//#######################################################################
class BTModuleHC03_05 implements BTModule
{
    protected UartCmdSender uartCmdSender;
    
    BTModuleHC03_05(UartCmdSender uartCmdSender)
    {
        this.uartCmdSender = uartCmdSender;
    }
    
    @Override
    public void validateName(String name) throws Exception {
        if (name.length() > 20)
        {
            throw new Exception("Name should be less than 20 characters long!");   
        }
    }

    @Override
    public void validatePin(String pin) throws Exception {
        if (pin.length() != 4)
        {
            throw new Exception("PIN should be exactly 4 digits long!");  
        }
    }
    
    @Override
    public String getTitle() 
    {
        return "HC-03, HC-05 (Bluetooth 2.1)";
    }

    @Override
    public void sendAtCmd(String atCmd) throws Exception
    {
        // The leading AT line goes out in the same write, so AT+ROLE=0 is sent as AT, CR, LF,
        // AT+ROLE=0, CR, LF.
        atCmd = "AT\r\n" + atCmd + "\r\n";
        uartCmdSender.sendUartCmd(atCmd.getBytes(Charset.forName("ISO-8859-1")), 1, 0, 1500);
    }

    @Override
    public String[] cmdFactoryDefaults() 
    {
        return new String[] { "AT+ORGL" };
    }
    
    @Override
    public String[] cmdSetPin(String pin)
    {
        return new String[] { "AT+PSWD=" + pin };
    }

    @Override
    public String[] cmdSetName(String name)
    {
        return new String[] { "AT+NAME=" + name };
    }

    @Override
    public String[] cmdSetOtherParams() 
    {
        return new String[] { "AT+ROLE=0" };
    }
            
    static final int[] speed2baud =
    {
        115200, 57600, 38400, 19200, 9600
    };
    
    @Override
    public String[] cmdSetSpeedParity(int speed, int parity)
    {
        // An index outside 0..4 falls back to index 0, so speed 7 gives 115200.
        int baud = ((speed >= 0) && (speed < speed2baud.length)) ? speed2baud[speed] : speed2baud[0];
        // Parity 0 stays 0, while 1 and 2 swap to 2 and 1; speed 4 with parity 1 gives
        // AT+UART=9600,0,2.
        return new String[] { "AT+UART=" + baud + ",0," + ((parity > 0) ? (3 - parity) : 0) };
    }

    @Override
    public String[] cmdReset() 
    {
        return new String[] { "AT+RESET" };
    }
    
    @Override
    public boolean needReset()
    {
        return false;
    }
}
//#######################################################################
