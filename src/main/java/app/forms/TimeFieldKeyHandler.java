/*
 * Turns a JTextField into an HH:MM time editor that cannot be typed into: keyTyped swallows every
 * character, Backspace and Delete are consumed, and Ctrl+V, Ctrl+X and Ctrl+Z are unbound. Only
 * the Up and Down arrows change the value, stepping the hour or the minute depending on the caret.
 * The hour and minute fields are parsed again from the text on each key press, so arrow edits
 * always start from what the field currently shows, including values set through setValue.
 */
package app.forms;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import app.db.Utils;

/**
 * The TimeFieldKeyHandler class
 * Accept up-and-down arrow keys
 */
public class TimeFieldKeyHandler extends KeyAdapter
{

  // 'target' control
  JTextField textField = null;
  
  // hour:minute
  private int hour = 0;
  private int minute = 0;
    
  ///
  ///Constructor.
  ///
  public TimeFieldKeyHandler(JTextField tf)
  {
      super();
      textField = tf;
      
      // current time
      GregorianCalendar gc = new GregorianCalendar();
      // The field starts at the current local time, e.g. 9:05 is shown as "09:05".
      hour   = gc.get(Calendar.HOUR_OF_DAY);
      minute = gc.get(Calendar.MINUTE);
      
      // initial content
      String sh = (hour   < 10) ? "0" + Integer.toString(hour  ) : Integer.toString(hour  );
      String sm = (minute < 10) ? "0" + Integer.toString(minute) : Integer.toString(minute);
      
      textField.setText(sh + ":" + sm);
      
      // allow only 'real' typed chars on control
      textField.getInputMap().put(KeyStroke.getKeyStroke("control V"), "CancelCtrlAction");
      textField.getInputMap().put(KeyStroke.getKeyStroke("control X"), "CancelCtrlAction");
      textField.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "CancelCtrlAction");
      // Mapping the action name to null leaves these shortcuts with no action to run.
      textField.getActionMap().put("CancelCtrlAction", null);
      
  } // TimeFieldKeyHandler constructor.
  
  ///
  /// Set value
  ///
  public void setValue(String timeString) 
  {
    // A string whose length differs from AppConstants.timeFormat is ignored and the text is left
    // unchanged.
    if(AppConstants.timeFormat.length() != timeString.length())
    {
      return;
    }
    
    String s1, s2;
    Utils ut = new Utils();
    s1 = timeString.substring(0, 2);
    hour = ut.toIntOrNegative(s1);
    // Hour and minute values that are negative or out of range fall back to 0, so "25:70" becomes
    // "00:00".
    if (hour < 0 || hour > 23)
    {
      hour = 0;
    }
    
    s2 = timeString.substring(3, 5);
    minute = ut.toIntOrNegative(s2);
    if (minute < 0 || minute > 59)
    {
      minute = 0;
    }
  
    String sh = (hour   < 10) ? "0" + Integer.toString(hour  ) : Integer.toString(hour  );
    String sm = (minute < 10) ? "0" + Integer.toString(minute) : Integer.toString(minute);
    
    textField.setText(sh + ":" + sm);
  }
  
  ///
  /// Key pressed override
  ///
  @Override
  public void keyPressed(KeyEvent e)
  {
    JTextField tf = (JTextField) e.getSource();
    String time = tf.getText().trim();
    // Text of the wrong length is left alone and the arrows do nothing.
    if(AppConstants.timeFormat.length() != time.length())
    {
      return;
    }
    int position = tf.getCaretPosition();
    // Caret positions past the text end are treated as the last minute position.
    if (position > 5)
    {
      position = 5;
    }
    
    String s1, s2;
    s1 = time.substring(0, 2);
    s2 = time.substring(3, 5);
    
    Utils ut = new Utils();
    hour = ut.toIntOrNegative(s1);
    if (hour < 0 || hour > 23)
    {
      hour = 0;
    }
    
    minute = ut.toIntOrNegative(s2);
    if (minute < 0 || minute > 59)
    {
      minute = 0;
    }
    
    String sh, sm;
    
    int keyCode = e.getKeyCode();
    if (keyCode == KeyEvent.VK_UP)
    {
      // Caret positions 0 to 2 step the hour and 3 to 5 the minute; values clamp at 0 and at 23 or
      // 59 instead of wrapping, so Up on "23:59" with the caret at 1 leaves "23:59".
      if (position >= 0 && position <= 2)
      {
        if (hour < 23)
        {
          hour++;
        }
        sh = (hour   < 10) ? "0" + Integer.toString(hour  ) : Integer.toString(hour  );
        // The untouched part is copied from the original text rather than formatted again.
        sm = s2;
      }
      else if (position >= 3 && position <= 5)
      {
        if (minute < 59)
        {
          minute++;
        }
        sh = s1;
        sm = (minute < 10) ? "0" + Integer.toString(minute) : Integer.toString(minute);
      }
      else
      {
        return;
      }
      tf.setText(sh + ":" + sm);
      // Restoring the caret keeps it on the same part for repeated presses.
      tf.setCaretPosition(position);
    }
    else if (keyCode == KeyEvent.VK_DOWN) //value-- ...
    {
      if (position >= 0 && position <= 2)
      {
        if (hour > 0)
        {
          hour--;
        }
        sh = (hour   < 10) ? "0" + Integer.toString(hour  ) : Integer.toString(hour  );
        sm = s2;
      }
      else if (position >= 3 && position <= 5)
      {
        if (minute > 0)
        {
          minute--;
        }
        sh = s1;
        sm = (minute < 10) ? "0" + Integer.toString(minute) : Integer.toString(minute);
      }
      else
      {
        return;
      }
      tf.setText(sh + ":" + sm);
      tf.setCaretPosition(position);
    } 
    else if (keyCode == KeyEvent.VK_BACK_SPACE) 
    {
      // Consuming the pressed event stops the field's own Backspace and Delete handling.
      e.consume(); // inhibit backspace and delete
    }
    else if (keyCode == KeyEvent.VK_DELETE) 
    {
      e.consume(); // inhibit backspace and delete
    }
  } //keyPressed

  ///
  /// Key typed override
  ///
  @Override
  public void keyTyped(KeyEvent e)
  {
    e.consume(); // inhibit any typed char
  }
           
} // TimeFieldKeyHandler class.
