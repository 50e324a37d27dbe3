/*
 * Forwards a button click to the product dialog's cancel, which hides it with the selection
 * unconfirmed.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductCancelListener implements ActionListener {
  final ProductSelectDialog dialog;

  ProductCancelListener(ProductSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.cancel();
  }
}
