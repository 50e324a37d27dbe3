/*
 * Shows the text component's caret when focus arrives, and collapses any selection to offset 0
 * when focus leaves so that no highlighted range stays visible.
 */
package app.forms;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

  public class CaretFocusHandler extends FocusAdapter
  {
    private JTextComponent textComponent;

    public CaretFocusHandler( JTextComponent p_textComponent )
    {
      super();

      this.textComponent = p_textComponent;
    }

    public void focusGained( FocusEvent p_event )
    {
      // The constructor accepts null, and a null component turns both focus handlers into no-ops.
      if( null != this.textComponent )
        this.textComponent.getCaret().setVisible( true );
    }

    public void focusLost( FocusEvent p_event )
    {
      if( null != this.textComponent )
      {
        this.textComponent.setSelectionStart( 0 );

        this.textComponent.setSelectionEnd( 0 );
      }
    }
  }
