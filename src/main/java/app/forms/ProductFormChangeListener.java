/*
 * Forwards each change event to the owner entrance list frame's onTabChanged method without
 * inspecting the event.
 */
package app.forms;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductFormChangeListener implements ChangeListener
{
  EntranceListFrame owner;

  ProductFormChangeListener( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void stateChanged( ChangeEvent e )
  {
    this.owner.onTabChanged();
  }
}
