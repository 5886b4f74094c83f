/*
 * Parses a script string fixed at construction when an action fires, passing either the parsed
 * result or the parse error to a callback. A static helper repaints a text pane by rebuilding its
 * text in a new styled document, colouring red each line whose one-based number matches an error's
 * line number and black otherwise. Errors are matched only when the error list is ordered by
 * ascending line number with one error per line.
 */
package callalin.listener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import sbgc.script_parser.manager.CommandException;
import sbgc.script_parser.manager.ParserException;
import sbgc.script_parser.manager.ScriptParser;

public class ScriptValidateListener implements ActionListener {

    private String content;
    private OnScriptLoadedListener onScriptLoadedListener;
    private ScriptParser scriptParser;

    public ScriptValidateListener(String content, OnScriptLoadedListener onScriptLoadedListener) {
        this.content = content;
        this.onScriptLoadedListener = onScriptLoadedListener;
        this.scriptParser = new ScriptParser();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The text is fixed at construction, so every action re-parses the same string; on a
            // ParserException only onErrorCaught is called.
            onScriptLoadedListener.onScriptLoaded(this.scriptParser.parseScriptFromString(this.content));
        } catch (ParserException ex) {
            onScriptLoadedListener.onErrorCaught(ex);
        }
    }

    public static void highlightError(JTextPane textPane, ParserException parserException) {
        // Removing carriage returns lets CRLF text split cleanly; split also drops trailing empty
        // lines, and each line is re-added with a newline.
        final String[] cmd = textPane.getText().toString().replace("\r", "").split("\n");
        DefaultStyledDocument document = new DefaultStyledDocument();
        // A fresh document drops any earlier colouring before lines are re-added.
        textPane.setDocument(document);
        StyleContext context = new StyleContext();
        List<CommandException> excList = null;
        int excNum = -1;
        if (parserException != null) {
            excList = parserException.getErrors();
            excNum = excList.size() - 1;
        }
        // Lines are inserted at the start in reverse order, so errors are matched from the last one
        for (int i = cmd.length - 1; i >= 0; i--) {
            Color color = null;
            if (excNum >= 0 && (i + 1) == excList.get(excNum).getLineNum()) {
                color = Color.RED;
                excNum--;
            } else {
                color = Color.BLACK;
            }
            Style style = context.addStyle("", null);
            StyleConstants.setForeground(style, color);
            try {
                // Inserting at offset 0 puts each earlier line above the later ones, so the final
                // text keeps its original order.
                document.insertString(0, cmd[i] + "\n", style);
            } catch (BadLocationException ex) {
                Logger.getLogger(ScriptValidateListener.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
}
