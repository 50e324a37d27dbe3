/*
 * Runs a query whose first column is an integer id and whose second is a text, and keeps the
 * results as parallel arrays. load first clears the old results, and it can put a placeholder with
 * id -1 at position 0 before the rows. getIdAt and indexOfId then translate between list positions
 * and ids. A missing database or a failed query leaves rowCount at 0 with null arrays. When the
 * driver class can't load, only the requested placeholder remains.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import app.forms.AppConstants;
import app.forms.AppContext;
import app.forms.SettingsManager;

public class IdTextList {
    
    private int    rowCount     = 0;
    private int[]  ids          = null;
    private String[] names      = null;
    private String errorMessage = "";
    
    public int      getRowCount()    { return this.rowCount;  }
    /**
     * Returns the internal array itself, which is null after an empty or failed load.
     */
    public String[] getNames()       { return this.names;     }

    public int getIdAt( int index) {
        if ((index < 0)||(index >= this.rowCount)) {
            return -1;
        }
        return this.ids[index];
    }

    /**
     * The query must put the id in column 1 and the text in column 2. An empty query returns
     * before the placeholder is added, so the lists stay empty.
     */
    public void load(String aQuery, boolean addUndefined, String nameForUndefined) {
        this.errorMessage = "";
        this.rowCount = 0;
        this.ids      = null;
        this.names    = null;
        if (aQuery.length() <= 0) {
            return;
        }
        SettingsManager sm = new SettingsManager();
        if (!sm.isDatabaseFilePresent()) {
            this.errorMessage = "Database not found";
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }
        // ---------------------------------------------------------------
        try {
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        }
        catch (ClassNotFoundException cnfex) {
            // When the driver is unavailable, the lists keep just the placeholder, if one was
            // requested, so a caller can still show a one-entry choice.
            this.rowCount     = 0;
            this.ids          = null;
            if (addUndefined) {
                this.names        = new String[1];
                this.names[0]     = nameForUndefined;
                this.ids          = new int[1];
                this.ids[0]       = -1;
                this.rowCount     = 1;
            }
            this.errorMessage = cnfex.getMessage();
            return;
        }
        // ---------------------------------------------------------------
        Connection conn      = null;
        Statement  stmt      = null;
        ResultSet  rset      = null;
        ArrayList   listIds   = new ArrayList();
        ArrayList   listNames = new ArrayList();
        int         idVal    = -1;
        String      name     = "";
        // The placeholder goes in before any rows, so it sits at position 0 and is counted in
        // rowCount: for example, three rows plus the placeholder give rowCount 4 and getIdAt(0)
        // returns -1.
        if (addUndefined) {
            listIds.add( -1);
            listNames.add( nameForUndefined);
        }
        // ---------------------------------------------------------------
        try {
            conn    = DriverManager.getConnection( AppConstants.databasePath);
            stmt    = conn.createStatement();
            rset    = stmt.executeQuery( aQuery);
            while ( rset.next()) {
                idVal = rset.getInt( 1); // columns index is 1-based!
                listIds.add( idVal);
                name  = rset.getString( 2);
                if (null == name) { name = ""; }
                listNames.add( name);
            }
            this.rowCount = listIds.size();
            if (this.rowCount > 0) {
                this.ids        = new int[this.rowCount];
                this.names      = new String[this.rowCount];
                for (int i = 0; i < this.rowCount; i++) {
                    this.ids[i] = (int)listIds.get(i);
                    this.names[i] = (String)listNames.get(i);
                }
            }
        }
        catch (SQLException sqex) {
            // A failed query drops the placeholder too.
            this.rowCount     = 0;
            this.ids          = null;
            this.names        = null;
            this.errorMessage = sqex.getMessage();
        }
        finally {
            try  { if (null != rset) rset.close(); }
            catch (SQLException ignore) {}
            try  { if (null != stmt) stmt.close(); }
            catch (SQLException ignore) {}
            try  { if (null != conn) conn.close(); }
            catch (SQLException ignore) {}
        }
    }
    
    /**
     * Returns the first position holding the id, or -1; with the placeholder present, id -1 maps
     * to 0.
     */
    public int indexOfId( int id) {
        int result = -1;
        for (int i = 0; i < this.rowCount; i++) {
            if (id == this.ids[i]) {
                result = i;
                break;
            }
        }
        return result;
    }
    
}
