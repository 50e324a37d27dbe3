package app.forms;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/*
 * Main work area.
 */
public class WorkDesktop extends JDesktopPane
{
  private static int FRAME_OFFSET = 21;

  private ScrollingDesktopManager manager = null;

  ///
  /// Constructor.
  ///
  public WorkDesktop()
  {
      // initialize
      manager = new ScrollingDesktopManager(this);
      setDesktopManager(manager);
      setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
  }

  /* (non-Javadoc)
  * @see java.awt.Component#setBounds(int, int, int, int)
  */
  public void setBounds(int x, int y, int width, int height)
  {
      super.setBounds(x, y, width, height);
      refreshScrollBounds();
  }
  
  ///
  /// Use this method to add a frame at specified location (for MDI forms)
  ///
  public Component addFrameAt(JInternalFrame frame, int xPos, int yPos)
  {
      // check arg
      if (null == frame)
      {
          return null;
      }
      
      // super method
      Component ret = super.add(frame);

      // validate coordinates
      if (xPos < 0)
      {
          xPos = 0;
      }
      
      if (yPos < 0)
      {
          yPos = 0;
      }
      
      // position
      Dimension d = frame.getPreferredSize();
      frame.setBounds(xPos, yPos, d.width, d.height);

      // update
      refreshScrollBounds();
      return ret;
  } // addFrameAt method
  
  ///
  /// Make visible and make current
  ///
  public boolean showFrame(JInternalFrame f)
  {
     // check arg
     if (null == f)
     {
        return false;
     }
     
     // move to front
     this.moveToFront(f);
     f.setVisible(true);
     
     // ensure selected
     manager.alignScroll(f);
     try
     {
        f.setSelected(true);
     }
     catch (PropertyVetoException e)
     {  
        f.toBack();
        return false;
     }  
     return true;
  }

  ///
  /// Override of parent behavior: refreshes bounds
  ///
  public void remove(Component comp)
  {
      super.remove(comp);
      refreshScrollBounds();
  }

  ///
  /// Close all windows
  ///
  public void closeAllFrames()
  {
    // check the retrieved list
    JInternalFrame[] allFrames = this.getAllFrames();
    if (null == allFrames)
    {
      return;
    }
    
    for (int iFrame = allFrames.length - 1; iFrame >= 0 ; --iFrame)
    {
      allFrames[iFrame].dispose();
      allFrames[iFrame] = null;
    }
    allFrames = null;
  }
  
  ///
  /// Cascade all windows
  ///
  public void cascadeFrames()
  {
      int x = FRAME_OFFSET;
      int y = FRAME_OFFSET;
      JInternalFrame allFrames[] = getAllFrames();

      // position the frames from last to first
      for (int i = allFrames.length-1; i>=0; i--)
      {
          allFrames[i].setLocation(x, y);
          x += FRAME_OFFSET;
          y += FRAME_OFFSET;
      }

      // dereference
      allFrames = null;
      
      // update
      manager.updateScrollBounds();
  } // cascadeFrames method

 ///
 /// set the size (fixed).
 ///
 public void setFixedSize(Dimension s)
 {
     setMinimumSize(s);
     setMaximumSize(s);
     setPreferredSize(s);
 }
 
 ///
 /// set desktop size
 ///
 public void setDesktopSize(int width, int height)
 {
     setFixedSize(new Dimension(width, height));
 }


  ///
  /// Refresh bounds 
  ///
  private void refreshScrollBounds()
  {
    if (this.getParent() != null && this.isVisible())
    {
        manager.updateScrollBounds();
    }
  }

} //WorkDesktop class.
