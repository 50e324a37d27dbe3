/*
 * Sends an OK click to the picker's confirmSelection(), which records the selected node's category
 * id or warns if none is selected.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmSelectionListener implements ActionListener {
  final CategoryPickerDialog owner;
  ConfirmSelectionListener(CategoryPickerDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.confirmSelection();
  }
}
