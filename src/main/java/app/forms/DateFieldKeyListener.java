package app.forms;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Manage the interaction between the date calendar and the control text
 * where the date is displayed.
 * Typed input is disabled: the date is changed with the arrow keys Up/Down
 * on the year, month or day part of the edited date.
 */
public class DateFieldKeyListener extends KeyAdapter {
    /**
     * A reference to the edited date control
     */
    public JTextField field = null;

    /**
     * Positions of year-month-day in order to update the field
     * when an arrow key is pressed in one of these these fields
     */
    private int idxYear = 0;
    private int idxMonth = 4;
    private int idxDay = 6;

    /**
     * Current calendar
     */
    private GregorianCalendar calendar = new GregorianCalendar();

    /**
     * Construct the instance
     * @param field the date field to which is linked this instance of listener
     * @param initialDate the date initially held by the calendar
     */
    public DateFieldKeyListener(JTextField field, Date initialDate) {
        calendar.setTime(initialDate);
        idxYear = AppConstants.dateFormat.indexOf("yyyy");
        idxMonth = AppConstants.dateFormat.indexOf("MM");
        idxDay = AppConstants.dateFormat.indexOf("dd");

        this.field = field;

        // Neutralise cut/paste and undo
        this.field.getInputMap().put(KeyStroke.getKeyStroke("control V"), "CancelCtrlAction");
        this.field.getInputMap().put(KeyStroke.getKeyStroke("control X"), "CancelCtrlAction");
        this.field.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "CancelCtrlAction");
        this.field.getActionMap().put("CancelCtrlAction", null);
    }

    /**
     * Return the internal calendar
     */
    public GregorianCalendar getCalendar() {
        return calendar;
    }

    /**
     * Set the date from the text to the internal calendar.
     * This method is typically used when a date read from the record
     * in the format yyyyMMdd must be translated
     * to the format used on screen.
     */
    public void setFromText(String textDate) {
        String txtCalendar = "";
        DateFormat isoDateFormat = new SimpleDateFormat(AppConstants.compactDateFormat);
        DateFormat displayedDateFormat = new SimpleDateFormat(AppConstants.dateFormat);

        if (textDate.length() > 0) {
            Date date = null;
            try {
                date = isoDateFormat.parse(textDate);
            } catch (ParseException e) {
                date = null;
            }
            if (null != date) {
                calendar.setTime(date);
                txtCalendar = displayedDateFormat.format(date);
                field.setText(txtCalendar);
            }
        }
    }

    /**
     * Copy the given date into the internal calendar and display it in the text field
     */
    public void setCalendar(GregorianCalendar dateToCopy) {
        DateUtils.copyDate(dateToCopy, this.calendar);
        SimpleDateFormat displayedDateFormat = new SimpleDateFormat(AppConstants.dateFormat);
        field.setText(displayedDateFormat.format(calendar.getTime()));
    }

    /**
     * Refresh the text in the linked field control
     */
    public void refreshText() {
        idxYear = AppConstants.dateFormat.indexOf("yyyy");
        idxMonth = AppConstants.dateFormat.indexOf("MM");
        idxDay = AppConstants.dateFormat.indexOf("dd");
        SimpleDateFormat displayedDateFormat = new SimpleDateFormat(AppConstants.dateFormat);
        field.setText(displayedDateFormat.format(calendar.getTime()));
    }

    /**
     * Get the date in the format yyyymmdd (ISO) in order
     * to translate this date into SQL command
     * @return the ISO date format yyyymmdd
     */
    public String getIsoText() {
        String txtCalendar = new SimpleDateFormat(AppConstants.compactDateFormat).format(calendar.getTime());
        return (null == txtCalendar) ? "" : txtCalendar;
    }

    /**
     * Manage keys including arrow keys for all digits of date
     * @param keyEvent the event containing the key pressed
     */
    @Override
    public void keyPressed(KeyEvent keyEvent) {
        if (idxYear < 0 || idxMonth < 0 || idxDay < 0)
            return;

        // Invoke this method only if the format of edited date is valid
        JTextField field = (JTextField) keyEvent.getSource();
        String date = field.getText();
        if (AppConstants.dateFormat.length() != date.length())
            return;

        // Manage the keys that may update the date value
        int idx = field.getCaretPosition();
        int code = keyEvent.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            if (idx >= idxYear && idx <= idxYear + 4)
                DateUtils.addYears(calendar, +1);
            else if (idx >= idxMonth && idx <= idxMonth + 2)
                DateUtils.addMonths(calendar, +1);
            else if (idx >= idxDay && idx <= idxDay + 2)
                calendar.add(GregorianCalendar.DAY_OF_MONTH, +1);
            // Update the field's text
            SimpleDateFormat displayedDateFormat = new SimpleDateFormat(AppConstants.dateFormat);
            field.setText(displayedDateFormat.format(calendar.getTime()));
            field.setCaretPosition(idx);
        }
        else if (code == KeyEvent.VK_DOWN) {
            if (idx >= idxYear && idx <= idxYear + 4)
                DateUtils.addYears(calendar, -1);
            else if (idx >= idxMonth && idx <= idxMonth + 2)
                DateUtils.addMonths(calendar, -1);
            else if (idx >= idxDay && idx <= idxDay + 2)
                calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
            // Update the field's text
            SimpleDateFormat displayedDateFormat = new SimpleDateFormat(AppConstants.dateFormat);
            field.setText(displayedDateFormat.format(calendar.getTime()));
            field.setCaretPosition(idx);
        }
        else if (code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE) {
            // Neutralise the Delete and Backspace keys
            keyEvent.consume();
        }
    }

    /**
     * Consume every typed key so that the date can only be changed
     * with the arrow keys.
     */
    @Override
    public void keyTyped(KeyEvent keyEvent) {
        keyEvent.consume();
    }
}
