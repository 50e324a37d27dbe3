package app.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every click on the page, single or double, to the owning panel's onDayClicked.
 */
class PageMouseRelay extends MouseAdapter {

    final CalendarPanel owner;

    PageMouseRelay(CalendarPanel owner) {
        this.owner = owner;
    } // constructor


    /**
     * React to the click event by sending it to the containerframe.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        owner.onDayClicked(e);
    } // mouseClicked



} // class PageMouseRelay
