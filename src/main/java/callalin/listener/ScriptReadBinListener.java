/*
 * Button listener for one slot: every click passes the slot number fixed at construction to the
 * read callback and ignores the event itself.
 */
package callalin.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ScriptReadBinListener implements ActionListener {

    private int slotNum;
    private OnProgramReadBinListener onProgramReadListener;

    public ScriptReadBinListener(int slotNum, OnProgramReadBinListener onProgramReadListener) {
        this.slotNum = slotNum;
        this.onProgramReadListener = onProgramReadListener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        onProgramReadListener.onProgramRead(slotNum);
    }
}
