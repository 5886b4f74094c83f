/*
 * Plain holder of three public strings that the constructor sets once and leaves mutable; nothing
 * is checked, so any of them may be null.
 */
package callalin;

//#####################################################################################################
class Action 
{
    public String info;
    public String paramsStr;
    public String paramsInfo;    
    
    public Action(String info, String paramsStr, String paramsInfo)
    {
        this.info = info;
        this.paramsStr = paramsStr;
        this.paramsInfo = paramsInfo;
    }
}
//#####################################################################################################
