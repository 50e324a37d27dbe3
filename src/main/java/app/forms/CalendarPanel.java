package app.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.BorderUIResource;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * This class contains a panel, which looks like a window without title bar.
 * It can be launched as a popup menu by any class.
 */
public class CalendarPanel extends JPanel {
    // the width and height of the panel
    public static int panelWidth = 250;
    /**
     * Static and shared by all instances. The constructor sets panelHeight to 246, so reads before
     * the first instance see 250.
     */
    public static int panelHeight = 250;    
    private static final Insets insets = new Insets(2,2,2,2);
    private DatePickerField picker = null;
    private final JButton prevMonthButton = new JButton();
    private final JTextField monthLabel = new JTextField();
    private final JButton nextMonthButton = new JButton();
    private final JButton prevYearButton = new JButton();
    private final JTextField yearLabel = new JTextField();
    private final JButton nextYearButton = new JButton();
    private final JButton todayButton = new JButton();
    private final String[] monthNames = {"January" , 
        "February", "March", "April", "May", "June", 
        "July", "August", "September", "October", "November", "December"};
    /**
     * Column order is Sunday first, matching the Calendar.DAY_OF_WEEK - 1 used in refresh.
     */
    private final JTextField[] dayHeaders = { new JTextField("S"), 
        new JTextField("M"), new JTextField("T"), new JTextField("W"), 
        new JTextField("T"), new JTextField("F"), new JTextField("S") };

    /**
     * Six rows always suffice: the longest span is a 31-day month starting on Saturday, 6 + 31 =
     * 37 cells.
     */
    private final int rowCount = 6;         // month row elements
    // Dimension constants
    private final int navWidth = 22;        // month and year navigation buttons width
    private final int navHeight = 20;       // same for height
    private final int leftMargin = 10;      // left-most margin for absolute layout
    private final int topMargin = 8;        // top-most margin for absolute layout
    private final int headerHeight = 22;    // height of the day names band
    private final int cellWidth = 32;       // month day cells width
    private final int cellHeight = 25;      // same for height
    private final int todayHeight = 22;     // for the current date button
    // Color constants
    private static final Color selectedColor = Color.GREEN;
    private static final Color normalColor = Color.WHITE;
    private static final Color disabledColor = Color.LIGHT_GRAY;
    private JTextField[][] dayCells = new JTextField[rowCount][dayHeaders.length];
    private GregorianCalendar calendar = new GregorianCalendar();
    private JComponent selectedCell = null;
    private int daysInMonth = 0;

    public CalendarPanel(final DatePickerField owner) 
    {
        picker = owner;
        // Must come before the labels below, which read the month and year from calendar.
        resetToToday();

        panelHeight = 246;
        this.setLayout( new AbsoluteLayout() );
        final Dimension panelDimension = new Dimension(panelWidth, panelHeight);
        this.setMinimumSize(panelDimension);
        this.setMaximumSize(panelDimension);
        this.setPreferredSize(panelDimension);
        this.setBorder(new BorderUIResource.EtchedBorderUIResource());
        this.setDoubleBuffered(true);
        final Font buttonFont = new Font("Dialog", Font.PLAIN, 10);

        // previous month navigation button
        int yPos = topMargin;
        // Header x positions: month back at 10, month name at 32 (80 wide), month forward at 112,
        // year back at 154, year at 176 (40 wide), year forward at 216. They end at 238, within
        // the 250 px width.
        int xPos =leftMargin;
        prevMonthButton.setFont( buttonFont );
        prevMonthButton.setText( "<" );
        prevMonthButton.setMargin( insets );
        prevMonthButton.setDefaultCapable( false );
        prevMonthButton.addActionListener(new PrevMonthListener(this));
        this.add( prevMonthButton, new AbsoluteConstraints( xPos, yPos, navWidth, navHeight ));
        
        monthLabel.setMargin( insets );
        monthLabel.setBorder( null );
        monthLabel.setEditable( false );
        monthLabel.setFocusable( false );
        monthLabel.setHorizontalAlignment( JTextField.CENTER );
        monthLabel.setFont( new Font( "Dialog", Font.ITALIC, 11 ) );
        monthLabel.setText( monthNames[calendar.get(Calendar.MONTH)] );
        xPos += navWidth;
        this.add( monthLabel, new AbsoluteConstraints( xPos, yPos, 80, 21 ) );                
        
        // next month navigation button
        nextMonthButton.setFont( buttonFont );
        nextMonthButton.setText( ">" );
        nextMonthButton.setMargin( insets );
        nextMonthButton.setDefaultCapable( false );        
        nextMonthButton.addActionListener(new NextMonthListener(this));
        xPos+= 80;
        this.add( nextMonthButton, new AbsoluteConstraints( xPos, yPos, navWidth, navHeight ));

        // previous year navigation button
        prevYearButton.setFont( buttonFont );
        prevYearButton.setText( "<" );
        prevYearButton.setMargin( insets );
        prevYearButton.setDefaultCapable( false );
        prevYearButton.addActionListener(new PrevYearListener(this));
        xPos+=42;
        this.add( prevYearButton, new AbsoluteConstraints( xPos, yPos, navWidth, navHeight ) );
        
        // current year label
        yearLabel.setMargin( insets );
        yearLabel.setBorder( null );
        yearLabel.setEditable( false );
        yearLabel.setFocusable( false );
        yearLabel.setHorizontalAlignment( JTextField.CENTER );
        yearLabel.setFont( new Font( "Dialog", Font.ITALIC, 10 ) );
        final int year = calendar.get(Calendar.YEAR);
        yearLabel.setText( Integer.toString(year) );
        xPos+= navWidth;
        this.add( yearLabel, new AbsoluteConstraints( xPos, yPos, 40, 21 ) );                

        // next year navigation button
        nextYearButton.setFont( buttonFont );
        nextYearButton.setText( ">" );
        nextYearButton.setMargin( insets );
        nextYearButton.setDefaultCapable( false );
        nextYearButton.addActionListener(new NextYearListener(this));
        xPos+=40;
        this.add( nextYearButton, new AbsoluteConstraints( xPos, yPos, navWidth, navHeight ) );

        // day names header
        yPos+= navHeight + 2;
        final Font headerFont = new Font("Dialog", Font.ITALIC, 10);
        xPos = leftMargin;
        for (int i=0; i < dayHeaders.length; i++)
        {
            dayHeaders[i].setMargin( insets );
            dayHeaders[i].setEditable( false );
            dayHeaders[i].setFocusable(false);
            dayHeaders[i].setBackground( AppConstants.highlightColor );
            dayHeaders[i].setHorizontalAlignment( JTextField.CENTER );
            dayHeaders[i].setFont( headerFont );
            this.add( dayHeaders[i], new AbsoluteConstraints( xPos, yPos, cellWidth, headerHeight ) );
            xPos+=cellWidth+1;
        } //end for each day header

        // month day buttons
        final Font cellFont = new Font( "Dialog", Font.BOLD, 10 );
        xPos = leftMargin;
        // First day row at y = 30 + 22 + 2 = 54.
        yPos+= 2+headerHeight;
        // Cells are 32 x 25 with a 1 px gap, giving steps of 33 and 26. Six rows end with yPos =
        // 54 + 6 * 26 = 210.
        final int nextCellX = cellWidth + 1, nextCellY = cellHeight + 1;
        final Dimension cellDimension = new Dimension(cellWidth, cellHeight);
        for (int r=0; r < rowCount; r++)
        {
            for (int c=0; c < dayHeaders.length; c++)
            {
                dayCells[r][c] = new JTextField();
                dayCells[r][c].setMinimumSize(cellDimension);
                dayCells[r][c].setMaximumSize(cellDimension);
                dayCells[r][c].setPreferredSize(cellDimension);
                dayCells[r][c].setMargin( insets );
                dayCells[r][c].setEditable( false );
                dayCells[r][c].setFont( cellFont );
                dayCells[r][c].setHorizontalAlignment( JTextField.CENTER );
                dayCells[r][c].setFocusable(false);
                dayCells[r][c].addMouseListener(new DayClickListener(this));
                // A width and height of -1 let AbsoluteLayout use the cell's preferred size, 32 x
                // 25.
                this.add( dayCells[r][c], new AbsoluteConstraints( xPos, yPos, -1, -1 ) );
                xPos+= nextCellX;
            } //end for each day
            xPos = leftMargin;
            yPos+= nextCellY;
        } //end for each day row

        // the current date button
        todayButton.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
        todayButton.setText( "Today" );
        todayButton.setMargin( insets );
        todayButton.setDefaultCapable( false );
        todayButton.addActionListener(new TodayButtonListener(this));
        // The Today button spans y = 215 to 237, inside the 246 px height.
        this.add( todayButton, new AbsoluteConstraints( leftMargin, yPos+5, 100, todayHeight) );
    } //end constructor
    
    final void previousMonth()
    {
        DateUtils.addMonths(calendar, -1);
        refresh();
    } //end method previousMonth()

    final void nextMonth()
    {
        DateUtils.addMonths(calendar, 1);
        refresh();
    } //end method nextMonth()
    
    final void previousYear()
    {
        DateUtils.addYears(calendar, -1);
        refresh();
    } //end method previousYear()
    
    final void nextYear()
    {
        DateUtils.addYears(calendar, 1);
        refresh();
    } //end method nextYear()    
    
    final void onDayClicked(final MouseEvent e)
    {
        final JTextField cell = (JTextField)e.getSource();
        final String day = cell.getText().trim();
    
        // Blank cells lie outside the shown month and are ignored.
        if ("".equals(day)) return;  
        
        if (cell != selectedCell)
        {
            if (null != selectedCell)
                selectedCell.setBackground( normalColor );
            cell.setBackground(selectedColor);
            selectedCell = cell;
        } //end if not clicked the select cell itself       
        
	// Cell text is always a day from 1 to daysInMonth, so the parse cannot fail and the date stays
	// valid.
	calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
	
	if (null != picker)
        {
            picker.getHandler().setCalendar(calendar);
            picker.hidePopup();
        } //end if owner is there
    } //end method onDayClicked()

    /**
     * Resets to today and redraws before handing the date to the picker and closing the popup.
     */
    final void onTodayClicked()
    {
        resetToToday();
	refresh();
        picker.getHandler().setCalendar(calendar);
        picker.hidePopup();
    } //end method onTodayClicked()
    
    private void resetToToday()
    {
	DateUtils.copyDate(new GregorianCalendar(), calendar);
    } //end method resetToToday()

    // sets the calendar to the given date, or to today if none is given
    public void setDate(GregorianCalendar date) 
    {
	if (null == calendar)
            calendar = new GregorianCalendar();
	// A null date shows today.
	if (null == date) 
	{
            DateUtils.copyDate(new GregorianCalendar(), calendar);
	} //end if date wasn't set 
	else
	{
            DateUtils.copyDate(date, calendar);
	} //end if date is valid
	refresh();
    } //end method setDate()

    // refreshes the date
    private void refresh() 
    {
	// get the number of days in that month
	final int year = calendar.get(Calendar.YEAR);
        yearLabel.setText( Integer.toString(year) );
        monthLabel.setText( monthNames[calendar.get(Calendar.MONTH)] );
	// The first day of the shown month; its weekday fixes the starting column.
	GregorianCalendar month = new GregorianCalendar(calendar.get(Calendar.YEAR), 
		calendar.get(Calendar.MONTH), 1);
	daysInMonth = DateUtils.getDaysInMonth(month);
        // Clamps the selected day to the month length, e.g. 31 becomes 30 when the shown month has
        // 30 days.
        final int todaysDay = Math.min(daysInMonth, calendar.get(Calendar.DAY_OF_MONTH));
	 
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. This gives day 1's column, 0 to 6, which is also
        // the count of blank cells before it.
        int dayOfWeek = month.get(Calendar.DAY_OF_WEEK) - 1;
        for (int col=0; col < dayOfWeek; col++) //clear all the buttons that are out of month's range
        {
            dayCells[0][col].setText( "" );
            dayCells[0][col].setBackground( disabledColor );
            dayCells[0][col].setFocusable( false );
            dayCells[0][col].setEnabled( false );
        } //end for each button of out-of-range day
        
        int row = 0, col = dayOfWeek;
        for (int day=1; day <= daysInMonth; day++)
        {
            // Every in-month cell gets its background reset here, which also clears the previous
            // selection.
            if (todaysDay == day)
            {
                selectedCell = dayCells[row][col];
                selectedCell.setBackground( selectedColor );
            } //end if day was the selected one
            else
            {
                dayCells[row][col].setBackground( normalColor );
            } //end else not selected day
            
            dayCells[row][col].setText( Integer.toString(day) );           
            dayCells[row][col].setEnabled(true);
            dayCells[row][col].setFocusable(false);
            // Column 6 is Saturday, so the next day starts a new row.
            if (col >= 6)
            {
                row++;
                col = 0;
            } //end if it was last day of the week
            else
                col++;
        } //end for all days of the selected month
        
        // Blanks the rest of the grid after the last day. row never reaches 6, because a month
        // uses at most 37 of the 42 cells.
        for (int r=row; r < rowCount; r++)
            for (int c=(r == row) ? col : 0; c < dayHeaders.length; c++)
            {
                dayCells[r][c].setText( "" );
                dayCells[r][c].setBackground( disabledColor );
                dayCells[r][c].setFocusable( false );
                dayCells[r][c].setEnabled( false );
            } //end for each button of out-of-range day
        
	// set the selected day
	calendar.set(Calendar.DAY_OF_MONTH, todaysDay);       
    } //end refresh()
    
} //end class CalendarPanel
