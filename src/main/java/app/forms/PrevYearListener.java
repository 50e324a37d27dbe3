package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//The following class handles messages corresponding
//to the "<" button to move to the previous year
class PrevYearListener implements ActionListener {
    final private CalendarPanel owner;

    PrevYearListener(final CalendarPanel container)
    { owner = container; }
    
    /**
     * Moves the calendar one year back and redraws the grid and labels.
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    { owner.previousYear(); }

} //end class PrevYearListener
