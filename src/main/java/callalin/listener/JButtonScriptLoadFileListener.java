/*
 * Handles the script load and save buttons with one file chooser. The event's action command is
 * compared, ignoring case, with the button captions from resources to choose an open or a save
 * dialog. When the user approves, it stores the chooser's directory in Settings and passes the
 * chosen file's absolute path to the callback; cancelling or any other command does nothing.
 */
package callalin.listener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import sbgc.utils.Settings;

import callalin.CallaLinApp;
import callalin.CallaLinView;
import sbgc.ui.FileTypeFilter;

public class JButtonScriptLoadFileListener implements ActionListener {
    private OnFileLoadedListener onFileLoadedListener;
    /**
     * Created once, so its current directory carries over between clicks; the saved directory is
     * read only at construction.
     */
    private JFileChooser fileChooser;
    private Component parent;

    public JButtonScriptLoadFileListener(Component parent, OnFileLoadedListener onFileLoadedListener) {
        this.parent = parent;
        this.onFileLoadedListener = onFileLoadedListener;
        fileChooser = new JFileChooser();
        setFileChooser();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // -1 never equals APPROVE_OPTION, so a command that matches neither caption returns below.
        int userSelection = -1;
        if (isLoadBtn(evt))
            userSelection = fileChooser.showOpenDialog(parent);
        else if (isSaveBtn(evt)) {
            // Each save fills in the default file name from resources.
            fileChooser.setSelectedFile(new File(
                    CallaLinApp.getResourceMap(CallaLinView.class).getString("jButtonScriptSaveFile.fileName"))
            );
            userSelection = fileChooser.showSaveDialog(parent);
        }

        if (userSelection != JFileChooser.APPROVE_OPTION) {
            return;
        }

        Settings.set("scripting.last_used_script_dir", fileChooser.getCurrentDirectory().getPath());
        Settings.save();

        onFileLoadedListener.onFileLoaded(fileChooser.getSelectedFile().getAbsolutePath());
    }

    private void setFileChooser() {
        String lastDir = Settings.get("scripting.last_used_script_dir");
        if (lastDir != null)
            fileChooser.setCurrentDirectory(new File(lastDir));
        fileChooser.setMultiSelectionEnabled(false);
        // Only the script file filter is offered; the all-files choice is disabled.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(
                new FileTypeFilter(
                        CallaLinApp.getResourceMap(CallaLinView.class).getString("jButtonScriptSaveFile.fileExt"),
                        CallaLinApp.getResourceMap(CallaLinView.class).getString("jButtonScriptSaveFile.fileDesc")
                )
        );
    }

    private boolean isLoadBtn(ActionEvent evt) {
        return evt.getActionCommand()
                .equalsIgnoreCase(CallaLinApp.getResourceMap(CallaLinView.class).getString("jButtonScriptLoadFile.text"));
    }

    private boolean isSaveBtn(ActionEvent evt) {
        return evt.getActionCommand()
                .equalsIgnoreCase(CallaLinApp.getResourceMap(CallaLinView.class).getString("jButtonScriptSaveFile.text"));
    }
}
