/*
 * Writes XML like its parent but drops each element whose path is not in the allowed set, together
 * with all of its contents. A stack of lower-cased node names tracks the current path. The first
 * disallowed path met is remembered, and until that element closes, start, end, value and text
 * output is turned off. A null set disables filtering.
 */
package callalin;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.naming.NameCoder;

import java.io.Writer;
import java.util.HashSet;
import java.util.Stack;

import sbgc.utils.xml.XmlUtils;

//###########################################################################################
public class CustomPrettyPrintWriter extends CustomPrettyPrintWriterFull
{
    Stack <String> elements = new Stack <String> ();
    HashSet <String> allowedElements = null;
    /**
     * Path of the outermost dropped element, or null while output is on; one path is enough
     * because children of a dropped element are never checked.
     */
    String ignoredElement = null;
    
    public CustomPrettyPrintWriter(Writer out, NameCoder nameCoder, HashSet <String> allowedElements)
    {
        super(out, nameCoder);
        this.allowedElements = allowedElements;
    }
    
    public void addAttribute(String key, String value)
    {
        if (ignoredElement == null)
        {
            super.addAttribute(key, value);
        }
    }
    
    protected void writeAttributeValue(QuickWriter writer, String text)
    {
        if (ignoredElement == null)
        {
            super.writeText(writer, text);
        }
    }
    
    protected void writeText(QuickWriter writer, String text) 
    {
        if (ignoredElement == null)
        {
            super.writeText(writer, text);
        }
    }

    public void setValue(String text) 
    {
        super.setValue(text, ignoredElement == null);
    }
    
    public void startNode(String name)
    {
        // Pushing before building the path makes the path include this node.
        elements.push(encodeNode(name).toLowerCase());
        String elementPath = XmlUtils.getElementPathFromStack(elements);
        
        if (ignoredElement == null)
        {
            // This check runs only while nothing is being dropped, so an allowed child inside a
            // dropped parent stays dropped.
            if ((allowedElements != null) && !allowedElements.contains(elementPath.toLowerCase()))
            {
                ignoredElement = elementPath;
            }
        }
        super.startNode(name, ignoredElement == null);
    }
    
    public void endNode()
    {
        // The closing tag is suppressed before the flag is cleared, so the dropped element's own
        // end tag is omitted. The pop comes last so that the path still names this node during the
        // comparison.
        super.endNode(ignoredElement == null);
        
        if (ignoredElement != null)
        {
            String elementPath = XmlUtils.getElementPathFromStack(elements);
            
            if (elementPath.toLowerCase().equals(ignoredElement))
            {
                ignoredElement = null;
            }
        }
        elements.pop();
    }
}
//###########################################################################################
