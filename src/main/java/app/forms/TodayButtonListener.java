/*
 * Forwards the today button's action to its owning CalendarPanel through onTodayClicked, keeping
 * no state of its own.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TodayButtonListener implements ActionListener {

    final CalendarPanel owner;

    TodayButtonListener(CalendarPanel owner) {
        this.owner = owner;
    } // constructor


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onTodayClicked();
    } // actionPerformed


} // class TodayButtonListener
