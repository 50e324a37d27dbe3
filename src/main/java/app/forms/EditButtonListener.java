/*
 * Passes a button click to the supplier list frame's edit action, which loads the selected
 * supplier into a dialog and reloads the list if saved.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener
{
    final SupplierListFrame frame;

    EditButtonListener(SupplierListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.editSupplier();
    }
}
