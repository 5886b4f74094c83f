/*
 * Base class for application dialogs that keep an integer exit result and treat Escape and the
 * window close button as cancel. Subclasses end a dialog through closeDialog with a result code
 * and must implement onCloseDialog; onShowDialog is an optional hook run just before the dialog
 * appears. A modal dialog blocks inside showDialog until it is closed and returns the final
 * result, while a modeless one returns at once with the result as it stands.
 */
package callalin;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import sbgc.utils.Log;

public abstract class MyDialog extends JDialog {

    protected Log logger = null;
    protected ResourceMap resourceMap = null;
    /**
     * Return codes
     */
    public static final int RES_UNKNOWN = 0;

    public static final int RES_OK = 1;
    
    public static final int RES_CANCEL = -1;

    public static final int RES_FAIL = -2;
    /**
     * Dialog exit result
     */
    protected int result = RES_UNKNOWN;
    
    /**
     * Cleared each time the dialog is shown and set by closeDialog.
     */
    boolean isClosed = false;

    protected Frame parent;
    
    /**
     * Kept from the constructor and turned back into a modality type on every show.
     */
    boolean isModal;
    
    public boolean centerToParent = true;

    /**
     * Creates modal dialog
     *
     * @param parent
     * @param title
     */
    public MyDialog(Class<?> c, Frame parent, String title) {
        this(c, parent, title, true);
    }

    /**
     * Creates dialog
     *
     * @param parent
     * @param title
     * @param modal
     */
    public MyDialog(Class<?> c, Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        this.parent = parent;
        this.isModal = modal;
        
        // Resource map
        resourceMap = CallaLinApp.getApplication().getContext().getResourceMap(c);
        logger = Log.getLogger(c.getName());

        // Add common commands
        // Esc -> cancel
        getRootPane().registerKeyboardAction(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelDialog();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Window close -> cancel
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                cancelDialog();
            }
        });
    }

    private int _showDialog() {
        // Show dialog
        isClosed = false;
        // APPLICATION_MODAL blocks input to every window of the application, not only the parent.
        setModalityType(isModal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        // Notify
        this.onShowDialog();

        if (centerToParent)
            setLocationRelativeTo(getParent());
        // For a modal dialog this call blocks until closeDialog hides it, so the return below
        // reads the final result. The result is not reset here, so a modeless dialog shown again
        // returns its earlier exit code.
        setVisible(true);

        return result;
    }

    public int showDialog() {
        return _showDialog();
    }

    /**
     * The new thread only queues the show on the event thread, so the caller never blocks, even
     * for a modal dialog. The result is not returned; read it later through getResult or isClosed.
     */
    public void showDialogNewThread() {
        (new Thread(new Runnable() {

            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Show dialog
                        _showDialog();
                    }
                });
            }
        })).start();
    }

    /**
     * The result is stored before the window is hidden, so a caller waiting in a modal setVisible
     * sees it. onCloseDialog runs last. Escape and window closing both arrive here with
     * RES_CANCEL.
     */
    public void closeDialog(int result) {
        this.result = result;
        isClosed = true;
        dispose();
        setVisible(false);
        onCloseDialog();
    }

    final protected void cancelDialog() {
        logger.debug("Dialog cancelled");
        closeDialog(RES_CANCEL);
    }

    /**
     * Called after the dialog has been closed
     */
    public abstract void onCloseDialog();

    /**
     * Called before the dialog is shown
     */
    protected void onShowDialog() {

    }

    public int getResult() {
        return result;
    }

    public boolean isCancelled() {
        return result == RES_CANCEL;
    }

    public boolean isClosed() {
        return isClosed;
    }

    protected void showErrorMessage(String msg) {
        JOptionPane.showMessageDialog(parent, msg,
                resourceMap.getString("messageDialog.error.title"), JOptionPane.ERROR_MESSAGE);
    }
}
