/*
 * Routes a button click to the owning supplier list frame, which shows the new-supplier dialog and
 * reloads the list when the dialog reports a save.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener
{
    final SupplierListFrame frame;

    AddButtonListener(SupplierListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.addSupplier();
    }
    
}
