package sbgc.script_parser.manager;

/**
 * The binary form of a script can not be turned back into commands.
 */
public class BinaryReadException extends Exception {
	public BinaryReadException(String msg) {
		super(msg);
	}
}
