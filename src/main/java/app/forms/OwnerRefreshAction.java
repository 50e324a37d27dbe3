package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerRefreshAction implements ActionListener
{
    final CategoryTreeFrame owner;

    OwnerRefreshAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.findPrevious();
    }
}
