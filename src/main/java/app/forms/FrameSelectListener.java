/*
 * Brings the internal frame behind a clicked FrameMenuItem to the front and tries to make it the
 * selected frame.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Select one window from list.
 */
class FrameSelectListener implements ActionListener
{
  final WindowMenu owner;
  
  ///
  /// Constructor.
  ///
  FrameSelectListener(WindowMenu _owner)
  {
    owner = _owner;
  }

  ///
  /// Select one frame.
  ///
  public void actionPerformed(ActionEvent ev)
  {
    // The event source must be a FrameMenuItem; WindowMenu attaches this listener only to those
    // items.
    FrameMenuItem menuItem = (FrameMenuItem) ev.getSource();
    JInternalFrame selectedFrame = menuItem.getFrame();
    selectedFrame.moveToFront();
    
    try
    {
      // If the frame vetoes selection, it stays in front but unselected.
      selectedFrame.setSelected(true);
    }
    catch (PropertyVetoException e)
    {
      //ignore
    }
  }
  
} // FrameSelectListener class.
