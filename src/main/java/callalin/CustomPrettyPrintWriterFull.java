/*
 * Writes indented XML for XStream, and each startNode, setValue and endNode overload called with
 * write=false leaves its part out entirely. The writer's state tracks whether the current start
 * tag is still open, whether a newline is due and whether the element has had no content yet, and
 * finishTag settles that state before any further output. Element names are kept on a stack so
 * endNode can write the matching closing tag. The output is flushed when depth returns to 0.
 */
package callalin;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.naming.NameCoder;
import com.thoughtworks.xstream.io.xml.AbstractXmlWriter;

import java.io.Writer;
import java.util.Stack;

//###########################################################################################
/**
 * Indented XML writer; every node, value and attribute can be left out
 * (the overloads with the 'write' argument), used to save only the elements a template allows.
 */
public class CustomPrettyPrintWriterFull extends AbstractXmlWriter
{
    private static final String LINE_INDENTER = "  ";
    private static final String NEW_LINE = "\n";

    private final QuickWriter writer;
    private final Stack <String> writtenElements = new Stack <String> ();
    private boolean tagInProgress = false;
    private boolean readyForNewLine = false;
    private boolean tagIsEmpty = false;
    protected int depth = 0;

    public CustomPrettyPrintWriterFull(Writer out, NameCoder nameCoder)
    {
        super(nameCoder);
        writer = new QuickWriter(out);
    }

    public void startNode(String name)
    {
        startNode(name, true);
    }

    /**
     * A skipped start must be matched by endNode(false). Neither call touches depth or the name
     * stack, so mixing the flags would close the wrong element.
     */
    public void startNode(String name, boolean write)
    {
        if (!write) return;
        String escapedName = encodeNode(name);
        tagIsEmpty = false;
        // Closes the parent's start tag with '>' and, when a newline is due, breaks the line and
        // indents by the depth the parent left, before this element adds one.
        finishTag();
        writer.write('<');
        writer.write(escapedName);
        writtenElements.push(escapedName);
        tagInProgress = true;
        depth++;
        readyForNewLine = true;
        tagIsEmpty = true;
    }

    public void setValue(String text)
    {
        setValue(text, true);
    }

    public void setValue(String text, boolean write)
    {
        if (!write) return;
        // Clearing readyForNewLine keeps the text on the opening tag's line, so an element with a
        // value is written as <b>x</b>.
        readyForNewLine = false;
        tagIsEmpty = false;
        finishTag();
        writeText(writer, text);
    }

    /**
     * Writes straight into the open start tag, so it must come after startNode and before any
     * child or value.
     */
    public void addAttribute(String key, String value)
    {
        writer.write(' ');
        writer.write(encodeAttribute(key));
        writer.write("=\"");
        writeAttributeValue(writer, value);
        writer.write('"');
    }

    protected void writeAttributeValue(QuickWriter writer, String text)
    {
        writeEscaped(writer, text, true);
    }

    protected void writeText(QuickWriter writer, String text)
    {
        writeEscaped(writer, text, false);
    }

    private static void writeEscaped(QuickWriter writer, String text, boolean isAttribute)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': writer.write("&amp;"); break;
                case '<': writer.write("&lt;"); break;
                case '>': writer.write("&gt;"); break;
                case '"': writer.write("&quot;"); break;
                case '\'': writer.write("&apos;"); break;
                case '\r': writer.write("&#xd;"); break;
                // Tab and newline are kept as-is in text but written as character references in
                // attributes, where XML attribute normalization would turn them into spaces.
                case '\t':
                case '\n':
                    if (isAttribute)
                        writer.write("&#x" + Integer.toHexString(c) + ";");
                    else
                        writer.write(c);
                    break;
                default:
                    // Other control characters below 0x20 become hexadecimal character references.
                    if (c < 0x20)
                        writer.write("&#x" + Integer.toHexString(c) + ";");
                    else
                        writer.write(c);
            }
        }
    }

    public void endNode()
    {
        endNode(true);
    }

    public void endNode(boolean write)
    {
        if (!write) return;
        // Decrementing before finishTag makes the closing tag indent at the element's own level.
        // For <a><b>x</b></a> the output is "<a>", a newline, two spaces, "<b>x</b>", a newline,
        // then "</a>".
        depth--;
        if (tagIsEmpty)
        {
            // An element with no children and no value becomes self-closing: the '/' written here
            // plus the '>' from finishTag gives <a/>.
            writer.write('/');
            readyForNewLine = false;
            finishTag();
            writtenElements.pop();
        }
        else
        {
            finishTag();
            writer.write("</");
            writer.write(writtenElements.pop());
            writer.write('>');
        }
        readyForNewLine = true;
        if (depth == 0)
        {
            writer.flush();
        }
    }

    private void finishTag()
    {
        if (tagInProgress)
        {
            writer.write('>');
        }
        tagInProgress = false;
        if (readyForNewLine)
        {
            endOfLine();
        }
        readyForNewLine = false;
        tagIsEmpty = false;
    }

    protected void endOfLine()
    {
        writer.write(NEW_LINE);
        for (int i = 0; i < depth; i++)
        {
            writer.write(LINE_INDENTER);
        }
    }

    public void flush()
    {
        writer.flush();
    }

    public void close()
    {
        writer.close();
    }
}
//###########################################################################################
