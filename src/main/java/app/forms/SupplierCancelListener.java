/*
 * Forwards a button click to the supplier dialog's cancel, which hides it and marks it as not
 * saved.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupplierCancelListener implements ActionListener {
  final SupplierDialog dialog;

  SupplierCancelListener(SupplierDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.cancel();
  }
}
