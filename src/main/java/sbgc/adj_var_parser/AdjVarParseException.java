package sbgc.adj_var_parser;

/**
 * Error in the adjustable-variables LUT script, with its line number (1-based)
 */
public class AdjVarParseException extends Exception {

    public int lineNum;

    public AdjVarParseException(String message, int lineNum) {
        super(message);
        this.lineNum = lineNum;
    }
}
