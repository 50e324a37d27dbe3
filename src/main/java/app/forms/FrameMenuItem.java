package app.forms;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

/**
 * Class FrameMenuItem.
 */
class FrameMenuItem extends JCheckBoxMenuItem
{
  /**
   * Constructor.
   * @param theFrame The frame to attach.
   */
  public FrameMenuItem(WindowMenu _owner, JInternalFrame theFrame)
  {
    // initialize base class
    super(theFrame.getTitle());
    
    // initialize
    owner = _owner;
    frame = theFrame;
  }
  
  // member variables
  final WindowMenu owner;
  private JInternalFrame frame;

  /**
   * Get hold of the attached frame.
   */
  public JInternalFrame getFrame()
  {
    return frame;
  }

} // FrameMenuItem class.
