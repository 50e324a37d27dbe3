/*
 * Forwards a button click to the supplier dialog's save, which checks the input, writes the
 * supplier and hides the dialog on success.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupplierSaveListener implements ActionListener {
  final SupplierDialog dialog;

  SupplierSaveListener(SupplierDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.save();
  }
}
