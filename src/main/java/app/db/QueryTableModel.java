/*
 * Read-only Swing table model filled from one SQL query, with its columns fixed at construction by
 * a ColumnDef array. load runs the query and reads each row's "id" column into ids and each
 * defined column by its sqlColumn label. It turns booleans into "true" or "false" and reformats
 * dates from the compact pattern to the display pattern. It then copies the per-column lists into
 * a column-major cells array and notifies listeners. getIdAt and indexOfId map between row
 * positions and record ids, and any failure leaves the model with zero rows.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import app.forms.AppConstants;
import app.forms.AppContext;
import app.forms.SettingsManager;

public class QueryTableModel extends AbstractTableModel {

    private ColumnDef[] columns   = null;
    /**
     * Indexed as cells[column][row], which is the reverse of the order JTable passes to
     * getValueAt.
     */
    private String [][] cells     = null;
    private int[]    ids          = null;
    private int      columnCount  = 0;
    private int      rowCount     = 0;
    
    /**
     * A null or empty structure leaves columnCount at 0, so the table shows no columns and load
     * reads only the ids. Otherwise the column definitions are copied into a new array, so
     * changing the caller's array slots later has no effect.
     */
    public QueryTableModel(ColumnDef[] aStructure) {
        if (null == aStructure) {
            return;
        }
        if (aStructure.length == 0) {
            return;
        }
        this.columnCount = aStructure.length;
        this.columns     = new ColumnDef[this.columnCount];
        System.arraycopy( aStructure, 0, this.columns, 0, this.columnCount);
    }

    @Override
    public int getColumnCount() { return this.columnCount; }

    @Override
    public String getColumnName(int columnIndex) {
        if ((columnIndex < 0)||(columnIndex >= this.columnCount)) {
            return "";
        }
        return this.columns[columnIndex].name;
    }

    @Override
    public int getRowCount() { return this.rowCount; }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ((columnIndex < 0)||(columnIndex >= this.columnCount)) {
            return "";
        }
        if ((rowIndex < 0)||(rowIndex >= this.rowCount)) {
            return "";
        }
        return this.cells[columnIndex][rowIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    public int getIdAt(int rowIndex) {
        if ((rowIndex < 0)||(rowIndex >= this.rowCount)) {
            return -1;
        }
        return this.ids[rowIndex];
    }
    
    /**
     * The query must return an integer column labelled "id" plus every sqlColumn. A missing label
     * raises SQLException, which leaves the model empty. Every path out of this method calls
     * fireTableDataChanged, so attached views also refresh after the model is cleared.
     */
    public void load(String aQuery) {
        this.rowCount = 0;
        this.ids      = null;
        this.cells    = null;
        if ("".equals( aQuery)) {
            fireTableDataChanged();
            return;
        }
        SettingsManager sm = new SettingsManager();
        if (!sm.isDatabaseFilePresent()) {
            fireTableDataChanged();
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }
        // ----------------------------------------------------------------
        try {
            System.setProperty("sqlite.purejava", "true");
            Class.forName(AppConstants.driverClassName);
        }
        catch (ClassNotFoundException cnfex) {
            fireTableDataChanged();
            return;
        }
        // ----------------------------------------------------------------
        Connection conn = null;
        Statement  stmt = null;
        ResultSet  rset = null;
        ColumnValues[] values = null;
        ArrayList idList = new ArrayList();
        DateFormat parser = null;
        DateFormat formatter = null;
        Date parsed = null;
        // ----------------------------------------------------------------
        try {
            conn   = DriverManager.getConnection( AppConstants.databasePath);
            stmt   = conn.createStatement();
            rset   = stmt.executeQuery( aQuery);
            values = new ColumnValues[this.columnCount];
            for (int i = 0; i < this.columnCount; i++) {
                values[i] = new ColumnValues();
            }
            // The parser uses the compact storage pattern and the formatter uses the display
            // pattern; both are created once per load and reused for every date cell.
            parser = new SimpleDateFormat( AppConstants.compactDateFormat);
            formatter = new SimpleDateFormat( AppConstants.dateFormat);
            while ( rset.next()) {
                idList.add( rset.getInt( "id"));
                for (int i = 0; i < this.columnCount; i++) {
                    String value = "";
                    if (this.columns[i].dataType == ColumnType.myBoolean) {
                        // JDBC getBoolean reads SQL NULL as false, so such cells show "false".
                        Boolean boolVal = rset.getBoolean( this.columns[i].sqlColumn);
                        if (null == boolVal) {
                            boolVal = false;
                        }
                        value = (boolVal) ? "true" : "false";
                    }
                    else {
                        if (this.columns[i].dataType == ColumnType.myDate) {
                            String dateValue = rset.getString( this.columns[i].sqlColumn);
                            if (null == dateValue) {
                                value = "";
                            }
                            else {
                                parsed = null;
                                try {
                                    // A stored date the compact pattern can't parse becomes an
                                    // empty cell instead of aborting the load.
                                    parsed = parser.parse( dateValue);
                                }
                                catch (ParseException pe) {
                                    parsed = null;
                                }
                                if (null != parsed) {
                                    value = formatter.format( parsed);
                                }
                                else {
                                    value = "";
                                }
                            }
                        }
                        else {
                            // Every other column type is shown as the driver's string form, with
                            // NULL becoming an empty string.
                            value = rset.getString( this.columns[i].sqlColumn);
                            if (null == value) { value = ""; }
                        }
                    }
                    values[i].addItem( value);
                }
            }
            // The row count comes from the ids, and each row adds exactly one item to every column
            // list, so the copy below stays within every list's bounds.
            this.rowCount    = idList.size();
            if (this.rowCount > 0) {
                this.cells   = new String[this.columnCount][this.rowCount];
                this.ids     = new int[this.rowCount];
                for (int row = 0; row < this.rowCount; row++) {
                    this.ids[row] = (int)idList.get(row);
                }
                for (int col = 0; col < this.columnCount; col++) {
                    for (int r = 0; r < this.rowCount; r++) {
                        this.cells[col][r] = values[col].getItem( r);
                    }
                }
            }
        }
        catch (SQLException sqex) {
            // A failure partway through discards the rows already read, so the table never shows a
            // partial result.
            this.rowCount    = 0;
            this.ids         = null;
            this.cells       = null;
        }
        finally {
            try  { if (null != rset) rset.close(); }
            catch (SQLException ignore) {}
            try  { if (null != stmt) stmt.close(); }
            catch (SQLException ignore) {}
            try  { if (null != conn) conn.close(); }
            catch (SQLException ignore) {}
        }
        fireTableDataChanged();
    }
    
    /**
     * Returns -1 when there are no rows or the id is negative; when the id is present, it returns
     * the position of the first row holding it.
     */
    public int indexOfId(int id) {
        if (null == this.ids) {
            return -1;
        }
        if (this.rowCount <= 0) {
            return -1;
        }
        if (id < 0) {
            return -1;
        }
        int result = 0;
        for (int i = 0; i < this.rowCount; i++) {
            if (this.ids[i] == id) {
                result = i;
                break;
            }
        }
        return result;
    }
    
}
