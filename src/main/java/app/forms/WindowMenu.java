package app.forms;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class WindowMenu extends JMenu
{
  /**
   * Constructor.
   */
  public WindowMenu()
  {
    // call base
    super();
    
    // initialize
    setText("Window");
    cascadeItem.addActionListener(new CascadeActionListener(this));
    
    // listen
    addMenuListener(new WindowMenuListener(this));
  }
  
  // cascade all
  private JMenuItem cascadeItem = new JMenuItem("Cascade");

  ///
  /// Dynamically create menu items for all windows
  ///
  final void populateWindowList()
  {
    JInternalFrame selectedFrame = null;
   
    // quit if no manager
    WorkDesktop dmgr = AppContext.getDesktopManager();
    if (null == dmgr)
    {
        return;
    }
    
    // get frames
    JInternalFrame[] allFrames = dmgr.getAllFrames();
    
    // cascade
    add(cascadeItem);
    
    // add separator if there are any frames
    if (allFrames.length > 0)
    {
      addSeparator();
    }
    
    // enable /disable
    cascadeItem.setEnabled(allFrames.length > 0);

    // add all frames as CheckBoxMenuItem
    for (int i = 0; i < allFrames.length; i++) 
    {
      // new item
      FrameMenuItem checkBoxMenuItem = new FrameMenuItem(this, allFrames[i]);
      checkBoxMenuItem.setState(i == 0);
      
      checkBoxMenuItem.addActionListener(new FrameSelectListener(this));
 
      checkBoxMenuItem.setIcon(allFrames[i].getFrameIcon());

      add(checkBoxMenuItem);
    }
    
    // dereference
    selectedFrame = null;
  }

} // WindowMenu class
