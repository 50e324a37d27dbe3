/*
 * Blanks the owning category tree frame's status label on every tree selection change.
 */
package app.forms;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionClearAction implements TreeSelectionListener
{
    final CategoryTreeFrame owner;

    TreeSelectionClearAction(CategoryTreeFrame owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        owner.statusLabel.setText(null);
    }
}
