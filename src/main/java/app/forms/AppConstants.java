/*
 * Holds application-wide settings as public static fields: platform separators, config and
 * database file names and folders, date and time formats, fonts, layout sizes, colors, category
 * placeholder labels and numeric input regex templates. The final fields are fixed, but the
 * non-final ones are shared mutable state that any class can reassign, so a change is seen
 * everywhere.
 */
package app.forms;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

//Contains constants and settings used by the entire application.
public class AppConstants {
    // The line separator characters used by the current platform
    public static final String lineSeparator =
        System.getProperty("line.separator");
    
    public static final String fileSeparator = System.getProperty("file.separator");
    public static final String pathSeparator = System.getProperty("path.separator");
    public static File configFile = null;
    public static String configFolder = "";
    public static final String configFileName = "Lecprog.ini";
    public static String databaseFolder = "";    
    public static final String databaseFileName = "inventory1.db";
    /**
     * Prefix for SQLite JDBC URLs, the same driver named by driverClassName.
     */
    public static final String jdbcUrlPrefix = "jdbc:sqlite:/";
    public static String databasePath = "";     // path of the database file
    /**
     * These are names of settings, not the setting values.
     */
    public static final String decimalSeparatorKey = "DecimalSeparator";
    public static final String dateFormatKey = "DateFormat";
    public static final String databaseFolderKey = "DatabaseFolder";
    public static final String missingDatabaseMessage = "  <Database is missing>";
    public static final String dateFormatLabel = "  Display date format:  ";
    public static final String databasePathLabel = "  Database path: ";
    /**
     * Same as dateFormats[0], so the default is also the first entry in that list.
     */
    public static String dateFormat = "MM-dd-yyyy"; /* Default date format, used
        throughout the application. */
    public static String[] dateFormats = { "MM-dd-yyyy", "MM/dd/yyyy", 
        "dd-MM-yyyy", "dd/MM/yyyy", "dd.MM.yyyy"};  /* first element is default */
    /**
     * Fixed-width year, month, day order, so strings in this format sort as text in the same order
     * as the dates.
     */
    public static final String compactDateFormat = "yyyyMMdd";
    public static boolean decimalComma = false;
    public static String timeFormat = "HH:mm";  // e.g, 13:04
    public static Font labelFont = new Font("Dialog", Font.BOLD | Font.ITALIC, 12);
    public static Font buttonFont = new Font("Dialog", Font.BOLD | Font.ITALIC, 12);
    public static Font titleFont = new Font("Dialog", Font.BOLD | Font.ITALIC, 14);
    public static final int buttonWidth = 36;
    public static final int buttonHeight = 34;
    //           Common client area dimensions
    public static final int searchWidth = 120;
    public static final int labelHeight = 20;
    public static final int fieldHeight = 28;
    public static final int toolbarHeight = 56;
    public static final int iconSize = 32;
    /**
     * Derived from buttonHeight: 34 - 4 = 30.
     */
    public static final int rowHeight = buttonHeight - 4;   //30
    public static final int designWidth = 1200;
    public static final int designHeight = 800;
    public static final Color highlightColor = new Color(238, 246, 169);
    public static final Color successColor = new Color(195, 234, 170);
    public static final String driverClassName = "org.sqlite.JDBC";
    public static final String unspecifiedCategory = "<Unspecified category>";
    public static final String noSelectedCategory = "<No selected category>";
    public static final String allCategories = "<All categories>";
    //number input patterns
    public static String positiveNumberPattern = "([0-9]{1,%d})((\\,|\\.)?)";
    /**
     * Both digit groups may be empty but the separator is required, so with limits 5 and 2 it
     * matches ",5" and "12." but not "12".
     */
    public static String decimalPattern = "([0-9]{0,%d})((\\,|\\.)([0-9]{0,%d}))";
    /**
     * Also matches a lone minus sign.
     */
    public static String signedIntPattern = "-|(-?([0-9]{1,%d}))";
    public static String integerPattern = "[0-9]{1,%d}";
    public static UnitList units = new UnitList();
    public static String supplierQuery = "SELECT id, supplier_name FROM suppliers ORDER BY supplier_name;";
    
} //end class AppConstants
