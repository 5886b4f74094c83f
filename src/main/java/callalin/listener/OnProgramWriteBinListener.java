/*
 * Callbacks for writing a slot's program bytes, or reporting that slot's error.
 */
package callalin.listener;

public interface OnProgramWriteBinListener {
    void onProgramWrite(int slotNum, byte[] buff);
    void onErrorCaught(int slotNum);
}
