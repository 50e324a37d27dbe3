package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//The following class launches the CalendarPanel class as a popup window
//upon button click.
class PopupButtonListener implements ActionListener {
    private final DatePickerField owner;
    
    PopupButtonListener(final DatePickerField container)
    { owner = container; }

    /**
     * Each click on the "..." button asks the picker to open its calendar popup.
     */
    @Override
    public void actionPerformed(final ActionEvent e) 
    { owner.showPopup(); }

} //end class PopupButtonListener
