/*
 * Checks that clicking a row of the console error list moves the script editor's caret to that
 * error, and that the click does nothing once the errors are cleared. The list is filled the way
 * the scripting tab fills it: parse the editor text, hand the ParserException to the list, turn on
 * its mouse listener, then add one row per CommandException.
 */
package sbgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JTextPane;

import org.junit.Test;

import sbgc.script_parser.manager.CommandException;
import sbgc.script_parser.manager.ParserException;
import sbgc.script_parser.manager.ScriptParser;

public class ConsoleJListTest {

	/**
	 * Sends a left click one pixel inside the row's cell bounds; getCellBounds only has bounds for
	 * a row that exists in the model, so rows must be added before clicking.
	 */
	private static void click(ConsoleJList list, int row) {
		java.awt.Rectangle r = list.getCellBounds(row, row);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void clickOnErrorMovesEditorCaretToIt() {
		// as TabbedPanelScripting.validateScript fills the list
		JTextPane editor = new JTextPane();
		editor.setText("# test\nNO_SUCH_COMMAND_1(1)\n\nNO_SUCH_COMMAND_2(2)\n");
		ConsoleJList list = new ConsoleJList(editor);
		DefaultListModel model = new DefaultListModel();
		list.setModel(model);
		list.setSize(300, 200);
		ParserException parserException = null;
		try {
			new ScriptParser().parseScriptFromString(editor.getText().trim());
			fail("script is not valid");
		} catch (ParserException e) {
			parserException = e;
		}
		list.setParserException(parserException);
		list.enableMouseListener();
		for (CommandException e : parserException.getErrors())
			model.addElement(e.toString());

		CommandException second = parserException.getErrors().get(1);
		click(list, 1);
		// The caret must sit at the error's symbol offset, and the count of newlines before it
		// must equal the error's one-based line number minus one.
		assertEquals(second.getSymbolNum(), editor.getCaretPosition());
		assertEquals(second.getLineNum() - 1, editor.getText().substring(0, editor.getCaretPosition()).split("\n", -1).length - 1);

		// after a successful validation the old errors no longer move the caret
		editor.setCaretPosition(0);
		// Row 1 stays in the model, so the click below still lands on a cell; only the cleared
		// exception and the removed listener keep the caret at 0.
		list.setParserException(null);
		list.disableMouseListener();
		click(list, 1);
		assertEquals(0, editor.getCaretPosition());
	}
}
