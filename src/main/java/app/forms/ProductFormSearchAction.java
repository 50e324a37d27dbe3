package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event is routed to the owner frame's showProductsTab; the event itself is ignored.
 */
class ProductFormSearchAction implements ActionListener
{
  EntranceListFrame owner;

  ProductFormSearchAction( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.showProductsTab();
  }
}
