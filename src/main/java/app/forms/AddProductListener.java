/*
 * Forwards a button press to the owning product list frame's addProduct, which runs the
 * add-product dialog and then refreshes the table.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddProductListener implements ActionListener {

    final ProductListFrame owner;

    AddProductListener(ProductListFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addProduct();
    }
}
