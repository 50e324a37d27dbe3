/*
 * Sends the open button's action to the chooser, which opens the selected list entry or reports
 * that none is selected.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSelectedListener implements ActionListener {

    final FolderChooserDialog dialog;

    OpenSelectedListener(FolderChooserDialog dialog) {
        this.dialog = dialog;
    } // constructor


    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.openSelectedFolder();
    } // actionPerformed


} // class OpenSelectedListener
