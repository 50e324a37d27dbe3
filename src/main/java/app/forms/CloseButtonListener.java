/*
 * Closes the supplier list window when its close button is clicked.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close window listener
 */
class CloseButtonListener implements ActionListener
{
    final SupplierListFrame frame;

    CloseButtonListener(SupplierListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clearing the shared instance makes the next openWindow call build a new frame instead of
        // showing this disposed one.
        SupplierListFrame.instance = null;
        frame.dispose();
    }
    
}
