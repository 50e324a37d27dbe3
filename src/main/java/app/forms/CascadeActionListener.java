/*
 * Handles the Window menu's Cascade item: each click asks the desktop returned by AppContext to
 * rearrange its internal frames in a cascade.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cascade all action listener.
 */
class CascadeActionListener implements ActionListener
{
  final WindowMenu owner;
  
  ///
  /// Constructor.
  ///
  CascadeActionListener(WindowMenu _owner)
  {
    owner = _owner;
  }

  ///
  /// Cascade all windows
  ///
  public void actionPerformed(ActionEvent ev)
  {
    WorkDesktop dmgr = AppContext.getDesktopManager();
    // With no desktop available the click does nothing.
    if (dmgr != null)
    {
      dmgr.cascadeFrames();
    }
  }
  
} // CascadeActionListener class.
