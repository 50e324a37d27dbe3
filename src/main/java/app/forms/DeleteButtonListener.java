/*
 * Passes a button click to the supplier list frame's delete action, which refuses when no row is
 * selected or the supplier still has related entrances.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener
{
    final SupplierListFrame frame;

    DeleteButtonListener(SupplierListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.deleteSupplier();
    }
}
