package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event is routed to the owner frame's showProducts; the event itself is ignored.
 */
class CollapseAllAction implements ActionListener
{
  CategoryTreeFrame owner;

  CollapseAllAction( CategoryTreeFrame owner )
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
