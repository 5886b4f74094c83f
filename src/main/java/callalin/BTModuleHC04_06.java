/*
 * Builds and sends commands for a module family with a shorter command set. The factory-defaults,
 * other-parameters and reset builders return null. The name and PIN are appended straight after
 * the command with no separator. sendAtCmd waits one second, then sends the command bytes as they
 * are, without added line endings.
 */
package callalin;

import java.nio.charset.Charset;

//#######################################################################
class BTModuleHC04_06 implements BTModule
{
    protected UartCmdSender uartCmdSender;
    
    BTModuleHC04_06(UartCmdSender uartCmdSender)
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
        return "HC-04, HC-06 (Bluetooth 2.1)";
    }

    @Override
    public void sendAtCmd(String atCmd) throws Exception
    {
        // The pause runs before every command, so sending a list of n commands takes at least n
        // seconds.
        Thread.sleep(1000);
        uartCmdSender.sendUartCmd(atCmd.getBytes(Charset.forName("ISO-8859-1")), 1, 0, 1500);
    }

    @Override
    public String[] cmdFactoryDefaults() 
    {
        return null;
    }
    
    @Override
    public String[] cmdSetPin(String pin)
    {
        return new String[] { "AT+PIN" + pin };
    }

    @Override
    public String[] cmdSetName(String name)
    {
        return new String[] { "AT+NAME" + name };
    }

    @Override
    public String[] cmdSetOtherParams() 
    {
        return null;
    }
            
    static final int[] speed2baud =
    {
        8, 7, 6, 5, 4
    };
    
    @Override
    public String[] cmdSetSpeedParity(int speed, int parity)
    {
        // Speeds outside 0..4 use index 0; speed 3 gives AT+BAUD5.
        int baud = ((speed >= 0) && (speed < speed2baud.length)) ? speed2baud[speed] : speed2baud[0];
        // Any parity other than 0 or 1, including a negative value, selects AT+PO. The parity
        // command is placed before the baud command in the returned array.
        return new String[] {
            (parity == 0) ? "AT+PN" : ((parity == 1) ? "AT+PE" : "AT+PO"),
            "AT+BAUD" + baud
        };
    }

    @Override
    public String[] cmdReset() 
    {
        return null;
    }
    
    @Override
    public boolean needReset()
    {
        return false;
    }
}
//#######################################################################
