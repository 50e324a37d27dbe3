/*
 * Sends a save-button click to the product dialog's save(), which validates the form and writes
 * the product.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
  final ProductDialog owner;
  SaveListener(ProductDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.save();
  }
}
