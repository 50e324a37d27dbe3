package app.forms;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Class WindowMenuListener.
 */
class WindowMenuListener implements MenuListener
{
  final WindowMenu owner;
  
  ///
  /// Constructor.
  ///
  WindowMenuListener(WindowMenu _owner)
  {
    owner = _owner;
  }

  ///
  /// Menu canceled
  ///
  public void menuCanceled(MenuEvent ev)
  {
    // nop
  }

  ///
  /// Menu deselected
  ///
  public void menuDeselected(MenuEvent ev)
  {
    // remove all existing menu items
    owner.removeAll();
  }

  ///
  /// Menu selected
  ///
  public void menuSelected(MenuEvent ev)
  {
    owner.populateWindowList();
  }
  
}// WindowMenuListener class.
