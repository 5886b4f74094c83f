/*
 * Builds and sends commands for a BLE module family. Names are limited to 12 characters, and PINs
 * must be exactly six ASCII digits. sendAtCmd joins two fixed commands and the requested one into
 * a single write, separated by the '|' delimiter. needReset returns true.
 */
package callalin;

import java.nio.charset.Charset;

//#######################################################################
class BTModuleHM10 implements BTModule
{
    static final char delimiter = '|';
    protected UartCmdSender uartCmdSender;
    
    BTModuleHM10(UartCmdSender uartCmdSender)
    {
        this.uartCmdSender = uartCmdSender;
    }
    
    @Override
    public void validateName(String name) throws Exception {
        if (name.length() > 12)
        {
            throw new Exception("Name should be less than 12 characters long!");   
        }
    }

    @Override
    public void validatePin(String pin) throws Exception {
        // The anchored pattern rejects letters, signs and any length other than six, unlike the
        // length-only PIN checks of the classic modules.
        if (!pin.matches("^[0-9]{6}$"))
        {
            throw new Exception("PIN should be exactly 6 digits long!");  
        }
    }
    
    @Override
    public String getTitle() 
    {
        return "HM-10, HM-11 (BLE)";
    }

    @Override
    public void sendAtCmd(String atCmd) throws Exception
    {
        // AT+POWE3, for example, is sent as AT+VERS?|AT|AT+POWE3, and the same delimiter character
        // is passed to the sender alongside the bytes.
        atCmd = "AT+VERS?" + delimiter + "AT" + delimiter + atCmd;
        uartCmdSender.sendUartCmd(atCmd.getBytes(Charset.forName("ISO-8859-1")), 1, delimiter, 1000);
    }

    @Override
    public String[] cmdFactoryDefaults() 
    {
        return new String[] { "AT+RENEW" };
    }
    
    @Override
    public String[] cmdSetPin(String pin)
    {
        return new String[] { "AT+PASS" + pin };
    }

    @Override
    public String[] cmdSetName(String name)
    {
        return new String[] { "AT+NAME" + name };
    }

    @Override
    public String[] cmdSetOtherParams() 
    {
        return new String[] { "AT+POWE3" };
    }
            
    static final int[] speed2baud =
    {
        4, 3, 2, 1, 0
    };
    
    @Override
    public String[] cmdSetSpeedParity(int speed, int parity)
    {
        // An out-of-range index falls back to index 0.
        int baud = ((speed >= 0) && (speed < speed2baud.length)) ? speed2baud[speed] : speed2baud[0];
        // Parity is mapped as in the HC-03/05 builder; speed 1 with parity 2 gives AT+BAUD3 and
        // AT+PARI1.
        return new String[] { "AT+BAUD" + baud, "AT+PARI" + ((parity > 0) ? (3 - parity) : 0) };
    }

    @Override
    public String[] cmdReset() 
    {
        return new String[] { "AT+RESET" };
    }
    
    @Override
    public boolean needReset()
    {
        return true;
    }
}
//#######################################################################
