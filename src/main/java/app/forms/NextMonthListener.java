package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//The following class handles messages corresponding
//to the ">" (next month) button
class NextMonthListener implements ActionListener {
    final private CalendarPanel owner;
    
    NextMonthListener(final CalendarPanel container)
    { owner = container; }

    /**
     * Moves the calendar one month forward and redraws the day grid.
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    { owner.nextMonth(); }

} //end class NextMonthListener
