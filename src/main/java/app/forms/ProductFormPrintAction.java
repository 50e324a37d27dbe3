/*
 * Routes every action event to the owner entrance list frame's editProduct method; the event
 * itself is not read.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductFormPrintAction implements ActionListener
{
  EntranceListFrame owner;

  ProductFormPrintAction( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.editProduct();
  }
}
