package sbgc.script_parser.manager;

import java.util.List;

/**
 * Thrown by ScriptParser when one or more script lines are wrong. Holds every error found.
 */
public class ParserException extends Exception {
	private final List<CommandException> errors;

	public ParserException(List<CommandException> errors) {
		super(errors.isEmpty() ? "Script parse error" : errors.get(0).toString() + (errors.size() > 1 ? " (+" + (errors.size() - 1) + " more)" : ""));
		this.errors = errors;
	}

	public List<CommandException> getErrors() {
		return errors;
	}
}
