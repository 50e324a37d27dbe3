package app.forms;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

// utility functions for working with dates / times.
public class DateUtils {

    /* Return the number of days in the month which is in the currentDay parameter. */
    public static int getDaysInMonth(GregorianCalendar currentDay) {
        // A fresh array per call, so setting February to 29 below never leaks into a later call
        // for a non-leap year.
        int daysPerMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // MONTH is zero-based (January is 0), matching the array index.
        int monthNo = currentDay.get(GregorianCalendar.MONTH);
        if (currentDay.isLeapYear(currentDay.get(GregorianCalendar.YEAR))) {
            daysPerMonth[1] = 29;
        }

        return daysPerMonth[monthNo];
    }

    /* Add the given number of years to the date given by the 'currentDay' parameter. */
    public static void addYears(GregorianCalendar currentDay, int numberOfYears) {
        int dayNo = currentDay.get(GregorianCalendar.DAY_OF_MONTH);
        // Moving to day 1 before adding keeps the target month from overflowing. The original day
        // is restored afterwards, capped to the month length.
        currentDay.set(GregorianCalendar.DAY_OF_MONTH, 1);
        currentDay.add(GregorianCalendar.YEAR, numberOfYears);

        // update the day number in order to prevent an invalid date like 31 February.
        dayNo = Math.min(dayNo, DateUtils.getDaysInMonth(currentDay));
        // Example: 29 February plus one year lands on 1 February, then the day becomes min(29, 28)
        // = 28.
        currentDay.set(GregorianCalendar.DAY_OF_MONTH, dayNo);

    } // addYears

    /* Add the given number of months to the date given by the 'currentDay' parameter. */
    public static void addMonths(GregorianCalendar currentDay, int numberOfMonth) {
        int dayNo = currentDay.get(GregorianCalendar.DAY_OF_MONTH);
        currentDay.set(GregorianCalendar.DAY_OF_MONTH, 1);
        currentDay.add(GregorianCalendar.MONTH, numberOfMonth);

        // update the day number in order to prevent an invalid date like 31 February.
        dayNo = Math.min(dayNo, DateUtils.getDaysInMonth(currentDay));
        // Example: 31 January plus one month gives 1 February, then the day becomes min(31, 28) =
        // 28, or 29 in a leap year.
        currentDay.set(GregorianCalendar.DAY_OF_MONTH, dayNo);

    } // addMonths

    /*
     * Format the date that is extracted from the database according to the settings that were configured in the application.
     */
    public static String formatDate(String dateFromDb, String timeFromDb) {

        // Database dates are stored as yyyyMMdd; anything unparseable yields an empty string.
        DateFormat sdf1 = new SimpleDateFormat(AppConstants.compactDateFormat);
        DateFormat sdf2 = new SimpleDateFormat(AppConstants.dateFormat);
        String dateToDisplay = "";
        try {
            String formattedDateFromDb = dateFromDb;
            dateToDisplay = sdf2.format(sdf1.parse(formattedDateFromDb));
        } catch (ParseException pe) {
            dateToDisplay = "";
        }

        if (dateToDisplay.length() > 0) {
            // The time is appended after two spaces only when its length equals the configured
            // time format's length. timeFromDb must be non-null whenever the date parses.
            if (timeFromDb.length() == AppConstants.timeFormat.length()) {
                dateToDisplay += "  " + timeFromDb;
            }
        }

        return dateToDisplay;
    } // formatDate

    /*
     * Copy a date from day, month and year on a given GregorianCalendar date object.
     */
    public static void copyDate(GregorianCalendar fromDate, GregorianCalendar toDate) {
        // A null source leaves toDate unchanged. The time-of-day fields of toDate are never
        // touched.
        if (fromDate != null) {
            toDate.set(Calendar.DAY_OF_MONTH, fromDate.get(Calendar.DAY_OF_MONTH));
            toDate.set(Calendar.MONTH, fromDate.get(Calendar.MONTH));
            toDate.set(Calendar.YEAR, fromDate.get(Calendar.YEAR));
        }
    } // copyDate

} // class DateUtils
