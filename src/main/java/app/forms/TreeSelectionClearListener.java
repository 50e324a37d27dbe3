/*
 * Blanks the picker's search status on every tree selection change, including the selections that
 * findNext() and findPrevious() make.
 */
package app.forms;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionClearListener implements TreeSelectionListener {
  final CategoryPickerDialog owner;
  TreeSelectionClearListener(CategoryPickerDialog owner) {
    this.owner = owner;
  }
  public void valueChanged(TreeSelectionEvent evt) {
    owner.statusLabel.setText(null);
  }
}
