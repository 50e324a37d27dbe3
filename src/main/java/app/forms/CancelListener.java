/*
 * Sends a cancel-button click to the product dialog's cancel(), which marks it unsaved and hides
 * it.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final ProductDialog owner;
  CancelListener(ProductDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.cancel();
  }
}
