package sbgc.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import sbgc.script_parser.manager.CommandException;
import sbgc.script_parser.manager.ParserException;

/**
 * Message list under the script editor. While it shows the errors of a ParserException
 * (row i = error i), clicking a row moves the editor's caret to that error.
 */
public class ConsoleJList extends JList {

	private static final Color ERROR_COLOR = new Color(200, 0, 0);

	private final JTextPane editor;
	private ParserException parserException = null;
	private boolean mouseListenerEnabled = false;

	private final MouseListener errorClickListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			int row = locationToIndex(e.getPoint());
			if (row >= 0 && getCellBounds(row, row).contains(e.getPoint())) {
				gotoError(row);
			}
		}
	};

	public ConsoleJList(JTextPane editor) {
		this.editor = editor;
	}

	public void setParserException(ParserException parserException) {
		this.parserException = parserException;
	}

	public void enableMouseListener() {
		if (!mouseListenerEnabled) {
			addMouseListener(errorClickListener);
			mouseListenerEnabled = true;
		}
	}

	public void disableMouseListener() {
		removeMouseListener(errorClickListener);
		mouseListenerEnabled = false;
	}

	public void setErrorColor() {
		setForeground(ERROR_COLOR);
	}

	public void setNormalColor() {
		setForeground(UIManager.getColor("List.foreground"));
	}

	/** Puts the editor's caret at the start of the line of error number idx */
	void gotoError(int idx) {
		if (parserException == null) return;
		List<CommandException> errors = parserException.getErrors();
		if (idx < errors.size()) {
			int pos = Math.min(Math.max(errors.get(idx).getSymbolNum(), 0), editor.getDocument().getLength());
			editor.requestFocusInWindow();
			editor.setCaretPosition(pos);
		}
	}
}
