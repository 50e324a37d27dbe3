/*
 * Routes each action event to the owning category tree frame's findPrevious; the event's source
 * and details are ignored.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindPreviousAction implements ActionListener
{
    final CategoryTreeFrame owner;

    FindPreviousAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.findPrevious();
    }
}
