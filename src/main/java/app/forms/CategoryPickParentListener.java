/*
 * Routes the category dialog's parent button click to CategoryDialog.pickParentCategory, which
 * opens the category picker.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryPickParentListener implements ActionListener {

  final CategoryDialog owner;

  CategoryPickParentListener(CategoryDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.pickParentCategory();
  }

}
