/*
 * Forwards every action event to the owning category tree frame's addCategory; the event itself is
 * ignored.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddCategoryAction implements ActionListener
{
    final CategoryTreeFrame owner;

    AddCategoryAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addCategory();
    }
}
