package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//The following class handles messages corresponding
//to the ">" button to move to the next year
class NextYearListener implements ActionListener {
    final private CalendarPanel owner;
    
    NextYearListener(final CalendarPanel container)
    { owner = container; }

    /**
     * Moves the calendar one year forward and redraws the day grid.
     */
    @Override
    public void actionPerformed(final ActionEvent e) 
    { owner.nextYear(); }

} //end class NextYearListener
