/*
 * Opens the category tree window on a button press. It first checks that the database file exists;
 * if not, it writes the missing-database message to the shared status field instead.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryTreeButtonListener implements ActionListener {

    final MainFrame owner;

    CategoryTreeButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(new SettingsManager()).isDatabaseFilePresent()) {
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }
        CategoryTreeFrame.showCategoryTree();
    }
}
