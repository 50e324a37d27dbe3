/*
 * Opens the modal category picker from the product dialog when its "..." button is clicked, via
 * chooseCategory().
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryButtonListener implements ActionListener {
  final ProductDialog owner;
  CategoryButtonListener(ProductDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.chooseCategory();
  }
}
