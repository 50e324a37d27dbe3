/*
 * Routes each action event to the owner category frame's showProducts method without reading the
 * event.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowProductsAction implements ActionListener
{
  CategoryTreeFrame owner;

  ShowProductsAction( CategoryTreeFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.showProducts();
  }
}
