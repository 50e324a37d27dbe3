/*
 * Forwards each action event to the owning product search panel's chooseCategory; the listener
 * holds no state beyond its final owner reference.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SearchCategoryButtonListener class
 */
class SearchCategoryButtonListener implements ActionListener
{
  final ProductSearchPanel owner;
  
  ///
  /// Constructor
  ///
  SearchCategoryButtonListener(ProductSearchPanel _owner)
  {
    owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.chooseCategory();
  }
  
} // SearchCategoryButtonListener class
