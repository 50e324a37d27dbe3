/*
 * Routes every action event to the owner category frame's deleteCategory method; the event object
 * itself is not read.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCategoryAction implements ActionListener
{
  CategoryTreeFrame owner;

  DeleteCategoryAction( CategoryTreeFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.deleteCategory();
  }
}
