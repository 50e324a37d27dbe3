/*
 * Forwards the select button's action to the folder chooser, which checks the current folder, may
 * offer to create a database, then hides.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmFolderListener implements ActionListener {

    final FolderChooserDialog dialog;

    ConfirmFolderListener(FolderChooserDialog dialog) {
        this.dialog = dialog;
    } // constructor


    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirmSelection();
    } // actionPerformed


} // class ConfirmFolderListener
