/*
 * Builds a modal progress dialog that shows an action title, a percent bar, an optional on/off
 * state label and Cancel and Finish buttons, and serves as an IProgressListener for whatever
 * reports progress. Progress callbacks drive the dialog: onProgressChange moves the bar and hands
 * the cancel state back through its return value, and onProgressFinish closes the dialog and stops
 * any sound. The shared result field ties buttonFinish to isFinished, and setState caches two
 * icons and plays a sound only when the shown state flips.
 */
package callalin;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;

import sbgc.service.upgrade.IProgressListener;
import sbgc.utils.FileUtil;
import sbgc.utils.Log;

public class DialogProgress extends MyDialog implements IProgressListener
{
    private static final Log logger = new Log(Logger.getLogger(DialogProgress.class.getName()));
    ImageIcon stateIconOn = null, stateIconOff = null;
    boolean state;
    
    /** Creates new form DialogProgress */
    public DialogProgress(java.awt.Frame parent, String actionTitle)
    {
        // The dialog is opened modal, with its title taken from the application resource map.
        super(DialogProgress.class, parent, CallaLinApp.getResourceMap().getString("title.progress_dialog"), true);
        logger.trace("PD dislayed.");
        
        initComponents();
        
        setAction(actionTitle);
        // Enter triggers Cancel; Finish and the state label stay hidden until enableFinishButton
        // or showState reveals them.
        getRootPane().setDefaultButton(jButtonCancel);
        jButtonFinish.setVisible(false);
        jLabelState.setVisible(false);
    }
    
    
    /**
     * Returns 0 at once instead of an outcome, so callers learn how things ended through
     * isFinished rather than this value.
     */
    @Override
    public int showDialog()
    {
        showDialogNewThread();
        return 0;
    }
    
    
    public void enableFinishButton(boolean isVisible)
    {
        jButtonFinish.setVisible(isVisible);
    }
    

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        buttonGroupStart = new javax.swing.ButtonGroup();
        jButtonCancel = new javax.swing.JButton();
        jLabelAction = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jButtonFinish = new javax.swing.JButton();
        jLabelState = new javax.swing.JLabel();

        // The window's close button does nothing, so the dialog ends only through the Cancel
        // action or closeDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setName("Form"); // NOI18N
        setResizable(false);

        // Both buttons get their behaviour by looking up the @Action methods of this class by
        // name, so renaming buttonCancel or buttonFinish breaks these bindings.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogProgress.class, this);
        jButtonCancel.setAction(actionMap.get("buttonCancel")); // NOI18N
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogProgress.class);
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text")); // NOI18N
        jButtonCancel.setName("jButtonCancel"); // NOI18N

        jLabelAction.setText(resourceMap.getString("jLabelAction.text")); // NOI18N
        jLabelAction.setName("jLabelAction"); // NOI18N

        jProgressBar.setName("jProgressBar"); // NOI18N
        jProgressBar.setStringPainted(true);

        jButtonFinish.setAction(actionMap.get("buttonFinish")); // NOI18N
        jButtonFinish.setText(resourceMap.getString("jButtonFinish.text")); // NOI18N
        jButtonFinish.setName("jButtonFinish"); // NOI18N

        jLabelState.setName("jLabelState"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The progress bar and the state label stretch with the width, while Finish and Cancel
        // stay fixed at 120 each, to the right of the label.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                    .addComponent(jLabelAction)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabelState, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonFinish, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The gap after the bar can grow from 16 without limit, which keeps the button row at the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelAction)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonFinish))
                    .addComponent(jLabelState, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    @Action
    public void buttonCancel()
    {
        logger.trace("PD cancelled.");
        cancelDialog();
    }

    public void onProgressStart(String action, boolean modal)
    {        
    }


    /**
     * Returns false once isCancelled() reports true, so Cancel reaches the progress source on its
     * next update.
     */
    public boolean onProgressChange(int percent)
    {
        jProgressBar.setValue(percent);        
        return ! isCancelled();
    }


    public void onProgressFinish(boolean isSuccess)
    {
        logger.trace("PD onProgressFinish()");
        // Passes 1, the same value isFinished compares result against.
        closeDialog(1);

        FileUtil.stopSound();
    }
    
    
    public void onCloseDialog()
    {        
    }
    
    
    public void setAction(String actionTitle)
    {
        jLabelAction.setText(actionTitle);
    }

    
    @Action
    public void buttonFinish()
    {
        logger.trace("PD buttonFinish()");
        // Only records the result and does not close the dialog; isFinished then returns true.
        result = 1;
    }
    
    
    public boolean isFinished()
    {
        return result == 1;
    }


    public void showState(boolean show)
    {
        jLabelState.setVisible(show);
    }


    /**
     * Icons are loaded on first use and reused, so the identity test below compares the cached
     * instances.
     */
    public void setState(boolean state, String text)
    {
        if(stateIconOn == null) {
            stateIconOn = new ImageIcon(
                    DialogProgress.class.getResource("/callalin/resources/progress-state-on.png"));
        }
        if(stateIconOff == null) {
            stateIconOff = new ImageIcon(
                    DialogProgress.class.getResource("/callalin/resources/progress-state-off.png"));
        }

        ImageIcon icon = state ? stateIconOn : stateIconOff;

        // The label starts with no icon, so the first call always counts as a change. For example,
        // setState(true, "a") followed by setState(true, "b") sets the icon and plays switch.wav
        // once; the second call only replaces the text.
        if(jLabelState.getIcon() != icon) {
            logger.debug("new progress state: " + state + ", " + text);

            jLabelState.setIcon(icon);

            if(state) {
                FileUtil.playSound("switch.wav", 1);
            } else {
                FileUtil.playSound("wait.wav", 5);
            }
        }

        // The text is updated on every call, even when the state is unchanged.
        jLabelState.setText(text);
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupStart;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonFinish;
    private javax.swing.JLabel jLabelAction;
    private javax.swing.JLabel jLabelState;
    private javax.swing.JProgressBar jProgressBar;
    // End of variables declaration//GEN-END:variables

}
