package sbgc.script_parser.manager;

/**
 * Error in one script line: the message, the 1-based source line and the offset of the line's
 * first symbol in the script text (where the editor puts the caret).
 */
public class CommandException extends Exception {
	private final int lineNum;
	private final int symbolNum;
	private final String extra;

	public CommandException(String msg, int lineNum, int symbolNum, String extra) {
		super(msg);
		this.lineNum = lineNum;
		this.symbolNum = symbolNum;
		this.extra = extra;
	}

	public int getLineNum() {
		return lineNum;
	}

	public int getSymbolNum() {
		return symbolNum;
	}

	@Override
	public String toString() {
		return "Line " + lineNum + ": " + getMessage() + (extra != null && extra.length() > 0 ? " (" + extra + ")" : "");
	}
}
