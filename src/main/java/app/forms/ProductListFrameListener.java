/*
 * Clears the static product list instance on both the closing and the closed events, so whichever
 * one arrives, the next showProductList call constructs a new frame.
 */
package app.forms;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ProductListFrameListener extends InternalFrameAdapter {

    final ProductListFrame owner;

    ProductListFrameListener(ProductListFrame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        ProductListFrame.instance = null;
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        ProductListFrame.instance = null;
    }
}
