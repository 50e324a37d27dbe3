package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerQueryAction implements ActionListener
{
    final CategoryTreeFrame owner;

    OwnerQueryAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.findNext();
    }
}
