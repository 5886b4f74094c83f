/*
 * Receives either the parsed script program or the exception raised while parsing it.
 */
package callalin.listener;

import sbgc.script_parser.manager.ParserException;
import sbgc.script_parser.script.ScriptProgram;

public interface OnScriptLoadedListener {
    void onScriptLoaded(ScriptProgram program);
    void onErrorCaught(ParserException parserException);
}
