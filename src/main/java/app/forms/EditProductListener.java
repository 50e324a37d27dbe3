/*
 * Forwards a button press to the owning product list frame's editProduct, which loads the selected
 * row and opens the dialog.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditProductListener implements ActionListener {

    final ProductListFrame owner;

    EditProductListener(ProductListFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.editProduct();
    }
}
