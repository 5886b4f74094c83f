/*
 * Turns script text into a ScriptProgram. parseScriptFromArray() strips comments, blank lines and
 * labels, then passes each remaining line through getCmd(), getCmdParams() and getCmdParam().
 * These record problems in errorList and return null instead of throwing, and once every line has
 * been tried, all recorded errors are thrown together as one ParserException. The labels and
 * cleanScriptStrings built by the last parse stay on the object for getLineNumForLabel() and
 * isLineNumValid(). A static helper separately decodes debug replies from the device and forwards
 * them to the GUI on the Swing event thread.
 */
package sbgc.script_parser.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import sbgc.script_parser.script.CommandId;
import sbgc.script_parser.script.ParamId;
import sbgc.script_parser.script.ScriptCmd;
import sbgc.script_parser.script.ScriptCmdParam;
import sbgc.script_parser.script.ScriptProgram;
import sbgc.script_parser.utils.FileHelper;
import sbgc.script_parser.utils.Utils;
import sbgc.service.SerialCommand;

import callalin.CallaLinApp;

public class ScriptParser {
	static final Logger logger = Logger.getLogger(ScriptParser.class.getName());
	
	/**
	 * Replaced at the start of each parse, so errors never carry over from one run to the next.
	 */
	List<CommandException> errorList = new LinkedList<CommandException>();
	
	// Used for getLineNumForLabel() and isLineNumValid() calls from GUI
	HashMap<String, Integer> labels = null;
	ArrayList<ScriptStr> cleanScriptStrings = null; 

	/**
	 * Matches one parameter. Group 1 is its name, and group 2 is a plain value: an optional minus
	 * and a number, a word, or an operator or condition symbol. Groups 3 to 5 instead hold a
	 * source with a [min, max] range. So p(-1.5) sets group 2 to -1.5 and p(src[0, 100]) sets
	 * groups 3, 4 and 5.
	 */
	private static Pattern pattern;
	static {
		// Each operator and condition symbol gets a leading backslash, and the symbols are joined
		// with | before the trailing | is cut off.
		StringBuffer special_values = new StringBuffer();
		for (String op : ParamId.OPERATOR_VALUES) special_values.append("\\").append(op).append("|"); 
		for (String c : ParamId.COND_VALUES) special_values.append("\\").append(c).append("|"); 

		pattern = Pattern.compile("^(\\w+)\\(\\s*(?:([-]?\\d*\\.?\\d+|\\w+|(?:" + special_values.substring(0, special_values.length()-1) + "))|(\\w+)\\s*\\[\\s*([-]?\\d*\\.?\\d+)\\s*\\,\\s*([-]?\\d*\\.?\\d+)\\s*\\])\\s*\\)$");
	}
	
	public ScriptProgram parseScriptFromFile(String filePath) throws ParserException, IOException {
		FileHelper fileHelper = new FileHelper();
		String programStr = fileHelper.readFile(filePath);
		return parseScriptFromString(programStr);
	}

	public ScriptProgram parseScriptFromString(String programStr) throws ParserException {
		return parseScriptFromArray(programStr.split("\n"));
	}
	
	/**
	 * Parses up to 10000 commands. A label maps to the 1-based position of its line among the kept
	 * lines, not to the source line number, and a label on a line with nothing else attaches to
	 * the next kept line.
	 */
	public ScriptProgram parseScriptFromArray(String[] scriptCode) throws ParserException {
		
		ScriptCmd[] commands = new ScriptCmd[10000];
		int numCommands = 0;
		int numAllSymbols = 0; // Position of the first symbol of the current line
		
		errorList = new LinkedList<CommandException>();
		labels = new HashMap<String, Integer>();
		cleanScriptStrings = new ArrayList<ScriptStr>();
		
		// Removing comments and empty lines. Extracting labels
		String label = null;
		Pattern labelPattern = Pattern.compile("^\\s*(\\w+)\\s*\\:(.*)$");
    	for (int i=0; i < scriptCode.length; i++) {
    		
        	if (i > 0) {
        		numAllSymbols += scriptCode[i-1].replace("\r", "").length() + 1;  // Add length of the previous line and its line break
        	}
        	
    		// The BOM is removed from every line before trimming, so a file that begins with one
    		// still yields a valid first command or label.
    		String scriptStr = removeUTF8BOM(scriptCode[i]).trim();
    		Matcher m = labelPattern.matcher(scriptStr);
    		if(m.matches()) {
    			label = m.group(1);
    			scriptStr = m.group(2).trim();
    		}
    		if (!scriptStr.startsWith("#") && !scriptStr.equalsIgnoreCase("")) {
    			cleanScriptStrings.add(new ScriptStr(scriptStr, numAllSymbols, i+1));
    			if(label != null) {
    				// size() after add() is the 1-based index of this line among the kept lines.
    				labels.put(label, cleanScriptStrings.size());
    				label = null;
    			}
    		}
    	}
  
    	for(ScriptStr s : cleanScriptStrings) {
			// getCmd() returns null only after adding an error, so a null entry always leads to
			// the ParserException below and never reaches ScriptProgram.
			commands[numCommands] = getCmd(s.str, s.rawLine, s.startPos);
			numCommands++;
			if (numCommands >= commands.length) {
				this.errorList.add(new CommandException("Max. number of commands exceed: " + commands.length, s.rawLine, 0, ""));
				break;
			}
   			
    	}
		
		if (!errorList.isEmpty()) throw new ParserException(errorList);

		ScriptProgram scriptProgram = new ScriptProgram(numCommands, commands);
		
		return scriptProgram;
		
	}
	
	/*
	 * Attention!
	 * 1.do not support pattern xxx([1.1.1]) as one parameter
	 * 2.Probable misunderstand when script contains keywords "audio", "axis", "encoder", "imu"...etc 
	 */
	private ScriptCmd getCmd(String cmdStr, int lineNum, int cmdPos) {
		
		// Whitespace inside parentheses is not split, so "CMD a(1) b( 2 )" gives CMD, a(1) and b(
		// 2 ); the first token is the command name and the rest are its parameters.
		String[] scriptCmdArray = cmdStr.replaceAll("\r", "").split("\\s+(?![^\\(]*\\))"); // Split on whitespace outside parentheses
		String commandName = scriptCmdArray[0];
		String[] cmdParamsArray = Arrays.copyOfRange(scriptCmdArray, 1, scriptCmdArray.length);
		
		CommandId cmdId = CommandId.fromString(commandName);
		if(cmdId == null) {
			errorList.add(new CommandException(
					CallaLinApp.getResourceMap().getString("error.ScriptParser.badCommandName", new Object[] {})
						+ " " + commandName
					, lineNum, cmdPos, ""));
			return null;
		}
		
		ScriptCmdParam[] scriptCmdParams = getCmdParams(cmdParamsArray, lineNum, cmdPos, cmdId);
		if(scriptCmdParams == null) {
			return null;
		}
		
		int numParameters = cmdParamsArray.length;
		for (int i=0; i < numParameters; i++) {
			// A parameter reported as numeric is accepted only by commands whose allowed
			// parameters include ParamId.NUMERIC, and a named one only if its id is in the
			// command's list.
			if (scriptCmdParams[i].isNumeric() && !cmdId.getParams().contains(ParamId.NUMERIC)) {
				errorList.add(new CommandException(
						CallaLinApp.getResourceMap().getString("error.ScriptParser.numParameterIsNotAllow", new Object[] {})
							+ " " + commandName
						, lineNum, cmdPos, ""));
				return null;
				
			} else if (scriptCmdParams[i].isNamed()) {
				ParamId id  = scriptCmdParams[i].getNamedId();
				if (id==null || !cmdId.getParams().contains(id)) {
					errorList.add(new CommandException(
							CallaLinApp.getResourceMap().getString("error.ScriptParser.parameter", new Object[] {}) 
								+ " " + scriptCmdParams[i].toString() + " "
								+ CallaLinApp.getResourceMap().getString("error.ScriptParser.isNotAloow", new Object[] {})
								+ " " + commandName
							, lineNum, cmdPos, ""));
					return null;
				}
			}
		}
		
		// RESET is the only command that may be written without parameters.
		if(numParameters==0 && cmdId!=CommandId.RESET) {
			errorList.add(new CommandException(
					CallaLinApp.getResourceMap().getString("error.ScriptParser.emptyParameter", new Object[] {})
						+ " " + commandName
					, lineNum, cmdPos, ""));
			return null;
		}
		
		// TRIGGER numeric parameters may be 0, 1 or 2 only
		if(cmdId == CommandId.TRIGGER) {
			for (int i=0; i < numParameters; i++) {
		        if (scriptCmdParams[i].isNumeric() && scriptCmdParams[i].getValue() != 0d && scriptCmdParams[i].getValue() != 1d && scriptCmdParams[i].getValue() != 2d) {
		        	errorList.add(new CommandException(
		        			CallaLinApp.getResourceMap().getString("error.ScriptParser.parameter", new Object[] {}) 
								+ " " + scriptCmdParams[i].toString() + " "
								+ CallaLinApp.getResourceMap().getString("error.ScriptParser.isNotAloow", new Object[] {})
								+ " " + commandName
							, lineNum, cmdPos, ""));
		        	return null;
		        }
			}
		}
		
		// Command ids are stored as the enum ordinal plus 1, so the first CommandId constant
		// becomes 1.
		ScriptCmd cmd = new ScriptCmd(cmdId.ordinal()+1, numParameters, scriptCmdParams);
		cmd.setLineNum(lineNum);
		return cmd;
	}

	private ScriptCmdParam[] getCmdParams(String[] cmdParamsArray, int lineNum, int cmdPos, CommandId cmdId) {
		
		// The array always has 10 entries; entries past the real parameter count stay null, and
		// getCmd() reads only the first cmdParamsArray.length of them. Parsing stops at the first
		// bad parameter, whose error has already been recorded.
		ScriptCmdParam[] scriptCmdParams = new ScriptCmdParam[10];
		if (cmdParamsArray.length > 10) {
			errorList.add(new CommandException(
					CallaLinApp.getResourceMap().getString("error.ScriptParser.toManyParams", new Object[] {})
					, lineNum, cmdPos, ""));
			return null;
		}
		
		for(int j=0; j < cmdParamsArray.length; j++) {
			ScriptCmdParam param = getCmdParam(cmdParamsArray[j], lineNum, cmdPos, cmdId);
			if(param == null) {
				return null;
			}
			else {
				scriptCmdParams[j] = param;
			}
		}
		return scriptCmdParams;
	}
	
	/**
	 * Any failure, including an exception thrown by setValue() or setSrc(), is caught and recorded
	 * as a CommandException, with the parameter name appended once the pattern has matched; the
	 * caller then gets null.
	 */
	private ScriptCmdParam getCmdParam(String cmdParam, int lineNum, int cmdPos, CommandId cmdId) {

		String parameterName = null;
		try {
			Matcher matcher = pattern.matcher(cmdParam);
			if (matcher.matches()) {
				parameterName	= matcher.group(1); // %1
				String paramValue	= matcher.group(2); // %2, numeric, special or expression value
				String srcName		= matcher.group(3); // %3, name of source (rc_in, ext_in, ...)
				String rcMin		= matcher.group(4); // %4, min rc value
				String rcMax		= matcher.group(5); // %5, max rc value				
				ScriptCmdParam scriptCmdParam = new ScriptCmdParam(cmdId);
				scriptCmdParam.setScriptParser(this);	// Needed for expression validation/verification when operators are used in value and id
				
				// A numeric name is used directly as the id but is rejected if that id makes the
				// parameter report itself as named; any other name must be a known ParamId.
				if(Utils.isInteger(parameterName)) {
					scriptCmdParam.setId(Utils.toInteger(parameterName));
					if (scriptCmdParam.isNamed()) {
						throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParameterName", new Object[] {})
								+ " " + parameterName);
					}
				}
				else {
					ParamId paramId = ParamId.fromString(parameterName);
					if (paramId==null) {
						throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParameterName", new Object[] {})
								+ " " + parameterName);
					} else {
						scriptCmdParam.setId(paramId.toInteger());
					}
				}

				// Groups 2 and 3 come from alternative branches of the pattern, so when no plain
				// value matched, the source form with its range did.
				if (paramValue!=null) {
					scriptCmdParam.setValue(paramValue);
				} else {
					scriptCmdParam.setSrc(srcName, rcMin, rcMax);
				}
				
				return scriptCmdParam;
				
			} else {
				throw new Exception(CallaLinApp.getResourceMap().getString("error.ScriptParser.invalidParams", new Object[] {})
						+ " " + cmdParam);
			}
		}
		catch(Exception e) {
			String msg = e.getMessage();
			if(parameterName != null) {
				msg += " for parameter " +  parameterName;
			}
			errorList.add(new CommandException(msg, lineNum, cmdPos, ""));
			return null;
		}
	}
	
	private String removeUTF8BOM(String s) {
		return s.replace("\uFEFF", "");
	}
	
	/**
	 * Reads a line number word and an error byte from a device reply, logs them and hands them to
	 * the scripting panel through invokeLater, because Swing components are updated on the event
	 * thread. A failed read is only logged.
	 */
	public static void parseCmdScriptDebug(SerialCommand cmd) {
		 try {
		        final int lineNumber = cmd.readWordUnsigned();
		        final int error = cmd.readByte();
		        logger.debug("script line " + lineNumber + ", error=" + error);
	
		        SwingUtilities.invokeLater(new Runnable() {
		        	public void run() {
		        		CallaLinApp.mainView.panelScripting.processScriptDebugInfo(lineNumber, error);
		        	}
		        	});
		 	} catch (Exception e) {
		 			logger.error(e.toString());
		 	}
	}
	
    // Returns line number for specified label
    public Integer getLineNumForLabel(String label) {
    	// Null before the first parse and for unknown labels; the value is a 1-based index among
    	// kept lines, which is the range isLineNumValid() checks.
    	if(labels != null) {
    		return labels.get(label);
    	}
    	return null;
    }
    

	
    // Returns true if the line number is in range
    public boolean isLineNumValid(int lineNum) {
    	return (cleanScriptStrings != null && lineNum >= 1 && lineNum <= cleanScriptStrings.size());
    }    
    

	/*
	 * Used to save command line number to be able parse Jump(label) commands
	 */
	class ScriptStr {
		
		/**
		 * Script text with comment lines, label and surrounding whitespace removed.
		 */
		public String str;
		/**
		 * Character offset of the raw line's start within the whole script, passed to errors as
		 * the command position.
		 */
		public int startPos;
		/**
		 * Line number in the source text, counted from 1, used as the line number of errors and
		 * commands.
		 */
		public int rawLine;

		public ScriptStr(String str, int startPos, int rawLine) {
			this.str = str;
			this.startPos = startPos;
			this.rawLine = rawLine;
		}
	}

}
