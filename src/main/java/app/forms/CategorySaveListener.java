/*
 * Routes the category dialog's save button click to CategoryDialog.save, which validates and
 * writes the category.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategorySaveListener implements ActionListener {

  final CategoryDialog owner;

  CategorySaveListener(CategoryDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.save();
  }

}
