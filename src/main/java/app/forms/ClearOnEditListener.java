/*
 * Blanks the owner frame's status label whenever text is inserted into or removed from the
 * listened document; attribute-only changes leave the label as it is.
 */
package app.forms;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ClearOnEditListener implements DocumentListener
{
  CategoryTreeFrame owner;

  ClearOnEditListener( CategoryTreeFrame owner )
  {
    super();

    this.owner = owner;
  }

  @Override
  public void insertUpdate( DocumentEvent e )
  {
    this.owner.statusLabel.setText( null );
  }

  @Override
  public void removeUpdate( DocumentEvent e )
  {
    this.owner.statusLabel.setText( null );
  }

  @Override
  public void changedUpdate( DocumentEvent e )
  {
  }
}
