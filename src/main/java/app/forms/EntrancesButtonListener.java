/*
 * Passes a button click to the supplier list frame, which opens the entrances of the selected
 * supplier, or only sets a status message when the database file is missing.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntrancesButtonListener implements ActionListener
{
    final SupplierListFrame frame;

    EntrancesButtonListener(SupplierListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openEntrances();
    }
}
