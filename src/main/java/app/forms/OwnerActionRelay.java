package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action event, whatever its source, triggers the owner's onTodayClicked.
 */
class OwnerActionRelay implements ActionListener {

    final CalendarPanel owner;

    OwnerActionRelay(CalendarPanel owner) {
        this.owner = owner;
    } // constructor


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onTodayClicked();
    } // actionPerformed


} // class OwnerActionRelay
