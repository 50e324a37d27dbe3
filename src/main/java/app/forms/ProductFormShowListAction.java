/*
 * On every action event, switches the owner frame's tabbed pane to the tab at index 1 and then
 * calls closeEntrance.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductFormShowListAction implements ActionListener
{
  EntranceListFrame owner;

  ProductFormShowListAction( EntranceListFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    this.owner.tabbedPane.setSelectedIndex( 1 );

    this.owner.closeEntrance();
  }
}
