/*
 * On any action event, sets the owner entrance list frame's instance field to null and then
 * disposes the frame.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductFormCloseAndClearAction implements ActionListener
{
  EntranceListFrame owner;

  ProductFormCloseAndClearAction( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.instance = null;

    this.owner.dispose();
  }
}
