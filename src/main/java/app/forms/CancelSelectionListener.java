/*
 * Forwards every action event from the control it is attached to to the owner dialog's
 * cancelSelection, and ignores the event itself.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class CancelSelectionListener implements ActionListener
  {
    FolderChooserDialog owner;

    CancelSelectionListener( FolderChooserDialog p_owner )
    {
      super();

      this.owner = p_owner;
    }

    public void actionPerformed( ActionEvent e )
    {
      this.owner.cancelSelection();
    }
  }
