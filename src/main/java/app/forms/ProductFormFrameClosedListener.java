/*
 * Releases the owner frame's filters and clears its instance field both when the internal frame
 * starts closing and again once it has closed, so either event alone resets them.
 */
package app.forms;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ProductFormFrameClosedListener extends InternalFrameAdapter
{
  EntranceListFrame owner;

  ProductFormFrameClosedListener( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void internalFrameClosing( InternalFrameEvent e )
  {
    this.owner.releaseFilters();

    owner.instance = null;
  }

  @Override
  public void internalFrameClosed( InternalFrameEvent e )
  {
    this.owner.releaseFilters();

    owner.instance = null;
  }
}
