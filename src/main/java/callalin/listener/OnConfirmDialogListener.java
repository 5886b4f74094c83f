/*
 * Callbacks for a yes/no/cancel dialog; the no handler also receives the yes button.
 */
package callalin.listener;

import javax.swing.JButton;

public interface OnConfirmDialogListener {
    void onYesButtonClick();
    void onNoButtonClick(JButton yesBtn);
    void onCancelButtonClick();
}
