package app.forms;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A date text field with a "..." button that opens a CalendarPanel popup below it. An optional
 * checkbox in front enables both.
 */
public class DatePickerField {
    
    private boolean checkable = false;
    private JPopupMenu popup = null;
    private CalendarPanel calendarPanel = null; 
    private Container container = null; 
    private int startX = 20; 
    private int startY = 10;
    private int fieldX = startX;

    private JCheckBox checkBox = null;
    private JTextField dateField = new JTextField();
    private DateFieldKeyListener dateHandler = null;
    private JButton dropButton = new JButton("...");

    /**
     * Constructor initializing class fields and setting up the widgets on a container.
     * @param ctr The container that holds the date picker widgets
     * @param x the x coordinate of the widget (upper left corner); 20 if negative
     * @param y The y coordinate of the widget (upper left corner); 10 if negative
     * @param checked Indicates whether a checkbox enabling the date field is shown
     */
    public DatePickerField (Container ctr, int x, int y, final boolean checked)
    {
        // With a null container nothing is built: popup and calendarPanel stay null and showPopup
        // does nothing.
        if (null == ctr)
            return;
        container = ctr;        
        // Negative coordinates fall back to the defaults 20 and 10.
        startX = (x < 0) ? 20 : x;
        startY = (y < 0) ? 10 : y;
        checkable = checked;
        
        if (checkable)
        {
            checkBox = new JCheckBox("", false);
            checkBox.setBounds(startX, startY, 40, 30);
            checkBox.setBackground(container.getBackground());
            checkBox.addItemListener(new CheckListener(this));
            container.add(checkBox, null);
            checkBox.setVisible(true);
            // The field starts 20 px after the 40 px checkbox, e.g. x = 80 when startX is 20.
            fieldX = startX + checkBox.getWidth() + 20;
        } //end if checkbox initially enabled
        else
            fieldX = startX;
        
        dateField.setBounds(fieldX, startY, 100, 30);
        // The starting text uses AppConstants.dateFormat as it stands at construction.
        final Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.dateFormat);
        dateField.setText(sdf.format(today));
        dateHandler = new DateFieldKeyListener(dateField, today);
        dateField.addKeyListener(dateHandler);
        dateField.addFocusListener(new CaretFocusHandler(dateField));
        // When there is a checkbox it starts unselected, so the field and button start disabled.
        dateField.setEnabled(!checkable);
        container.add(dateField, null);
        dateField.setVisible(true);
        
        dropButton.setBounds(dateField.getX() + dateField.getWidth() + 10, startY, 30, 28);
        dropButton.addActionListener(new PopupButtonListener(this));
        dropButton.setEnabled(!checkable);
        container.add(dropButton, null);
        dropButton.setVisible(true);

        calendarPanel = new CalendarPanel(this);
        popup = new JPopupMenu();
        popup.setLightWeightPopupEnabled(true);
        popup.setSize(calendarPanel.getWidth(), calendarPanel.getHeight());
        popup.add(calendarPanel);
        calendarPanel.setLocation(0, 0);
        container.add(popup);    
    } //end constructor

    public DatePickerField (Container ctr, int x, int y)
    {
        this(ctr,x,y,false);        
    } //end constructor        
    
    public void hidePopup()
    { popup.setVisible(false); }
    
    public void setVisible(final boolean newValue)
    {
        if (null != checkBox) checkBox.setVisible(checkable && newValue);
        dateField.setVisible(newValue);
        dropButton.setVisible(newValue);
    } //end method setVisible()
    
    /**
     * Spans from the leftmost widget to the button's right edge: 100 + 10 + 30 = 140 without a
     * checkbox, and 200 with one.
     */
    public int getWidth()
    {
        if (checkable && (null != checkBox))
            return dropButton.getX() - checkBox.getX() +  dropButton.getWidth();
        else
            return dropButton.getX() - dateField.getX() + dropButton.getWidth();
    } //end method getWidth()

    public int getX()
    { return (checkable && (null != checkBox)) ? checkBox.getX() : dateField.getX(); }
    
    /**
     * Returns whether the checkbox is selected.
     * @return true if the checkbox exists and is selected, else false.
     */
    public  boolean isActive()
    { return (!checkable) ? false : checkBox.isSelected(); }
    
    /**
     * Selects or clears the checkbox, if there is one.
     * @param value the new selection state of the checkbox
     */    
    public  void setActive(final boolean value)
    { if (null != checkBox) checkBox.setSelected(value); }

    final void onCheckChanged(final ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            dateField.setEnabled(true);
            dropButton.setEnabled(true);
        } //end if checkbox is selected
        else
        {
            dateField.setEnabled(false);
            dropButton.setEnabled(false);
        } //end else checkbox is deselected
    } //end method onCheckChanged()
    
    /**
     * Seeds the calendar from the key handler, then opens the popup 2 px below the field.
     */
    final void showPopup() //on dropButton click
    {
        if (null == container) return;
        if (dateHandler != null)
        {
            final int x, y;
            
            calendarPanel.setDate(dateHandler.getCalendar());
            x = dateField.getX(); 
            y = dateField.getY() + dateField.getHeight() + 2;
            popup.show(container, x, y);
        } //end if date handler exists
    } //end method showPopup()

    public DateFieldKeyListener getHandler()
    { return dateHandler; }
    
    /**
     * Afterwards any call that touches the field, button or handler throws NullPointerException.
     * Popup, checkbox and container keep their references.
     */
    public void release()
    {
        dropButton = null;
        dateField = null;
        calendarPanel = null;
        dateHandler = null;
    } //end release()

} //end class DatePickerField
