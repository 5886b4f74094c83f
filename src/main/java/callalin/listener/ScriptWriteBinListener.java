/*
 * Serializes a script program into bytes when an action fires and passes them, with the slot
 * number given at construction, to a callback. The program writes through a little-endian data
 * stream that wraps an in-memory buffer, and both are reused on every action. On an IOException
 * the error is logged and the callback is not called.
 */
package callalin.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import sbgc.script_parser.script.ScriptProgram;
import sbgc.service.DataOutputStreamLE;

public class ScriptWriteBinListener implements ActionListener {

    private ByteArrayOutputStream bos;
    private DataOutputStreamLE out;
    private ScriptProgram scriptProgram;
    private int slotNum;
    private OnProgramWriteBinListener onProgramWriteListener;

    public ScriptWriteBinListener(ScriptProgram scriptProgram, int slotNum, OnProgramWriteBinListener onProgramWriteListener) {
        this.scriptProgram = scriptProgram;
        this.bos = new ByteArrayOutputStream();
        // Everything written to out lands in bos, which is later read back as the result.
        this.out = new DataOutputStreamLE(bos);
        this.slotNum = slotNum;
        this.onProgramWriteListener = onProgramWriteListener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Drop data left from an earlier write
            bos.reset();
            this.scriptProgram.write(out);
            // Only the bytes of this write remain, since the buffer was just reset.
            byte[] byteArray = bos.toByteArray();
            onProgramWriteListener.onProgramWrite(slotNum, byteArray);
        } catch (IOException ex) {
            Logger.getLogger(ScriptWriteBinListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
