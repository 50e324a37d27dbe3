/*
 * Runs the picker's findPrevious() on a previous-button click, selecting the earlier matching
 * category or reporting the top.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPrevListener implements ActionListener {
  final CategoryPickerDialog owner;
  SearchPrevListener(CategoryPickerDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.findPrevious();
  }
}
