/*
 * Shows a fixed, non-resizable About dialog with the application title, a description, the running
 * version and a clickable project link, laid out in a two-column GridBagLayout. The constructor
 * builds the widgets once, and the Close button is bound by name to the closeAboutBox action,
 * which closes the dialog with RES_OK.
 */
package callalin;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.application.Action;

/**
 * Help -> About: name, version and the project's web link
 */
public class CallaLinAboutBox extends MyDialog {

    /**
     * The title comes from this class's resource map. Making Close the root pane's default button
     * lets Enter close the dialog, and it needs initComponents to have created the button first.
     */
    public CallaLinAboutBox(JFrame parent) {
        super(CallaLinAboutBox.class, parent, CallaLinApp.getResourceMap(CallaLinAboutBox.class).getString("title"));
        initComponents();
        getRootPane().setDefaultButton(closeButton);
    }

    private void initComponents() {
        appTitleLabel = new JLabel();
        appDescLabel = new JLabel();
        versionLabel = new JLabel();
        appVersionLabel = new JLabel();
        homepageLabel = new JLabel();
        appHomepageLabel = new JLabel();
        closeButton = new JButton();

        setName("aboutBox"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        appTitleLabel.setText(CallaLinApp.getResourceMap().getString("Application.title"));
        // The title font is bold and 4 points larger than the label's default font, so 12 becomes
        // 16.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N

        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setFont(versionLabel.getFont().deriveFont(Font.BOLD));
        versionLabel.setName("versionLabel"); // NOI18N

        appVersionLabel.setText(CallaLinApp.version.toString());
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        homepageLabel.setText(resourceMap.getString("homepageLabel.text")); // NOI18N
        homepageLabel.setFont(homepageLabel.getFont().deriveFont(Font.BOLD));
        homepageLabel.setName("homepageLabel"); // NOI18N

        appHomepageLabel.setName("appHomepageLabel"); // NOI18N
        // The link label gets its text and target from the shared helper in CallaLinView, not from
        // this class's resources.
        CallaLinView.setLabelLink(appHomepageLabel, CallaLinApp.PROJECT_URI_TITLE, CallaLinApp.PROJECT_URI);

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(callalin.CallaLinApp.class).getContext().getActionMap(CallaLinAboutBox.class, this);
        // The key must match the name of the @Action method below, or the button has no action.
        // The setText call that follows replaces the text the action supplies.
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // Rows are laid out as follows: 0 is the title and 1 the description, both spanning two
        // columns; 2 is the version caption and value; 3 is the homepage caption and link; 4 is
        // the Close button alone in column 1, anchored east. The one constraints object is reused,
        // so each field change carries over to every later add.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(6, 12, 6, 12);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        getContentPane().add(appTitleLabel, c);
        c.gridy++;
        getContentPane().add(appDescLabel, c);
        c.gridwidth = 1;
        c.gridy++;
        getContentPane().add(versionLabel, c);
        c.gridx = 1;
        getContentPane().add(appVersionLabel, c);
        c.gridx = 0;
        c.gridy++;
        getContentPane().add(homepageLabel, c);
        c.gridx = 1;
        getContentPane().add(appHomepageLabel, c);
        c.gridx = 1;
        c.gridy++;
        c.anchor = GridBagConstraints.EAST;
        getContentPane().add(closeButton, c);

        pack();
    }

    @Action
    public void closeAboutBox() {
        closeDialog(RES_OK);
    }

    @Override
    public void onCloseDialog() {
        // nothing to release
    }

    private JLabel appDescLabel;
    private JLabel appHomepageLabel;
    private JLabel appTitleLabel;
    private JLabel appVersionLabel;
    private JButton closeButton;
    private JLabel homepageLabel;
    private JLabel versionLabel;
}
