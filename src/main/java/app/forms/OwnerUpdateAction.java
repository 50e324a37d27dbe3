package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerUpdateAction implements ActionListener
{
    final CategoryTreeFrame owner;

    OwnerUpdateAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addCategory();
    }
}
