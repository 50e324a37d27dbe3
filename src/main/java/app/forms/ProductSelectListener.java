/*
 * Forwards a button click to the product dialog's confirmSelection, which records the selected row
 * and hides the dialog.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductSelectListener implements ActionListener {
  final ProductSelectDialog dialog;

  ProductSelectListener(ProductSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.confirmSelection();
  }
}
