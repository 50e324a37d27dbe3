/*
 * Disposes the owner entrance list frame on any action event and leaves its instance field
 * untouched.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductFormCloseAction implements ActionListener
{
  EntranceListFrame owner;

  ProductFormCloseAction( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.dispose();
  }
}
