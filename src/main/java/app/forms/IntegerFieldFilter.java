/*
 * Restricts what can be typed into a JTextField to an integer, optionally with a leading minus
 * sign, by checking each keyTyped event against a digit-count regex built from AppConstants and
 * then against int range. The constructor fixes the pattern and unbinds Ctrl+V, so text enters
 * only through typed keys that keyTyped can check.
 */
package app.forms;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.PatternSyntaxException;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

///
/// IntegerFieldFilter class
///
public class IntegerFieldFilter extends KeyAdapter
{
  // text field
  private JTextField textField = null;
  
  // input type
  private NumericKind inputType = NumericKind.ctInt; 
  
  // string pattern
  private String pattern = ""; 
  
  ///
  /// Constructor
  ///
  public IntegerFieldFilter(JTextField tf, NumericKind iType, int wholeDigits)
  {
    super();
    textField = tf;
    inputType = iType; // may be NumericKind.ctInt or NumericKind.ctPosInt
    
    // determine 'pattern' at this time
    if (NumericKind.ctPosInt == inputType)
    {
      // wholeDigits is substituted into the pattern format; the two-argument constructor passes
      // 10.
      pattern = String.format(AppConstants.integerPattern, wholeDigits);
    }
    else
    {
      pattern = String.format(AppConstants.signedIntPattern, wholeDigits);
    }
    
    // remove Paste action 
    textField.getInputMap().put(KeyStroke.getKeyStroke("control V"), "CancelPasteInt");
    // Mapping the action name to null leaves Ctrl+V with no action to run.
    textField.getActionMap().put("CancelPasteInt", null);
  }

  public IntegerFieldFilter(JTextField tf, NumericKind iType)
  {
    this(tf, iType, 10);
  }
  
  ///
  /// override keyTyped
  ///
  @Override
  public void keyTyped(KeyEvent e) 
  {
    char aChar = e.getKeyChar();
  
    // Backspace (8) and delete (127) pass through unchecked.
    if (8 == aChar || 127 == aChar)
    {
        return;
    }
  
    String textFieldContent = textField.getText();
    
    int selectionStart = textField.getSelectionStart();
    int selectionEnd   = textField.getSelectionEnd();
    
    // if ctInt, accept a minus sign at first position, unless one follows it already
    if(NumericKind.ctInt == inputType)
    {
       if (45 == aChar) // char is '-'
       {
          // A minus skips the pattern test only when the selection starts at 0 and no minus
          // follows it, so "12" can become "-12" but "-12" rejects a second minus, which then
          // fails the digit check below.
          if (selectionStart <= 0 && !textFieldContent.substring(selectionEnd).startsWith("-"))
          {
            return;
          }
       }    
    }
    
    if (!Character.isDigit(aChar))
    {
      e.consume();
      return;
    }
   
    // merge insert-related string 
    String sRes = textFieldContent.substring(0, selectionStart);
    sRes = sRes + String.valueOf(aChar);
    sRes = sRes + textFieldContent.substring(selectionEnd);
    
    boolean strOK = false;
    try
    {
      strOK = sRes.matches(pattern);
    }
    catch (PatternSyntaxException ex)
    {
       strOK = false;
    }
    
    if (!strOK)
    {
      e.consume();
      return;
    }
      
    strOK = false;
    try
    {
      // Rejects text that matches the pattern but overflows int, e.g. "2147483648".
      int iTest = Integer.parseInt(sRes);
      strOK = true;
    }
    catch(NumberFormatException ex)
    {
      strOK = false;
    }
      
    if (!strOK)
    {
        e.consume();
    }
  } // keyTyped override
  
} //IntegerFieldFilter class
