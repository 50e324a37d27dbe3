/*
 * Routes every action event to the owner category frame's editCategory method; the event object
 * itself is not read.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCategoryAction implements ActionListener
{
  CategoryTreeFrame owner;

  EditCategoryAction( CategoryTreeFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.editCategory();
  }
}
