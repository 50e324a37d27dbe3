/*
 * Disposes the about dialog it was created for when the Close button fires, releasing that window.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {

    final AboutDialog dialog;

    CloseDialogListener(AboutDialog dialog) {
        this.dialog = dialog;
    } // constructor


    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    } // actionPerformed


} // class CloseDialogListener
