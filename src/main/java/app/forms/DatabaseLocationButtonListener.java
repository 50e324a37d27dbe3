/*
 * Lets the user pick the database folder. The owner's database location item stays disabled for
 * the duration of that call and is enabled again afterward.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseLocationButtonListener implements ActionListener {

    final MainFrame owner;

    DatabaseLocationButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        owner.databaseLocationItem.setEnabled(false);
        (new SettingsManager()).chooseDatabaseFolder();
        owner.databaseLocationItem.setEnabled(true);
    }
}
