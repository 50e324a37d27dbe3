/*
 * On any action event, detaches the owner frame's tree model, clears its instance field and then
 * disposes the frame, in that order.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTreeAndCloseAction implements ActionListener
{
  CategoryTreeFrame owner;

  ClearTreeAndCloseAction( CategoryTreeFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.tree.setModel( null );

    this.owner.instance = null;

    this.owner.dispose();
  }
}
