package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {

    final MainFrame owner;

    RefreshButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens display options only; no database check is done here.
        owner.showDisplayOptions();
    }
}
