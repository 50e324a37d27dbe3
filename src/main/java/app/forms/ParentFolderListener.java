/*
 * Moves the chooser up one folder level when clicked; a missing or unreadable current folder makes
 * the chooser reset to its default.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentFolderListener implements ActionListener {

    final FolderChooserDialog dialog;

    ParentFolderListener(FolderChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.goToParentFolder();
    } // actionPerformed

} // class ParentFolderListener
