/*
 * Forwards each action event to the owning product search panel's refreshSelectedRow; the listener
 * holds no state beyond its final owner reference.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SearchFilterButtonListener class
 */
class SearchFilterButtonListener implements ActionListener
{
  final ProductSearchPanel owner;
  
  ///
  /// Constructor
  ///
  SearchFilterButtonListener(ProductSearchPanel _owner)
  {
    owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.refreshSelectedRow();
  }
  
} // SearchFilterButtonListener class
