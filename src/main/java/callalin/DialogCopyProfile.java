/*
 * Lets the user copy one board profile over other profile slots, and optionally write the result
 * to the board. The constructor builds the form and fills a source combo box and five destination
 * check boxes with the profile names from the main view. copyProfiles then works on the shared
 * BoardParams.getCurParams() object: it replaces each checked slot with a clone of the source,
 * refreshes the main view and either closes the dialog or starts a write. During a write, the
 * progress callbacks disable the copy buttons and close the dialog only when the write succeeds.
 */
package callalin;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import sbgc.object.BoardParams;
import sbgc.object.BoardProfile;
import sbgc.service.SerialCommandProcessor;
import sbgc.service.upgrade.IProgressListener;

public class DialogCopyProfile extends MyDialog {

    /** Creates new form DialogCopyProfile */
    public DialogCopyProfile(java.awt.Frame parent, int currentProfileIdx) {
        // The title is read from the application resource map before initComponents builds the
        // form.
        super(DialogCopyProfile.class, parent, CallaLinApp.getResourceMap().getString("title.dialog_copy_profile"));

        initComponents();

        // Enter runs buttonCopy, so it copies in memory only and never starts a write to the
        // board.
        getRootPane().registerKeyboardAction(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                buttonCopy();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);


        // The array position is the profile slot: index 0 is jCheckBoxProfile1. It must be built
        // after initComponents has created the boxes, because copyProfiles looks up
        // checkBoxProfiles[i] by slot.
        checkBoxProfiles = new JCheckBox[]{
            jCheckBoxProfile1, jCheckBoxProfile2, jCheckBoxProfile3, jCheckBoxProfile4, jCheckBoxProfile5};


        // Setup combobox
        jComboBoxProfile.removeAllItems();
        for (int i = 0; i < 5; i++) {
            // Names from the main view replace the check box texts that initComponents read from
            // the resource map.
            String name = CallaLinApp.mainView.getProfileName(i);
            jComboBoxProfile.addItem(name);
            checkBoxProfiles[i].setText(name);
            // Every box is checked except the one for BoardParams.getCurProfileIdx(). The combo
            // box below uses the constructor argument instead, so the two can point at different
            // slots.
            checkBoxProfiles[i].setSelected(BoardParams.getCurProfileIdx() != i);
        }
        // Clamps the requested index into the combo range. With 5 items, 7 becomes min(7, 4) = 4
        // and -1 becomes max(0, -1) = 0.
        jComboBoxProfile.setSelectedIndex(Math.max(0, Math.min(currentProfileIdx, jComboBoxProfile.getItemCount() - 1)));
    }

    /**
     * Bound to jButtoCancel through the action map in initComponents, which looks up the action by
     * this method name.
     */
    @org.jdesktop.application.Action
    public void buttonCancel() {
        cancelDialog();
    }

    /**
     * Close hook from MyDialog; this dialog has nothing to release.
     */
    @Override
    public void onCloseDialog() {
    }

    /**
     * Both copy handlers are bound by method name through the action map, so renaming one breaks
     * its button binding.
     */
    @org.jdesktop.application.Action
    public void buttonCopy() {
        copyProfiles(false);
    }

    @org.jdesktop.application.Action
    public void buttonCopyWrite() {
        copyProfiles(true);
    }

    /**
     * Any failure inside the try, including a missing connection, is turned into one error message
     * and leaves the dialog open. When nothing throws, the dialog closes with result 1, either at
     * once or after a successful write.
     */
    public void copyProfiles(boolean doWrite) {
        logger.info("Copying profiles..");
        try {
            /* Check board params */
            BoardParams params = BoardParams.getCurParams();
            // A null here means no parameters were read yet; nothing is copied and the user sees
            // "Failed to copy: Parameters are not loaded!".
            if (params == null) {
                throw new Exception("Parameters are not loaded!");
            }
            /* Find the source profile */
            final int fromIdx = jComboBoxProfile.getSelectedIndex();
            // The combo index is used directly as the profile slot, so combo item order must match
            // params.profiles order.
            final BoardProfile p_from = params.profiles[fromIdx];
            /* Copy profile */
            int copyCnt = 0;
            // The loop runs over params.profiles but indexes checkBoxProfiles by the same i, so
            // the profile array is expected to hold no more slots than the five boxes.
            for (int i = 0; i < params.profiles.length; i++) {
                // The source slot is skipped even if its box is checked. With source 1 and boxes
                // 0, 1 and 3 checked, slots 0 and 3 are overwritten and copyCnt is 2.
                if (i != fromIdx && checkBoxProfiles[i].isSelected()) {
                    logger.info("Copy profile " + fromIdx + " to " + i + "..");
                    // Each destination gets its own clone() result rather than a shared reference
                    // to p_from.
                    params.profiles[i] = p_from.clone();
                    copyCnt++;
                }
            }
            // Nothing has been assigned when the count is zero, so the parameters stay as they
            // were.
            if (copyCnt == 0) {
                throw new Exception("Destination profiles are not selected");
            }
            /* Update UI */
            CallaLinApp.mainView.updateBoardParams();
            /* Update status */
            CallaLinApp.mainView.updateStatus("Copied " + copyCnt + " profiles.");
            /* Save board params if selected */
            if (doWrite) {
                // The copy is already applied in memory and shown in the main view before this
                // check. If the board is not connected, the edited parameters remain and only the
                // write is skipped.
                if (!CallaLinApp.mainView.isConnected()) {
                    throw new Exception(resourceMap.getString("error.board_not_connected"));
                }
                // The write runs through the listener below. The dialog stays open until
                // onProgressFinish reports the outcome.
                SerialCommandProcessor.writeAllParams(params, -1, new IProgressListener() {

                    @Override
                    public boolean onProgressChange(int percent) {
                        // Forwards the main view's boolean answer unchanged to the write process.
                        return CallaLinApp.mainView.onProgressChange(percent);
                    }

                    @Override
                    public void onProgressFinish(boolean isSuccess) {
                        CallaLinApp.mainView.onProgressFinish(isSuccess);
                        /* Enable buttons */
                        jButtonCopy.setEnabled(true);
                        // Both buttons are enabled again whether the write succeeded or failed, so
                        // the user can retry.
                        jButtonCopyWrite.setEnabled(true);
                        // On failure the dialog stays open with the copied profiles still in
                        // memory.
                        if (isSuccess) {
                            closeDialog(1);
                        }
                    }

                    @Override
                    public void onProgressStart(String action, boolean modal) {
                        CallaLinApp.mainView.onProgressStart(action, modal);
                        /* Disable buttons */
                        jButtonCopy.setEnabled(false);
                        // Disabling both buttons blocks a second copy or write from starting while
                        // this one runs.
                        jButtonCopyWrite.setEnabled(false);
                    }
                });
            } else {
                // With no write requested, the in-memory copy is final and the dialog closes at
                // once.
                closeDialog(1);
            }
        } catch (Exception e) {
            // The exception message is shown after a fixed prefix, covering the missing
            // parameters, empty selection and not-connected cases.
            CallaLinApp.mainView.showErrorMessage("Failed to copy: " + e.getMessage());
        }
    }


    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelProfiles = new JPanel();
        jLabel1 = new JLabel();
        jComboBoxProfile = new JComboBox<String>();
        jLabel2 = new JLabel();
        jCheckBoxProfile1 = new JCheckBox();
        jCheckBoxProfile2 = new JCheckBox();
        jCheckBoxProfile3 = new JCheckBox();
        jCheckBoxProfile4 = new JCheckBox();
        jCheckBoxProfile5 = new JCheckBox();
        panelButtons = new JPanel();
        jButtoCancel = new JButton();
        jButtonCopy = new JButton();
        jButtonCopyWrite = new JButton();

        // Closing from the window frame does nothing here; the dialog closes only through the
        // Cancel and Copy actions.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Modal, so the caller waits until the dialog closes.
        setModal(true);
        setName("Form"); // NOI18N

        panelProfiles.setMinimumSize(new Dimension(127, 160));
        panelProfiles.setName("panelProfiles"); // NOI18N
        panelProfiles.setPreferredSize(new Dimension(145, 160));

        // This is a local map for the form's texts. The resourceMap used in copyProfiles is a
        // different variable.
        ResourceMap resourceMap = Application.getInstance(CallaLinApp.class).getContext().getResourceMap(DialogCopyProfile.class);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jComboBoxProfile.setName("jComboBoxProfile"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jCheckBoxProfile1.setText(resourceMap.getString("jCheckBoxProfile1.text")); // NOI18N
        jCheckBoxProfile1.setName("jCheckBoxProfile1"); // NOI18N

        jCheckBoxProfile2.setText(resourceMap.getString("jCheckBoxProfile2.text")); // NOI18N
        jCheckBoxProfile2.setName("jCheckBoxProfile2"); // NOI18N

        jCheckBoxProfile3.setText(resourceMap.getString("jCheckBoxProfile3.text")); // NOI18N
        jCheckBoxProfile3.setName("jCheckBoxProfile3"); // NOI18N

        jCheckBoxProfile4.setText(resourceMap.getString("jCheckBoxProfile4.text")); // NOI18N
        jCheckBoxProfile4.setName("jCheckBoxProfile4"); // NOI18N

        jCheckBoxProfile5.setText(resourceMap.getString("jCheckBoxProfile5.text")); // NOI18N
        jCheckBoxProfile5.setName("jCheckBoxProfile5"); // NOI18N

        // Labels sit in a right-aligned column and the combo box and check boxes in a left-aligned
        // column beside them.
        GroupLayout panelProfilesLayout = new GroupLayout(panelProfiles);
        panelProfiles.setLayout(panelProfilesLayout);
        panelProfilesLayout.setHorizontalGroup(
            panelProfilesLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelProfilesLayout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(panelProfilesLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(panelProfilesLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jCheckBoxProfile2)
                    .addComponent(jCheckBoxProfile5)
                    .addComponent(jCheckBoxProfile1)
                    .addComponent(jCheckBoxProfile4)
                    .addComponent(jCheckBoxProfile3)
                    .addComponent(jComboBoxProfile, GroupLayout.PREFERRED_SIZE, 271, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(91, Short.MAX_VALUE))
        );
        // The first label lines up on the same baseline as the combo box, and the five check boxes
        // stack below it in slot order.
        panelProfilesLayout.setVerticalGroup(
            panelProfilesLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelProfilesLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addGroup(panelProfilesLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxProfile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelProfilesLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelProfilesLayout.createSequentialGroup()
                        .addComponent(jCheckBoxProfile1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxProfile2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxProfile3)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxProfile4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxProfile5))
                    .addComponent(jLabel2))
                .addContainerGap(50, Short.MAX_VALUE))
        );

        panelButtons.setMinimumSize(new Dimension(10, 50));
        panelButtons.setName("panelButtons"); // NOI18N

        // The action map links each button to the @Action method of the same name on this
        // instance.
        ActionMap actionMap = Application.getInstance(CallaLinApp.class).getContext()
            .getActionMap(DialogCopyProfile.class, this);
        jButtoCancel.setAction(actionMap.get("buttonCancel")); // NOI18N
        // Setting the text after setAction replaces the text supplied by the action.
        jButtoCancel.setText(resourceMap.getString("jButtoCancel.text")); // NOI18N
        jButtoCancel.setName("jButtoCancel"); // NOI18N

        jButtonCopy.setAction(actionMap.get("buttonCopy")); // NOI18N
        jButtonCopy.setText(resourceMap.getString("jButtonCopy.text")); // NOI18N
        jButtonCopy.setToolTipText(resourceMap.getString("jButtonCopy.toolTipText")); // NOI18N
        jButtonCopy.setName("jButtonCopy"); // NOI18N

        jButtonCopyWrite.setAction(actionMap.get("buttonCopyWrite")); // NOI18N
        jButtonCopyWrite.setText(resourceMap.getString("jButtonCopyWrite.text")); // NOI18N
        jButtonCopyWrite.setToolTipText(resourceMap.getString("jButtonCopyWrite.toolTipText")); // NOI18N
        jButtonCopyWrite.setName("jButtonCopyWrite"); // NOI18N

        GroupLayout panelButtonsLayout = new GroupLayout(panelButtons);
        panelButtons.setLayout(panelButtonsLayout);
        // A fixed 237-pixel gap pushes the buttons right, and the write button may grow to fill
        // the rest of the row.
        panelButtonsLayout.setHorizontalGroup(
            panelButtonsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panelButtonsLayout.createSequentialGroup()
                .addGap(237, 237, 237)
                .addComponent(jButtoCancel)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButtonCopy)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButtonCopyWrite, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelButtonsLayout.setVerticalGroup(
            panelButtonsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelButtonsLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(panelButtonsLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCopyWrite)
                    .addComponent(jButtonCopy)
                    .addComponent(jButtoCancel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The profile panel takes the extra height, while the button panel stays fixed at 36
        // pixels at the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(panelButtons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(panelProfiles, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(panelProfiles, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panelButtons, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog from the preferred sizes of the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    JCheckBox[] checkBoxProfiles;
    /**
     * Bound to buttonCancel. The spelling of the field name matches the name and text keys used in
     * initComponents.
     */
    private JButton jButtoCancel;
    /**
     * Disabled and re-enabled by the write listener in copyProfiles.
     */
    private JButton jButtonCopy;
    private JButton jButtonCopyWrite;
    private JCheckBox jCheckBoxProfile1;
    private JCheckBox jCheckBoxProfile2;
    private JCheckBox jCheckBoxProfile3;
    private JCheckBox jCheckBoxProfile4;
    private JCheckBox jCheckBoxProfile5;
    /**
     * Holds the five profile names in slot order, and its selected index is the source slot.
     */
    private JComboBox<String> jComboBoxProfile;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel panelButtons;
    private JPanel panelProfiles;
    // End of variables declaration//GEN-END:variables
}
