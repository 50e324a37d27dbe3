/*
 * Passes a button click to the supplier list frame's filter action, which reloads the list while
 * keeping the selected supplier.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener applying the supplier filter.
 */
class FilterButtonListener implements ActionListener
{
    final SupplierListFrame frame;

    FilterButtonListener(SupplierListFrame frame) {
        this.frame = frame;
    }

    /**
     * The frame's constructor also calls doClick on the filter button, so this method fills the
     * table the first time the window opens.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        frame.applyFilter();
    }
}
