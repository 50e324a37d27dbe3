/*
 * Backs a read-only four-column Swing table of sessions loaded from an SQL query. Each row shows
 * an opened or closed status, the supplier, and the formatted start and closing date-times. load
 * rebuilds the snapshot from scratch: a column-major cells array plus parallel ids and closed
 * arrays indexed by row. idAt, isClosed and rowOf read only that snapshot. When no row matches,
 * idAt and rowOf answer -1 and isClosed answers true.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import app.forms.AppContext;
import app.forms.SettingsManager;
import app.forms.AppConstants;
import app.forms.DateUtils;

public class SessionTableModel extends AbstractTableModel {
	
	/**
	 * Column-major as cells[column][row]. All three arrays are null whenever rowCount is 0, and
	 * otherwise share the row index.
	 */
	private String[][] cells  = null;
	private int[]      ids    = null;
	/**
	 * Per-row closed flag, kept separately so isClosed does not need to parse the status text.
	 */
	private boolean[]  closed = null;
	
	private int columnCount = 4;
	private int rowCount    = 0;
	
	public SessionTableModel() {
		super();
		columnCount = 4;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0: return "Status";
		case 1: return "Supplier";
		case 2: return "Starting date";
		case 3: return "Closing date";
		default: return "";
		}
	}
	
	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex < 0 || columnIndex >= columnCount) {
			return "";
		}
		if (rowIndex < 0 || rowIndex >= rowCount) {
			return "";
		}
		return cells[columnIndex][rowIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public int idAt(int rowIndex) {
		if (null == ids) {
			return -1;
		}
		if (rowIndex < 0 || rowIndex >= rowCount) {
			return -1;
		}
		return ids[rowIndex];
	}
	
	/**
	 * Gives true when there is no data or the row is out of range, so an unknown row is treated as
	 * closed.
	 */
	public boolean isClosed(int rowIndex) {
		if (null == closed) {
			return true;
		}
		if (rowIndex < 0 || rowIndex >= rowCount) {
			return true;
		}
		return closed[rowIndex];
	}	
	
	/**
	 * Unlike a first-row fallback, this gives -1 when id is absent; with ids {4, 9, 12}, id 9
	 * gives 1 and id 5 gives -1.
	 */
	public int rowOf(int id) {
		if (null == ids) {
			return -1;
		}
        int result = -1;
		if (rowCount <= 0) {
			return result;
		}
		if (id < 0) {
			return result;
		}
		// lookup
		for (int k=0; k < rowCount; ++k) {
			if (ids[k] == id) {
				result = k;
				break;
			}
		}
		return result;
	}
	
	public void load(String strQuery) {
		
		// All four fields are reset before any early return, so a failed or empty-query load
		// leaves an empty table.
		rowCount    = 0;
		ids    = null;
		closed = null;
		cells  = null;
		if ("".equals(strQuery)) {
			fireTableDataChanged();
			return;
		}
				
		if (!(new SettingsManager().isDatabaseFilePresent())) {
			fireTableDataChanged();
			AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
			return;
		}
		
		try {
			System.setProperty("sqlite.purejava", "true"); 
			Class.forName(AppConstants.driverClassName); 
		} catch (ClassNotFoundException cnfe) {			
			fireTableDataChanged();
			return;
		}
		
		Connection conn     = null;
		Statement  stmt     = null;
		ResultSet  rs       = null;
		
		ArrayList<Integer> listId     = new ArrayList<Integer>();
		ArrayList<String>  listSupp   = new ArrayList<String>();
		ArrayList<Boolean> listClosed = new ArrayList<Boolean>();
		ArrayList<String>  listStart  = new ArrayList<String>();
		ArrayList<String>  listEnd    = new ArrayList<String>();
		
		try {
			
			    conn = DriverManager.getConnection(AppConstants.databasePath);
			    stmt = conn.createStatement();
			    // The query must yield id, supplier_name, closed, start_date, start_time, end_date
			    // and end_time; an unknown label makes the getter throw SQLException, which
			    // empties the table.
			    rs = stmt.executeQuery(strQuery);
			    while (rs.next()) {
			    	listId.add( Integer.valueOf(rs.getInt("id")) );
			    	String strValue = rs.getString("supplier_name");
			    	if (null == strValue) strValue = "";
			    	listSupp.add(strValue);
			    	// JDBC getBoolean returns false for SQL NULL, so a session without a closed
			    	// value shows as "<OPENED>".
			    	listClosed.add(Boolean.valueOf(rs.getBoolean("closed")) );
			    	strValue = rs.getString("start_date");
			    	if (null == strValue) strValue = "";
			    	String strDbTime = rs.getString("start_time");
			    	if (null == strDbTime) strDbTime = "";
			    	// Missing date or time parts reach DateUtils.formatDate as empty strings
			    	// rather than null.
			    	listStart.add( DateUtils.formatDate(strValue,strDbTime) );
			    	strValue = rs.getString("end_date");
			    	if (null == strValue) strValue = "";
			    	strDbTime = rs.getString("end_time");
			    	if (null == strDbTime) strDbTime = "";
			    	listEnd.add( DateUtils.formatDate(strValue,strDbTime) );
			    }
			    
			    rowCount = listId.size();

		        if (rowCount > 0) {
		        	cells            = new String[columnCount][rowCount];
		        	ids    = new int[rowCount];
		        	closed = new boolean[rowCount];
		        	for (int k = 0; k < rowCount; ++k) {   
		        		ids   [k]  = listId.get(k).intValue();
		        		closed[k]  = listClosed.get(k).booleanValue();
		        		// The status text is derived from the closed flag just stored, keeping
		        		// both in step.
		        		cells[0][k]= closed[k] ? "<CLOSED>" : "<OPENED>";
		        		cells[1][k]= listSupp .get(k);
		        		cells[2][k]= listStart.get(k);
		        		cells[3][k]= listEnd  .get(k);
		        	}
		        }
			
		} catch (SQLException e) {
			// A failure partway through discards all rows read so far, without recording the
			// reason.
			rowCount          = 0;
			ids    = null;
			closed = null;
			cells  = null;
		} finally {
			listId.clear()    ;     listId    = null;    
			listSupp.clear()  ;     listSupp  = null;
			listClosed.clear();     listClosed= null;
			listStart.clear() ;     listStart = null;
			listEnd.clear()   ;     listEnd   = null;
			// Closed in reverse order of opening; close errors are ignored so one cannot stop the
			// others.
			try { if (rs   != null) rs  .close(); }catch(SQLException sqle){}
			try { if (stmt != null) stmt.close(); }catch(SQLException sqle){}
			try { if (conn != null) conn.close(); }catch(SQLException sqle){}
		}

		fireTableDataChanged();
	}
}
