package sbgc.script_parser.script;

/**
 * A program holds a command or parameter that the board does not know.
 */
public class BadProgramException extends Exception {
    public BadProgramException(String msg) {
    	super(msg);
    }
}
