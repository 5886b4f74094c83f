/*
 * Supplies XStream with CustomPrettyPrintWriter instances that carry an optional set of allowed
 * element paths. The one-argument constructor passes null, and a null set makes the writer output
 * every element.
 */
package callalin;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.JDomDriver;

import java.io.Writer;
import java.util.HashSet;

//###########################################################################################
public class CustomDomDriver extends JDomDriver
{
    HashSet <String> allowedElements = new HashSet <String> ();
    
    public CustomDomDriver(String encoding)
    {
        this(encoding, null);
    }
    
    public CustomDomDriver(String encoding, HashSet <String> allowedElements)
    {
        this.allowedElements = allowedElements;
    }

    public HierarchicalStreamWriter createWriter(Writer out)
    {
        // Every writer created here gets this same set reference; the writer stores it without
        // copying.
        return new CustomPrettyPrintWriter(out, getNameCoder(), allowedElements);
    }
}
//###########################################################################################
