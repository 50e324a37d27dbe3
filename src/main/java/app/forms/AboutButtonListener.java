/*
 * Shows a new modal About dialog, with no parent window, each time the bound action fires.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutButtonListener implements ActionListener {

    final MainFrame owner;

    AboutButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        (new AboutDialog(null, true)).setVisible(true);
    }
}
