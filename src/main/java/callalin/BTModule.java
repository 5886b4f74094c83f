/*
 * Contract for one family of Bluetooth modules: validators that throw on a bad name or PIN, a
 * sender for a single raw command, and builders that return the module's command strings for each
 * setting.
 */
package callalin;

//#######################################################################
interface BTModule
{
    public void validateName(String name) throws Exception;
    public void validatePin(String pin) throws Exception;

    public String getTitle();
    
    public void sendAtCmd(String atCmd) throws Exception;
    /**
     * Each cmd method returns the command strings to send, in order; several implementations
     * return null instead of an array when a step has no command.
     */
    public String[] cmdFactoryDefaults();
    public String[] cmdSetPin(String pin);
    public String[] cmdSetName(String name);
    public String[] cmdSetOtherParams();
    public String[] cmdSetSpeedParity(int speedIndex, int parityIndex);
    public String[] cmdReset();
    public boolean needReset();
}
//#######################################################################
