/*
 * Lets the user choose an axis controller to draw on the Bode plot and the measured plant
 * responses it is applied to. The constructor keeps only the results whose isPlant is true, in a
 * list that parallels the JList model. It preselects the axis of the first plant and selects every
 * entry. After the dialog closes with RES_OK, the caller reads getAxis, isShowController and
 * getSelectedResponse.
 */
package callalin;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;

import org.jdesktop.application.Action;

import sbgc.bode_plot.BodeResult;
import sbgc.object.BoardParams;

/**
 * Asks which axis controller to draw on the Bode plot and to which of the measured plant responses it is applied.
 */
public class DialogShowController extends MyDialog {

    /**
     * Index i here matches row i of the list model; getSelectedResponse depends on that to map
     * selected rows back to results.
     */
    final List<BodeResult> plantList = new ArrayList<BodeResult>();

    public DialogShowController(Frame parent, boolean modal, List<BodeResult> bodeDataList) {
        super(DialogShowController.class, parent, CallaLinApp.getResourceMap(DialogShowController.class).getString("title"), modal);

        initComponents();

        jComboBoxAxis.setModel(new DefaultComboBoxModel(new String[] {
            BoardParams.getAxisName(0), BoardParams.getAxisName(1), BoardParams.getAxisName(2) }));

        // Only plant responses can be combined with the controller
        DefaultListModel listModel = new DefaultListModel();
        // A null input gives an empty list, with nothing selected and the axis left at the combo's
        // default first entry.
        if (bodeDataList != null) {
            for (BodeResult b : bodeDataList) {
                if (b.isPlant()) {
                    plantList.add(b);
                    listModel.addElement(b.getName());
                }
            }
        }
        jListResponses.setModel(listModel);
        if (!plantList.isEmpty()) {
            int axis = plantList.get(0).axis;
            // Only an axis index of 0..2 is applied; any other value leaves the combo as it is.
            if (axis >= 0 && axis < 3) jComboBoxAxis.setSelectedIndex(axis);
            // Selects every plant row, so by default the controller is applied to all of them.
            jListResponses.setSelectionInterval(0, plantList.size() - 1);
        }
    }

    public int getAxis() {
        return jComboBoxAxis.getSelectedIndex();
    }

    public boolean isShowController() {
        return jCheckBoxShowController.isSelected();
    }

    /**
     * Builds a new list on each call, in list order; it is empty when no rows are selected.
     */
    public Iterable<BodeResult> getSelectedResponse() {
        List<BodeResult> res = new ArrayList<BodeResult>();
        for (int idx : jListResponses.getSelectedIndices())
            res.add(plantList.get(idx));
        return res;
    }

    @Action
    public void buttonOK() {
        // RES_OK tells the caller to read the selections; cancelDialog closes without it.
        closeDialog(RES_OK);
    }

    @Action
    public void buttonCancel() {
        cancelDialog();
    }

    /**
     * Nothing to release when the dialog closes.
     */
    @Override
    public void onCloseDialog() {
    }

    private void initComponents() {

        jLabelAxis = new javax.swing.JLabel();
        jComboBoxAxis = new javax.swing.JComboBox();
        jCheckBoxShowController = new javax.swing.JCheckBox();
        jLabelResponses = new javax.swing.JLabel();
        jScrollPaneResponses = new javax.swing.JScrollPane();
        jListResponses = new javax.swing.JList();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(DialogShowController.class, this);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getResourceMap(DialogShowController.class);

        jLabelAxis.setText(resourceMap.getString("jLabelAxis.text")); // NOI18N
        jLabelAxis.setName("jLabelAxis"); // NOI18N
        getContentPane().add(jLabelAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 13, 120, -1));

        jComboBoxAxis.setName("jComboBoxAxis"); // NOI18N
        getContentPane().add(jComboBoxAxis, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 10, 120, -1));

        // Starts checked, so the controller is shown unless the user turns it off.
        jCheckBoxShowController.setSelected(true);
        jCheckBoxShowController.setText(resourceMap.getString("jCheckBoxShowController.text")); // NOI18N
        jCheckBoxShowController.setName("jCheckBoxShowController"); // NOI18N
        getContentPane().add(jCheckBoxShowController, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 340, -1));

        jLabelResponses.setText(resourceMap.getString("jLabelResponses.text")); // NOI18N
        jLabelResponses.setName("jLabelResponses"); // NOI18N
        getContentPane().add(jLabelResponses, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 340, -1));

        // Multiple-interval selection lets several plant responses be picked at once.
        jListResponses.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jListResponses.setName("jListResponses"); // NOI18N
        jScrollPaneResponses.setViewportView(jListResponses);

        getContentPane().add(jScrollPaneResponses, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 340, 120));

        jButtonOK.setAction(actionMap.get("buttonOK")); // NOI18N
        jButtonOK.setText(resourceMap.getString("jButtonOK.text")); // NOI18N
        jButtonOK.setName("jButtonOK"); // NOI18N
        getContentPane().add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 220, 100, 30));

        jButtonCancel.setAction(actionMap.get("buttonCancel")); // NOI18N
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text")); // NOI18N
        jButtonCancel.setName("jButtonCancel"); // NOI18N
        getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 220, 110, 30));

        pack();
    }

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JCheckBox jCheckBoxShowController;
    private javax.swing.JComboBox jComboBoxAxis;
    private javax.swing.JLabel jLabelAxis;
    private javax.swing.JLabel jLabelResponses;
    private javax.swing.JList jListResponses;
    private javax.swing.JScrollPane jScrollPaneResponses;
}
