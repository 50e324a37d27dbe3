/*
 * Routes each action event to the owning category tree frame's findNext; the event itself is
 * ignored.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextAction implements ActionListener
{
    final CategoryTreeFrame owner;

    FindNextAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.findNext();
    }
}
