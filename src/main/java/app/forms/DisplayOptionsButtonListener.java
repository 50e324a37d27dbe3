/*
 * Forwards a button press to the main frame's showDisplayOptions, with no checks of its own.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayOptionsButtonListener implements ActionListener {

    final MainFrame owner;

    DisplayOptionsButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showDisplayOptions();
    }
}
