/*
 * On a button press, clears the static product list instance first, so later showProductList calls
 * create a new frame, then disposes the owning frame.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseProductListListener implements ActionListener {

    final ProductListFrame owner;

    CloseProductListListener(ProductListFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProductListFrame.instance = null;
        owner.dispose();
    }
}
