/*
 * Converts the adjustable-variables LUT script to AdjVarData and back. parseFromString reads the
 * text one line at a time and strips '#' comments and blank lines. Each SOURCE line opens a new
 * AdjVarSource, whose id parseSignal resolves, and each later line adds one VarLUT to that source
 * through parseLUT. Every error is an AdjVarParseException carrying the 1-based line. dataToText
 * writes the same format, turning raw signal values back into the API range.
 */
package sbgc.adj_var_parser;

import java.util.Locale;

import sbgc.script_parser.script.ScriptCmdParam;

/**
 * Parser of the adjustable-variables LUT script. Example:
 * <pre>
 * # comment
 * SOURCE RC_ROLL_PWM
 * PID_P_ROLL: -500=10, 0=50, 500=100
 * </pre>
 * SOURCE names a signal source (a name of ScriptCmdParam.RC_SRC_NAMES or its number). Each
 * following line names an adjustable variable (by name or number) and the points of its table:
 * signal value in the API range -500..500 = variable value. Signal values must increase.
 */
public class AdjVarParser {

    /**
     * Bounds on the number of points in one variable line, checked in parseLUT after the line is
     * split.
     */
    public static final int MIN_POINTS = 2;
    public static final int MAX_POINTS = 255;

    public static AdjVarData parseFromString(String text) throws AdjVarParseException {
        AdjVarData data = new AdjVarData();
        AdjVarSource src = null;
        int srcLine = 0;
        // Accepts \r\n, \n or \r line ends; the -1 limit keeps trailing empty lines so that each
        // array index plus one is the text's real line number, and the empty lines are then
        // skipped.
        String[] lines = text.split("\r?\n|\r", -1);
        for (int i = 0; i < lines.length; i++) {
            int lineNum = i + 1;
            String line = lines[i];
            int comment = line.indexOf('#');
            if (comment >= 0) line = line.substring(0, comment);
            line = line.trim();
            if (line.isEmpty()) continue;

            // Limit 2 keeps the rest of the line together, so "SOURCE RC_ROLL_PWM" gives the
            // keyword and one name.
            String[] words = line.split("\\s+", 2);
            if (words[0].equalsIgnoreCase("SOURCE")) {
                // A SOURCE with no variable lines is rejected only once the next SOURCE begins,
                // and the error reports the earlier SOURCE's line (srcLine); the same check after
                // the loop covers the last source.
                if (src != null && src.luts.isEmpty())
                    throw new AdjVarParseException("No variables given for SOURCE", srcLine);
                if (words.length < 2)
                    throw new AdjVarParseException("Signal source expected after SOURCE", lineNum);
                src = new AdjVarSource();
                src.signalId = parseSignal(words[1].trim(), lineNum);
                srcLine = lineNum;
                data.sources.add(src);
            } else {
                // A variable line that comes before any SOURCE line has no owner and is rejected.
                if (src == null)
                    throw new AdjVarParseException("SOURCE expected before the variable tables", lineNum);
                src.luts.add(parseLUT(line, lineNum));
            }
        }
        if (src != null && src.luts.isEmpty())
            throw new AdjVarParseException("No variables given for SOURCE", srcLine);
        return data;
    }

    private static int parseSignal(String name, int lineNum) throws AdjVarParseException {
        // Source names are matched in upper case, so "rc_roll_pwm" is accepted; a number of up to
        // 5 digits is taken only if it names a known source, and the digit limit keeps
        // Integer.valueOf from overflowing.
        Integer id = ScriptCmdParam.rcSrcNameToInteger(name.toUpperCase(Locale.ROOT));
        if (id == null && name.matches("\\d{1,5}") && ScriptCmdParam.rcSrcIntegerToName(Integer.valueOf(name)) != null)
            id = Integer.valueOf(name);
        if (id == null)
            throw new AdjVarParseException("Unknown signal source \"" + name + "\"", lineNum);
        return id;
    }

    private static AdjVarSource.VarLUT parseLUT(String line, int lineNum) throws AdjVarParseException {
        int colon = line.indexOf(':');
        if (colon < 0)
            throw new AdjVarParseException("':' expected after the variable name", lineNum);

        String name = line.substring(0, colon).trim();
        // Variable names are matched as written, with no case folding, and a plain number 0..255
        // is accepted without checking for a name.
        Integer varId = ScriptCmdParam.adjVarNameToInteger(name);
        if (varId == null && name.matches("\\d{1,3}") && Integer.parseInt(name) < 256)
            varId = Integer.valueOf(name);
        if (varId == null)
            throw new AdjVarParseException("Unknown variable \"" + name + "\"", lineNum);

        // Points are split at a comma with optional spaces or at whitespace alone, so "-500=10,
        // 0=50 500=100" gives three points; a leading comma leaves an empty first point, which the
        // next check rejects.
        String[] points = line.substring(colon + 1).trim().split("\\s*,\\s*|\\s+");
        if (points.length < MIN_POINTS || points[0].isEmpty())
            throw new AdjVarParseException("At least " + MIN_POINTS + " points are required", lineNum);
        if (points.length > MAX_POINTS)
            throw new AdjVarParseException("Too many points, max. " + MAX_POINTS, lineNum);

        AdjVarSource.VarLUT lut = new AdjVarSource.VarLUT();
        lut.varId = varId;
        lut.x = new int[points.length];
        lut.y = new int[points.length];
        // MIN_VALUE lets the first point pass; every later x must be strictly greater, so a
        // repeated signal value is an error.
        int prevX = Integer.MIN_VALUE;
        for (int i = 0; i < points.length; i++) {
            // The -1 limit makes "5=" split into two parts with an empty value that parseInt
            // rejects, and "5=6=7" into three, which is rejected too.
            String[] xy = points[i].split("=", -1);
            int x, y;
            try {
                if (xy.length != 2) throw new NumberFormatException();
                x = Integer.parseInt(xy[0].trim());
                y = Integer.parseInt(xy[1].trim());
            } catch (NumberFormatException e) {
                throw new AdjVarParseException("Wrong point \"" + points[i] + "\", signal=value expected", lineNum);
            }
            if (x < -500 || x > 500)
                throw new AdjVarParseException("Signal value " + x + " is out of range -500..500", lineNum);
            // The variable value must fit a signed 16-bit number.
            if (y < Short.MIN_VALUE || y > Short.MAX_VALUE)
                throw new AdjVarParseException("Variable value " + y + " is out of range", lineNum);
            if (x <= prevX)
                throw new AdjVarParseException("Signal values must increase", lineNum);
            prevX = x;
            // Stored in raw units: apiToRaw(500) = 16384, apiToRaw(-250) = -8192, and apiToRaw(1)
            // = round(32.768) = 33.
            lut.x[i] = AdjVarSource.apiToRaw(x);
            lut.y[i] = y;
        }
        return lut;
    }

    public static String dataToText(AdjVarData data) {
        StringBuilder s = new StringBuilder();
        for (AdjVarSource src : data.sources) {
            // An id with no known name is written as its number.
            String srcName = ScriptCmdParam.rcSrcIntegerToName(src.signalId);
            s.append("SOURCE ").append(srcName != null ? srcName : Integer.toString(src.signalId)).append('\n');
            for (AdjVarSource.VarLUT lut : src.luts) {
                String varName = ScriptCmdParam.adjVarIntegerToName(lut.varId);
                s.append(varName != null ? varName : Integer.toString(lut.varId)).append(':');
                for (int i = 0; i < lut.x.length; i++) {
                    // Rounding undoes apiToRaw for integer inputs: raw 33 gives 33*500/16384 =
                    // 1.007, written as 1, because the raw rounding error is at most 0.5/32.768 in
                    // API units.
                    s.append(i > 0 ? ", " : " ")
                        .append(Math.round(AdjVarSource.rawToApi(lut.x[i])))
                        .append('=').append(lut.y[i]);
                }
                s.append('\n');
            }
        }
        return s.toString();
    }
}
