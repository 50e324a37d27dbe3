/*
 * Passes every click on the folder list to the chooser dialog, which opens a folder only on a
 * double click.
 */
package app.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FolderListMouseListener extends MouseAdapter {

    final FolderChooserDialog dialog;

    FolderListMouseListener(FolderChooserDialog dialog) {
        this.dialog = dialog;
    } // constructor


    @Override
    public void mouseClicked(MouseEvent e) {
        dialog.onFolderListClicked(e);
    } // mouseClicked


} // class FolderListMouseListener
