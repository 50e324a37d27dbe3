/*
 * Opens the product list with -1 as the category on a button press. When the database file is
 * missing, it calls showMissingDatabase and sets the status message instead.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductListButtonListener implements ActionListener {

    final MainFrame owner;

    ProductListButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (!(new SettingsManager()).isDatabaseFilePresent()) {
            AppContext.showMissingDatabase();
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }
        ProductListFrame.showProductList(-1);
    }
}
