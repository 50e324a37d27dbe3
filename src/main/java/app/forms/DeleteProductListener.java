/*
 * Forwards a button press to the owning product list frame's deleteProduct, which checks for
 * entries and asks for confirmation.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteProductListener implements ActionListener {

    final ProductListFrame owner;

    DeleteProductListener(ProductListFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.deleteProduct();
    }
}
