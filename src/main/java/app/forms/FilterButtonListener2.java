package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * FilterButtonListener2 class
 */
class FilterButtonListener2 implements ActionListener
{
  final ProductSearchPanel owner;
  
  ///
  /// Constructor
  ///
  FilterButtonListener2(ProductSearchPanel _owner)
  {
    owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.refreshSelectedRow();
  }
  
} // FilterButtonListener2 class
