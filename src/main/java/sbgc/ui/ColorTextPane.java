package sbgc.ui;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Text pane to which text is appended, plain or in a colour and weight of its own
 */
public class ColorTextPane extends JTextPane {

	/** Appends text in the given colour (null: the pane's foreground), bold or not */
	public void appendStyled(String text, Color color, boolean bold) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, color != null ? color : getForeground());
		StyleConstants.setBold(attrs, bold);
		Document doc = getDocument();
		try {
			doc.insertString(doc.getLength(), text, attrs);
		} catch (BadLocationException e) {
			// the end of the document is always a valid location
			throw new IllegalStateException(e);
		}
	}

	public void append(String text) {
		appendStyled(text, null, false);
	}
}
