package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//The following class handles messages corresponding
//to the "<" (previous month) button
class PrevMonthListener implements ActionListener {
    final private CalendarPanel owner;

    PrevMonthListener(final CalendarPanel container)
    { owner = container; }
    
    /**
     * Moves the calendar one month back and redraws the day grid.
     */
    @Override
    public void actionPerformed(final ActionEvent e) 
    { owner.previousMonth(); }

} //end class PrevMonthListener
