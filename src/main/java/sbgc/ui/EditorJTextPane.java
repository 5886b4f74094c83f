/*
 * Multi-line text pane that records whether its document has been edited since the flag was last
 * cleared, and turns the user's answer to a save or write confirmation into button clicks. Every
 * insert, remove or attribute change sets the flag through the listener, and the flag is cleared
 * only by the caller or by the NO branch of switchConfirmAnswer. A typical sequence is
 * showSaveConfirmDialog or showWriteConfirmDialog, then passing its result to switchConfirmAnswer.
 */
package sbgc.ui;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import callalin.CallaLinApp;
import callalin.CallaLinView;

public class EditorJTextPane extends JTextPane {

    private boolean isChanged;

    /**
     * Watches only the document installed when the constructor runs.
     */
    private DocumentListener documentListener = new DocumentListener() {  
        public void insertUpdate(DocumentEvent e) {  
            setIsChanged(true);
        }  
        public void removeUpdate(DocumentEvent e) {  
            setIsChanged(true);
        }  
        public void changedUpdate(DocumentEvent e) {  
            setIsChanged(true);
        }  
    };  

    public EditorJTextPane() {
        setIsChanged(false);
        this.getDocument().addDocumentListener(documentListener);
    }
    public boolean isChanged() {
        return isChanged;
    }
    public final void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }

    public int showSaveConfirmDialog() {
        return JOptionPane.showConfirmDialog(null, CallaLinApp.getResourceMap(CallaLinView.class).getString("confirm.script.save_changes_file"), "SimpleBGC", JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public int showWriteConfirmDialog() {
        return JOptionPane.showConfirmDialog(null, CallaLinApp.getResourceMap(CallaLinView.class).getString("confirm.script.write_changes_board"), "SimpleBGC", JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * A closed dialog (CLOSED_OPTION) matches no case, so nothing happens, just as for CANCEL.
     */
    public void switchConfirmAnswer(int reply, JButton saveJButton, JButton actionJButton) {
        switch (reply) {
            case JOptionPane.YES_OPTION:
                // The save button's own handler is relied on to persist the text and reset the
                // flag.
                saveJButton.doClick();
                // Выполнять actionJButton не нужно
                return;
            case JOptionPane.NO_OPTION:
                // Если нет выходного действия, то ничего не делаем
                if (actionJButton == null) {
                    return;
                }
                // Убираем выставленный флаг, чтобы не было повторного вывода диалового окна, выполняем выходное действие и выходим из функции
                setIsChanged(false);
                actionJButton.doClick();
                return;
            case JOptionPane.CANCEL_OPTION:
                // Ничего не делаем и выходим из метода
                return;
        }
    }
}
