/*
 * Passes each list selection event to the owner frame's onEntrySelectionChanged without filtering,
 * including events where getValueIsAdjusting is true.
 */
package app.forms;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProductFormSelectionListener implements ListSelectionListener
{
  EntranceListFrame owner;

  ProductFormSelectionListener( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void valueChanged( ListSelectionEvent e )
  {
    this.owner.onEntrySelectionChanged( e );
  }
}
