/*
 * Callbacks reporting a program read for a slot, or that slot's error.
 */
package callalin.listener;

public interface OnProgramReadBinListener {
    void onProgramRead(int slotNum);
    void onErrorCaught(int slotNum);
}
