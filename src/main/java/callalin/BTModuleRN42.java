/*
 * Builds and sends commands for a module family that uses comma-separated commands rather than AT
 * strings. Each sendAtCmd call makes two writes, each preceded by a one-second pause: a fixed $$$
 * string first, then the command followed by a fixed --- line. The factory-defaults list already
 * ends with the same command that cmdReset returns.
 */
package callalin;

import java.nio.charset.Charset;

//#######################################################################
class BTModuleRN42 implements BTModule
{
    static final char delimiter = '|';
    protected UartCmdSender uartCmdSender;
    
    BTModuleRN42(UartCmdSender uartCmdSender)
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
        // Only the length is limited here, so any characters pass.
        if (pin.length() > 20)
        {
            throw new Exception("PIN should be less than 20 characters long!");  
        }
    }
    
    @Override
    public String getTitle() 
    {
        return "RN-41, RN-42 (BlueSMiRF)";
    }

    @Override
    public void sendAtCmd(String atCmd) throws Exception
    {
        Thread.sleep(1000);
        // The $$$ string is written on its own, with 0 in both positions where the command write
        // passes 1 and the delimiter.
        uartCmdSender.sendUartCmd(new String("$$$").getBytes(Charset.forName("ISO-8859-1")), 0, 0, 500);
        Thread.sleep(1000);
        // SN,Dev, for example, is sent as SN,Dev, newline, |---, newline, so the delimiter sits
        // between the command and the --- line.
        atCmd = atCmd + "\n" + delimiter + "---\n";
        uartCmdSender.sendUartCmd(atCmd.getBytes(Charset.forName("ISO-8859-1")), 1, delimiter, 500);
    }

    
    @Override
    public String[] cmdFactoryDefaults() 
    {
        return new String[] { "SF,1", "R,1" };
    }
    
    @Override
    public String[] cmdSetPin(String pin)
    {
        return new String[] { "SP," + pin };
    }

    @Override
    public String[] cmdSetName(String name)
    {
        return new String[] { "SN," + name };
    }

    @Override
    public String[] cmdSetOtherParams() 
    {
        return null;
    }
            
    static final int[] speed2baud =
    {
        11, 57, 38, 19, 96
    };
    
    @Override
    public String[] cmdSetSpeedParity(int speed, int parity)
    {
        int baud = ((speed >= 0) && (speed < speed2baud.length)) ? speed2baud[speed] : speed2baud[0];
        // Speed 4 gives SU,96. Parity 0 gives SL,N, 1 gives SL,E, and any other value gives SL,O.
        return new String[] { "SU," + baud, "SL," + ((parity == 0) ? "N" : ((parity == 1) ? "E" : "O")) };
    }

    @Override
    public String[] cmdReset() 
    {
        return new String[] { "R,1" };
    }
    
    @Override
    public boolean needReset()
    {
        return true;
    }
}
//#######################################################################
