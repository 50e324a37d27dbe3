/*
 * Creates and maintains an inventory database over JDBC, opening a new connection on each call and
 * closing it before the call returns. createDatabase builds five tables (categories, products,
 * suppliers, input documents and their detail lines) and fills in sample categories and products.
 * The other methods work on the file at AppConstants.databasePath and first check through
 * SettingsManager that it exists. Each operation reports success as a Boolean, or as null from
 * queryRow, and leaves the cause in errorMessage, which the next call overwrites. deleteInput and
 * closeInput run their statements in one transaction that either commits together or rolls back.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import app.forms.AppContext;
import app.forms.SettingsManager;
import app.forms.AppConstants;

/**
 * Access to the inventory SQLite database
 */
public class InventoryDatabase {
    

    /**
     * Holds the cause of the last failure, shared by all methods of one instance; close failures
     * are appended after a line separator, so it can hold several messages at once.
     */
    protected String errorMessage;

    /**
     * Starts with an empty message, so getErrorMessage never returns null before the first
     * operation.
     */
    public InventoryDatabase(){
        errorMessage = ""; 
    }

    public String getErrorMessage(){
        return errorMessage;
    }


    /**
     * Create a new database with default data.
     * The database file is created in the given directory.
     * @param dir directory of the database file
     * @return Boolean result (true if the operation was successfull)
     */
    public Boolean createDatabase(String dir) {
        // These two checks return false before errorMessage is reset, so a message left by an
        // earlier call is still readable afterwards.
        if( null == dir) return false;
        if( dir.length() <= 0) return false;
        errorMessage = "";

        Connection conn = null;
        Statement  stmt = null;
        Boolean noError = true;

        
        /**
         * load the SQLite driver
         */
        try {
            // Sets a JVM-wide system property and then loads the driver class by name so that
            // DriverManager can find it; every public method repeats this step before it connects.
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        } catch (ClassNotFoundException e) {
            errorMessage = e.getMessage();
            return false;
        }

        String dir2;
        dir2 = dir;
        // Appends the separator only when dir lacks it, so a directory given with or without a
        // trailing separator produces the same URL.
        if (!dir2.endsWith(AppConstants.fileSeparator)) dir2 = dir2 + AppConstants.fileSeparator;
        String mUrl = AppConstants.jdbcUrlPrefix + dir2 + AppConstants.databaseFileName;
        try{
            // Opening the URL of a file that does not exist lets the driver create it; a failure
            // here returns before any statement object exists.
            conn = DriverManager.getConnection(mUrl);
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            return false;
        }

        // Categories form a tree: level gives the depth and id_parent holds the id of the parent
        // category.
        String sql_mk1 = "CREATE TABLE cat (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "cat_name TEXT NOT NULL, " + "level INTEGER, " + "id_parent INTEGER  NOT NULL" + ");";

        // Each product belongs to a category through id_cat; qty is the current stock and qty_init
        // the starting stock, both stored as REAL so fractional amounts are allowed.
        String sql_mk2 = "CREATE TABLE products (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id_cat INTEGER NOT NULL, " + "prod_name TEXT NOT NULL, "
            + "prod_code TEXT NOT NULL, " + "bar_code TEXT NOT NULL, " + "idxUM INTEGER NOT NULL, " + "qty REAL NOT NULL, " + "qty_init REAL NOT NULL);";

        String sql_mk3 = "CREATE TABLE suppliers (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "supplier_name TEXT NOT NULL, " + "supplier_code TEXT NOT NULL, "
            + "phone TEXT NOT NULL, " + "mobile TEXT NOT NULL, " + "email TEXT NOT NULL, " + "address1 TEXT NOT NULL, " + "address2 TEXT NOT NULL)";

        // An input document has a supplier, a closed flag and start and end date and time text;
        // closeInput sets the flag and the four date and time fields.
        String sql_mk4 = "CREATE TABLE input (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " 
        + "id_supplier INTEGER NOT NULL, " + "closed BOOLEAN NOT NULL, "
        + "start_date text NOT NULL, " + "start_time text NOT NULL, " + "end_date text NOT NULL, " + "end_time text NOT NULL, "
        + "comment text NOT NULL);";
        
        // Detail lines link an input document (id_input) to a product (id_prod) with the quantity
        // received.
        String sql_mk5 = "CREATE TABLE input_details (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " 
        + "id_input INTEGER NOT NULL, " + "id_prod INTEGER NOT NULL, "
        + "qty REAL NOT NULL);";

        String sql_ins_cat = "INSERT INTO cat (cat_name, level, id_parent) VALUES ";

        String sql_ins_prod = "INSERT INTO products (id_cat, prod_name, prod_code, bar_code, idxUM, qty, qty_init) VALUES ";

        /**
         * create tables
         */
        try {
            // With auto-commit on, each statement is committed as soon as it runs, so an error
            // partway through leaves the tables and rows created before it in place. For example,
            // if cat already exists, the first CREATE fails and nothing else is run.
            conn.setAutoCommit(true);

            stmt = conn.createStatement();
            stmt.executeUpdate(sql_mk1);
            stmt.executeUpdate(sql_mk2);
            stmt.executeUpdate(sql_mk3);
            stmt.executeUpdate(sql_mk4);
            stmt.executeUpdate(sql_mk5);

            /**
             * populate categories table
             */

            stmt.executeUpdate(sql_ins_cat + " ('food', 1, -1)");
            // On a freshly created table the ids are 1, 2, 3 and so on in insertion order, so
            // 'food' gets id 1 and 'drinks' names it as its parent. Level-1 rows use -1 as their
            // parent.
            stmt.executeUpdate(sql_ins_cat + " ('drinks', 2, 1)");
            stmt.executeUpdate(sql_ins_cat + " ('cosmetics', 1, -1)");
            stmt.executeUpdate(sql_ins_cat + " ('electronics', 1, -1)");
            // Parent 4 is 'electronics', the fourth row inserted.
            stmt.executeUpdate(sql_ins_cat + " ('desktop computers', 2, 4)");
            stmt.executeUpdate(sql_ins_cat + " ('laptops', 2, 4)");
            stmt.executeUpdate(sql_ins_cat + " ('electronic components', 2, 4)");
            // Parent 7 is 'electronic components', so diodes get id 8, transistors 9, copper wire
            // 10 and microcontrollers 11.
            stmt.executeUpdate(sql_ins_cat + " ('diodes', 3, 7)");
            stmt.executeUpdate(sql_ins_cat + " ('transistors', 3, 7)");
            stmt.executeUpdate(sql_ins_cat + " ('copper wire', 3, 7)");
            stmt.executeUpdate(sql_ins_cat + " ('microcontrollers', 3, 7)");
            // This row gets id 12 and hangs under 'drinks' (id 2) at level 3.
            stmt.executeUpdate(sql_ins_cat + " ('mineral water', 3, 2)");

            /**
             * populate products table
             */
            stmt.executeUpdate(sql_ins_prod + " (8, 'diode t01D', '01D', '1122334455', 0, 10, 10)");
            // The first column is a category id from the rows above. For example, 8 is 'diodes', 6
            // 'laptops' and 12 'mineral water'. Each product starts with qty equal to qty_init.
            stmt.executeUpdate(sql_ins_prod + " (8, 'diode t02D', '02D', '1122334457', 0, 20, 20)");
            stmt.executeUpdate(sql_ins_prod + " (9, 'transistor t05T', '05T', '1223344557', 0, 5, 5)");
            stmt.executeUpdate(sql_ins_prod + " (9, 'transistor t08T', '08T', '1223344558', 0, 12, 12)");
            stmt.executeUpdate(sql_ins_prod + " (10, 'copper wire D10', 'D10CW', '1122334455', 5, 25, 25)");
            stmt.executeUpdate(sql_ins_prod + " (6, 'laptop model 1', 'LM1', '1232344543', 0, 20, 20)");
            stmt.executeUpdate(sql_ins_prod + " (6, 'laptop model 2', 'LM2', '1232344543', 0, 20, 20)");
            stmt.executeUpdate(sql_ins_prod + " (5, 'desktop computer model 10', '12D', '2121213232', 0, 5, 5)");
            stmt.executeUpdate(sql_ins_prod + " (5, 'desktop computer model 20', '13T', '3123322355', 0, 7, 7)");
            stmt.executeUpdate(sql_ins_prod + " (5, 'desktop computer model 30', '14L', '3123432322', 0, 9, 9)");
            // Quantities with decimals such as 27.50 fit the REAL columns.
            stmt.executeUpdate(sql_ins_prod + " (1, 'sugar', '21S', '1442344748', 1, 27.50, 27.50)");
            stmt.executeUpdate(sql_ins_prod + " (1, 'salt', '22S', '2773345658', 1, 10.50, 10.50)");
            stmt.executeUpdate(sql_ins_prod + " (1, 'sunflower oil', '23SO', '5358727315', 0, 44, 44)");
            stmt.executeUpdate(sql_ins_prod + " (12, 'mineral water 1', 'MW121B', '5357874213', 0, 20, 20)");
            stmt.executeUpdate(sql_ins_prod + " (12, 'mineral water 2', 'MW122D', '5357874214', 0, 23, 23)");
            stmt.executeUpdate(sql_ins_prod + " (2, 'sport drink 1', 'SD121', '7085115538', 0, 30, 30)");

        } catch (SQLException e) {
            // A failure stops the remaining creates and inserts, but the finally block still
            // closes the statement and the connection.
            errorMessage = e.getMessage();
            noError = false;
        } finally {
            // close the statement
            try {

                if (stmt != null) {
                    stmt.close();
                }

            } catch (SQLException e) {
                // Appends instead of overwriting, so the original SQL error from the try block
                // stays first in the message.
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
            // close the connection
            try {
                // Closing releases the database file; conn is set to null so it cannot be closed a
                // second time.
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            } catch (SQLException e) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
        } // end finally

        // Returns true only if creation, seeding and both closes all succeeded.
        return noError;

    }


    /**
     * Delete an input from database
     * by removing the details and the head records
     * @param idInput id of the input record
     * @return true if the operation was successfull
     */
    public Boolean deleteInput(int idInput) {
        
        // The message is reset before validation, so a negative id returns false with an empty
        // errorMessage.
        errorMessage = "";

        if (idInput < 0) { 
            return false;
        }

        SettingsManager mgr = new SettingsManager();
        // When the file is missing, only the shared status field is updated; errorMessage stays
        // empty here, unlike in closeInput.
        if(!mgr.isDatabaseFilePresent()){
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return false;
        }
        
        // The detail lines are deleted before their head record, and both deletes run in the same
        // transaction.
        String sql1 = "DELETE FROM input_details" + " WHERE id_input = " + Integer.toString(idInput);
        String sql2 = "DELETE FROM input" + " WHERE id = " + Integer.toString(idInput);

        Connection conn = null;
        Statement  stmt = null;
        Boolean noError = true;

        try {
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        } catch (ClassNotFoundException e) {
            errorMessage = e.getMessage();
            return false;
        }

        /**
         * Open DB
         */
        try{
            // Auto-commit is turned off so that the two deletes commit together. If setAutoCommit
            // fails after the connection opened, the handler below closes that connection.
            conn = DriverManager.getConnection(AppConstants.databasePath);
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            if (conn != null) {
                try {
                    if (!conn.isClosed()) { conn.close(); conn = null;}
                } catch (SQLException e1) {
                    errorMessage = errorMessage + AppConstants.lineSeparator + e1.getMessage();
                }
            }
            return false;
        }

        /**
         * Execute statement
         */
        try {
            stmt = conn.createStatement();
            stmt.executeUpdate(sql1);
            stmt.executeUpdate(sql2);
            // Nothing is saved until this commit. If either delete throws, control goes to the
            // rollback and neither delete takes effect.
            conn.commit();
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            noError = false;
            // rollback
            try {
                // The rollback gets its own try so that a failure in it only adds to the message
                // and still reaches the finally block.
                conn.rollback();
            } catch (SQLException e1) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e1.getMessage();
            }
        } finally {
            // close the statement
            try {

                if (stmt != null) {
                    stmt.close();
                }

            } catch (SQLException e) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
            // close the connection
            try {
                if (conn != null) {
                    // The isClosed check avoids closing a connection twice, for example after a
                    // driver error has already closed it.
                    if (!conn.isClosed()) { conn.close(); conn = null;}
                }
            } catch (SQLException e) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
        } // end finally

        // False if the deletes failed, even when the rollback and the closes succeeded.
        return noError;

    }


    /**
     * Close an input document;
     * Add the quantity of each product item from the document details to the stock
     * @param mainRecordId (input document id)
     * @param startDate
     * @param startTime
     * @param endDate
     * @param endTime
     * @return true if the operation was successfull
     */
    public Boolean closeInput(
        int mainRecordId, 
        String startDate, 
        String startTime,     
        String endDate,
        String endTime
        ){

        // Only the two dates must be non-empty; empty start or end times are accepted and written
        // as they are.
        errorMessage = "";

        if (startDate.length() <= 0) { 
            return false;
        }

        if (endDate.length() <= 0) { 
            return false;
        }        

        if (mainRecordId < 0) { 
            return false;
        }

        SettingsManager mgr = new SettingsManager();
        if(!mgr.isDatabaseFilePresent()){
            // Unlike deleteInput, this path sets errorMessage as well as the status field.
            errorMessage = "Database not found";
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return false;
        }

        Connection conn = null;
        Statement  stmt = null;
        Statement  stmt2 = null;
        ResultSet rs = null;


        Boolean noError = true;

        try {
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        } catch (ClassNotFoundException e) {
            errorMessage = e.getMessage();
            return false;
        }

        /**
         * Open DB
         */
        try{
            conn = DriverManager.getConnection(AppConstants.databasePath);
            // Auto-commit is off so that the stock updates and the closing of the document commit
            // or roll back as one unit.
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            if (conn != null) {
                try {
                    if (!conn.isClosed()) { conn.close(); conn = null;}
                } catch (SQLException e1) {
                    errorMessage = errorMessage + AppConstants.lineSeparator + e1.getMessage();
                }
            }
            return false;
        }
        Utils utils = new Utils();
        // Selects every detail line of the document; each row adds its qty to one product's stock.
        String  sql1 = "SELECT id, id_prod, qty" + " FROM input_details" + " WHERE id_input = " + Integer.toString(mainRecordId);

        // The pieces form an UPDATE that marks the document closed and stores the four date and
        // time values, each escaped and wrapped in single quotes. The id is appended as an
        // integer.
        String sql2 = utils.concat(new String[] {
            "UPDATE input " + "SET closed = 1, " + "start_date = '",
            escapeSql(startDate), 
            "'", ", start_time = '", 
            escapeSql(startTime), 
            "'", ", end_date = '", 
            escapeSql(endDate),
            "'", ", end_time = '", 
            escapeSql(endTime), 
            "'", " WHERE id = ",
            Integer.toString(mainRecordId)
             });
        String sql3;
        int idProduct;
        String sQty;
        try {
            stmt = conn.createStatement();
            // A second Statement is used for the updates because running another statement on stmt
            // would close the ResultSet being read in the loop.
            stmt2 = conn.createStatement();
            rs = stmt.executeQuery(sql1);
            // Detail lines are applied one by one, so two lines for the same product add to its
            // stock twice.
            while (rs.next()) {
                idProduct = rs.getInt("id_prod");
                // The quantity is turned into text through Double.toString, so 5 becomes "5.0" and
                // 27.5 becomes "27.5". A line with qty 5 for product 3 gives "UPDATE products SET
                // qty = qty + 5.0 WHERE id = 3".
                sQty = Double.valueOf(rs.getDouble("qty")).toString();
                sql3 = utils.concat(new String[] {
                    "UPDATE products " + "SET qty = qty + ", sQty, 
                    " WHERE id = ", Integer.toString(idProduct)});
                // The addition happens inside SQL (qty = qty + x), so the value of the current
                // stock is never read into Java.
                stmt2.executeUpdate(sql3);
            }
            // This runs only after the loop has read all rows, so reusing stmt no longer affects
            // the ResultSet.
            stmt.executeUpdate(sql2);
            // The stock changes and the closed flag become visible together. A document with no
            // detail lines is still marked closed.
            conn.commit();
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            noError = false;
            // rollback
            try {
                // If any update failed, the rollback discards all stock changes made in this call.
                conn.rollback();
            } catch (SQLException e1) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e1.getMessage();
            }
        } finally {
            // close the statements
            try {
                // The statements are closed in reverse order of creation, each in its own try so
                // that one failure does not skip the other closes.
                if (stmt2 != null) {
                    stmt2.close();
                }
            } catch (SQLException e) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
            // close the connection
            try {
                if (conn != null) {
                    if (!conn.isClosed()) { conn.close(); conn = null;}
                }
            } catch (SQLException e) {
                errorMessage = errorMessage + AppConstants.lineSeparator + e.getMessage();
                noError = false;
            }
        } // end finally

        // True only when the document and stock updates committed and every close succeeded.
        return noError;
        
    }


    /**
     * Double the single quotes so the value can be put inside an SQL string literal
     */
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien, which SQL reads inside a quoted literal as one
        // quote. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Execute a sql command 
     * @param sql
     * @return true if the command ran without error
     */
    public Boolean executeSql(String sql){
        // The empty check comes before the database check, so an empty string fails even when the
        // file is missing.
        errorMessage = "";
        if (sql.length() <= 0) {
            errorMessage = "empty SQL instruction";
            return false;
        }

        Connection conn = null;
        Statement  stmt = null;
        Boolean noError = true;

        SettingsManager mgr = new SettingsManager();
        if(!mgr.isDatabaseFilePresent()){
            errorMessage = "Database not found";
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return false;
        }

        try {
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        } catch (ClassNotFoundException e) {
            errorMessage = e.getMessage();
            return false;
        }

        /**
         * Open DB
         */
        try{
            conn = DriverManager.getConnection(AppConstants.databasePath);
            // Each call runs as its own committed unit; there is nothing to roll back.
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            return false;
        }

        /**
         * Execute statement
         */
        try {
            stmt = conn.createStatement();
            // executeUpdate is used, so the text must be a statement that does not return rows,
            // such as INSERT, UPDATE, DELETE or DDL.
            stmt.executeUpdate(sql);
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            noError = false;
        } finally {
            // close the statement
            try {

                if (stmt != null) {
                    stmt.close();
                }

            } catch (SQLException e) {
                // Here messages are joined with "\n" rather than AppConstants.lineSeparator as in
                // the other methods.
                errorMessage = errorMessage + "\n" + e.getMessage();
                noError = false;
            }
            // close the connection
            try {
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            } catch (SQLException e) {
                errorMessage = errorMessage + "\n" + e.getMessage();
                noError = false;
            }
        } // end finally

        return noError;
    }

    
    /**
     * Execute a query and return the first row in the result set
     * @param sqlText
     * @return ParamMap with the row data, or null if there is no row or an error occurs
     */
    public ParamMap queryRow(String sqlText){
        errorMessage = "";
        // A blank or whitespace-only query returns null with an empty errorMessage, the same as a
        // query that finds no row.
        if ("".equals(sqlText.trim())) return null;

        SettingsManager mgr = new SettingsManager();
        if(!mgr.isDatabaseFilePresent()){
            errorMessage = "Database not found";
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return null;
        }

        try {
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        } catch (ClassNotFoundException cnfe) {
            errorMessage = cnfe.getMessage();
            return null;
        }

        // connection and statements
        Connection conn = null;
        Statement  stmt = null;
        ResultSet  rs = null;
        ParamMap result = null;

        /**
         * connect, run query and read the first row
         */
        try {
            // connect
            conn = DriverManager.getConnection(AppConstants.databasePath);
            // execute the query
            stmt = conn.createStatement();
            // The connection keeps the driver's default auto-commit mode; only one row is ever
            // read.
            rs = stmt.executeQuery(sqlText);

            /**
             * capture the result
             */

            ResultSetMetaData md = rs.getMetaData();
            // The column count comes from the metadata, so the map's keys follow the select list
            // of whatever query is passed in.
            int iCount = md.getColumnCount();

            // only if the first row exists
            if (iCount > 0 && rs.next()) {
                // The map is created only when a row exists, so null stands for both "no row" and
                // "error"; errorMessage is empty only in the first case.
                result = new ParamMap();
                for (int i = 1; i <= iCount; i++) {
                    // Keys are column names as the driver reports them. With putIfAbsent, a
                    // repeated name such as id from two joined tables keeps the value of the
                    // leftmost column.
                    result.putIfAbsent(md.getColumnName(i), rs.getObject(i));                        
                }                    
            }
        } catch (SQLException sqe) {
            errorMessage = sqe.getMessage();
            // Resets result so that an error after the map was filled still returns null.
            result = null;
        } finally {
            // close errors are ignored
            try {
                // Close failures are ignored here, so they never change the returned row or
                // errorMessage.
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
            }
        }
        // The map holds raw objects from getObject, so callers must cast each value to the type
        // the driver returned.
        return result;
    }

}
