package app.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//The following class listens to the state changes of the
//date picker's checkbox.
class CheckListener implements ItemListener {
    private final DatePickerField owner;
    
    CheckListener(final DatePickerField container)
    { owner = container; }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Forwards every selection change, so the picker enables or disables its field and button
        // to match.
        owner.onCheckChanged(e);
    } //end method itemStateChanged()
    
} //end class CheckListener
