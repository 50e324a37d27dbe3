package app.forms;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

  /**
   * Shows the caret on focus gain and drops any selection on focus loss.
   */
  public class CaretFocusHandler extends FocusAdapter
  {
    private JTextComponent caret;

    public CaretFocusHandler( JTextComponent p_caret )
    {
      super();

      this.caret = null;

      this.caret = p_caret;
    }

    public void focusGained( FocusEvent p_event )
    {
      if( null != this.caret )
        this.caret.getCaret().setVisible( true );
    }

    public void focusLost( FocusEvent p_event )
    {
      if( null != this.caret )
      {
        // Start then end both at 0 leaves no selection and the caret at offset 0.
        this.caret.setSelectionStart( 0 );

        this.caret.setSelectionEnd( 0 );
      }
    }
  }
