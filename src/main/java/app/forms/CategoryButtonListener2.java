package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * CategoryButtonListener2 class
 */
class CategoryButtonListener2 implements ActionListener
{
  final ProductSearchPanel owner;
  
  ///
  /// Constructor
  ///
  CategoryButtonListener2(ProductSearchPanel _owner)
  {
    owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.chooseCategory();
  }
  
} // CategoryButtonListener2 class
