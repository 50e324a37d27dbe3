/*
 * Clears the tree's model and the frame's static instance on both the closing and the closed
 * events, so the next showCategoryTree call builds a fresh frame.
 */
package app.forms;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class CategoryTreeFrameListener extends InternalFrameAdapter {

    final CategoryTreeFrame owner;

    CategoryTreeFrameListener(CategoryTreeFrame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        owner.tree.setModel(null);
        CategoryTreeFrame.instance = null;
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        owner.tree.setModel(null);
        CategoryTreeFrame.instance = null;
    }
}
