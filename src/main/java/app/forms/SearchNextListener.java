/*
 * Runs the picker's findNext() on a next-button click, selecting the following category that
 * matches the search text.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchNextListener implements ActionListener {
  final CategoryPickerDialog owner;
  SearchNextListener(CategoryPickerDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.findNext();
  }
}
