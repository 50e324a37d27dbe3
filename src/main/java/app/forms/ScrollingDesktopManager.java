package app.forms;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Capable to react to drag and resize by resizing and scrolling 
 * the desktop content and the scroll pane.
 */
class ScrollingDesktopManager extends DefaultDesktopManager
{
  private WorkDesktop desktop;
  
  ///
  /// Constructor.
  ///
  public ScrollingDesktopManager(WorkDesktop desktop)
  {
      this.desktop = desktop;
  }

  ///
  /// Override of parent behavior: updates scroll bounds.
  ///
  public void endResizingFrame(JComponent f)
  {
    super.endResizingFrame(f);
    updateScrollBounds();
  }

  ///
  /// Override of parent behavior: prohibits dragging out of top & left borders
  /// Updates scroll bounds
  ///
  public void endDraggingFrame(JComponent f)
  {
      // super
      super.endDraggingFrame(f);

      // new position
      int newXPos = f.getX();
      int newYPos = f.getY();

      // force right position
      boolean move = false;
      if (newXPos < 0)
      {
          newXPos = 0;
          move = true;
      }
      if (newYPos < 0)
      {
          newYPos = 0;
          move = true;
      }
      if (move)
      {
          f.setLocation(newXPos, newYPos);
      }
      
      // update
      updateScrollBounds();
  }

  ///
  /// Update scroll pane so that it matches in position the frame
  ///
  public void alignScroll(JComponent f)
  {
      JScrollPane scrollPane = getScrollPane();
      if (scrollPane != null)
      {
          scrollPane.getHorizontalScrollBar().setValue(f.getX());
          scrollPane.getVerticalScrollBar().setValue(f.getY());
          scrollPane.invalidate();
          scrollPane.validate();
      }
  }

  // get insets of scroll pane 
  private Insets getScrollInsets()
  {
      JScrollPane scrollPane = getScrollPane();
      return (scrollPane == null || scrollPane.getBorder() == null) ? new Insets(0, 0, 0, 0) : scrollPane.getBorder().getBorderInsets(scrollPane);
  }

  ///
  /// get scroll pane
  ///
  private JScrollPane getScrollPane()
  {
      if (desktop.getParent() instanceof JViewport) 
      {
          JViewport viewPort = (JViewport) desktop.getParent();
          if (viewPort.getParent() instanceof JScrollPane) 
          {
              return (JScrollPane) viewPort.getParent();
          }
      }
      return null;
  }

  ///
  /// Update scroll bounds
  ///
  protected void updateScrollBounds()
  {
      int farthestRight  = 0;
      int farthestBottom = 0;
      JScrollPane scrollPane = getScrollPane();
      Insets scrollInsets = getScrollInsets();
      if (scrollPane != null)
      {
          // calculate
          JInternalFrame[] allFrames = desktop.getAllFrames();
          for (int i=0; i<allFrames.length; i++)
          {
              if (allFrames[i].getX() + allFrames[i].getWidth() > farthestRight)
              {
                  farthestRight = allFrames[i].getX() + allFrames[i].getWidth();
              }
              
              if (allFrames[i].getY() + allFrames[i].getHeight() > farthestBottom)
              {
                  farthestBottom = allFrames[i].getY() + allFrames[i].getHeight();
              }
          }

          // take into account the width of the scroll
          Dimension d = scrollPane.getVisibleRect().getSize();
          if (scrollPane.getBorder() != null)
          {
              d.setSize(d.getWidth() - scrollInsets.left - scrollInsets.right,
              d.getHeight() - scrollInsets.top - scrollInsets.bottom);
          }

          if (farthestRight <= d.getWidth())
          {
              farthestRight = (int) (d.getWidth()  ) - 20;
          }
          
          if (farthestBottom <= d.getHeight())
          {
              farthestBottom = (int) (d.getHeight()) - 20;
          }

          // set size
          desktop.setDesktopSize(farthestRight, farthestBottom);

          // update
          scrollPane.invalidate();
          scrollPane.validate();
      }
  }
  
} // ScrollingDesktopManager class.
