package app.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every click on the page, single or double, to the owning panel's onDayClicked.
 */
class DayClickListener extends MouseAdapter {

    final CalendarPanel owner;

    DayClickListener(CalendarPanel owner) {
        this.owner = owner;
    } // constructor


    /**
     * React to the click event by sending it to the containerframe.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        owner.onDayClicked(e);
    } // mouseClicked



} // class DayClickListener
