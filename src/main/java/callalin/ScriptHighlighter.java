/*
 * Static helpers that colour lines of script text in a JTextPane: lines with parser errors turn
 * red, one program line turns blue, or one line gets a background highlight and the caret moves
 * there. The first two rebuild the text from split lines, inserting from the last line to the
 * first at offset 0, so the lines end up in order, each with its own style.
 */
package callalin;

import java.awt.Color;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import sbgc.script_parser.manager.CommandException;
import sbgc.script_parser.manager.ParserException;

public class ScriptHighlighter {
    
    public static void highlightScriptErrors(JTextPane textPane, ParserException parserException) {
         
        // Stripping "\r" lets CRLF text split cleanly. Each line is reinserted with "\n", so the
        // result ends with a newline even if the input did not.
        String cmd[] = textPane.getText().toString().replace("\r", "").split("\n");
        Document document = textPane.getDocument();
        // Clearing empties the same document held above, which then receives the rebuilt lines.
        textPane.setText("");
        
        StyleContext context = new StyleContext(); 
        
        List<CommandException> excList = null;
        int excNum = -1;
        if (parserException != null) {
            excList = parserException.getErrors();
            excNum = excList.size() - 1;
        }
            
        for (int i = cmd.length - 1; i >= 0; i--) {  
            Color color = null;
            // Skips errors below the current line, including duplicates: only one error is used
            // per line, and the rest are dropped when the next line up is checked.
            while (excNum >= 0 && excList.get(excNum).getLineNum() > i+1) {
                excNum--;
            }
            if (excNum >= 0 && i+1 == excList.get(excNum).getLineNum()) {
                color = Color.RED;
                excNum--;
            } else {
                color = Color.BLACK;
            }
            Style style = context.addStyle("", null);  
            StyleConstants.setForeground(style, color);  
            try {  
                document.insertString(0, cmd[i] + "\n", style);  
            } catch (BadLocationException ex) {  
                Logger.getLogger(ScriptHighlighter.class.getName()).log(Level.SEVERE, null, ex);  
            }  
        }  
    }    
    
    /**
     * lineNumber is 0-based here, compared straight to the array index. A new
     * DefaultStyledDocument replaces the pane's document rather than refilling it.
     */
    public static void highlightProgramLine(JTextPane textPane, int lineNumber) {
 
        String cmd[] = textPane.getText().replace("\r", "").split("\n");
        DefaultStyledDocument document = new DefaultStyledDocument();
        textPane.setDocument(document);
         
        StyleContext context = new StyleContext(); 
        
        for (int i = cmd.length -1; i >= 0; i--) {  
            Color color = null;
            if (i == lineNumber) {
                color = Color.BLUE;
            } else {
                color = Color.BLACK;
            }
            Style style = context.addStyle("", null);  
            StyleConstants.setForeground(style, color);  
            try {  
                document.insertString(0, cmd[i] + "\n", style);  
            } catch (BadLocationException ex) {  
                Logger.getLogger(ScriptHighlighter.class.getName()).log(Level.SEVERE, null, ex);  
            }  
        }  
    } 
    
    public static void highlightProgramLineBackground(JTextPane textPane, int lineNumber) {
 
        Highlighter highlighter = textPane.getHighlighter();
        highlighter.removeAllHighlights();
        
        // Zero or a negative number only clears highlights; the value is then made 0-based.
        if (lineNumber <= 0)
            return;  
        lineNumber--;
        
        String cmd[] = textPane.getText().replace("\r", "").split("\n");
        
        int pos = 0;
        
        for (int i = 0; i < cmd.length; i++) {
            if (i == lineNumber) {
                try {  
                    highlighter.addHighlight(pos, pos+cmd[i].length(), DefaultHighlighter.DefaultPainter);
                    textPane.setCaretPosition(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops at the target line; a number past the last line leaves no highlight.
                break;
            }
            pos += cmd[i].length() + 1;
        }
    }    
    
}
