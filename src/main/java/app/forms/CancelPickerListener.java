/*
 * Sends a cancel-button click to the category picker's cancel(), which clears its confirmation and
 * hides the dialog.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelPickerListener implements ActionListener {
  final CategoryPickerDialog owner;
  CancelPickerListener(CategoryPickerDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.cancel();
  }
}
