/*
 * Opens the supplier list window through openWindow on a button press. If the database file is
 * missing, only the missing-database message goes to the status field.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupplierListButtonListener implements ActionListener {

    final MainFrame owner;

    SupplierListButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(new SettingsManager()).isDatabaseFilePresent()) {
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }
        SupplierListFrame.openWindow();
    }
}
