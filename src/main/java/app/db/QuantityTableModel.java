/*
 * Backs a read-only two-column Swing table listing product names with their formatted quantity and
 * unit, loaded from an SQL query. load and clear both reset rowCount, cells and ids and then
 * notify listeners. load goes on to fill the column-major cells and the parallel ids from the
 * query's rows. Failures leave the table empty; only a missing database file is reported, through
 * the status field.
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
import app.forms.TextFieldBinder;

public class QuantityTableModel extends AbstractTableModel {

	/**
	 * Column-major as cells[column][row], with ids holding each row's database id at the same
	 * index; both are null whenever rowCount is 0.
	 */
	private String[][] cells   = null;
	private int[]      ids = null;
	
	private int columnCount = 2;
	private int rowCount    = 0;
	
	public QuantityTableModel() {
		super();
		columnCount = 2;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0: return "Product";
		case 1: return "Quantity";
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
	
	/**
	 * Gives -1 for any row outside 0..rowCount-1, which covers the case where ids is null, since
	 * rowCount is then 0.
	 */
	public int idAt(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= rowCount) {
			return -1;
		}
		return ids[rowIndex];
	}
	
	/**
	 * Empties the table without touching the database.
	 */
	public void clear() {
		rowCount    = 0;
		ids    = null;
		cells  = null;
		fireTableDataChanged();
	}

	public void load(String strQuery) {
		
		// Resetting first means each early return below leaves an empty, refreshed table.
		rowCount   = 0;
		ids   = null;
		cells = null;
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
		
		TextFieldBinder lookup = new TextFieldBinder();
		
		ArrayList<Integer> listId         = new ArrayList<Integer>();
		ArrayList<String>  listCode       = new ArrayList<String>();
		ArrayList<String>  listMeasure    = new ArrayList<String>();
		
		try {
			
			    conn = DriverManager.getConnection(AppConstants.databasePath);
			    stmt = conn.createStatement();
			    // The query must yield the columns id, prod_name, qty and idxUM; an unknown label
			    // makes the getter throw SQLException and the table stays empty.
			    rs = stmt.executeQuery(strQuery);
			    while (rs.next()) {
			    	listId.add( Integer.valueOf(rs.getInt("id")) );
			    	String strValue = rs.getString("prod_name");
			    	if (null == strValue) strValue = "";
			    	// listCode holds the product name text shown in column 0.
			    	listCode.add(strValue);
			    	strValue = rs.getString("qty");
			    	if (null == strValue) strValue = "0";
			    	
			    	int idxUM  = rs.getInt("idxUM");
			    	// An out-of-range unit index falls back to unit 0, so getUnitSuffix only
			    	// receives valid indexes.
			    	if (idxUM < 0 || idxUM >= AppConstants.units.getCount()) {  
			    		idxUM = 0; 
			    	}
			    	String UM = AppConstants.units.getUnitSuffix(idxUM);

			    	// The cell text is the formatted quantity followed by the unit suffix, with a
			    	// NULL quantity formatted as "0".
			    	strValue = lookup.formatValue(idxUM, strValue);
			    	listMeasure.add(strValue+UM);
			    }
			    
			    rowCount = listId.size();

		        if (rowCount > 0) {
		        	cells      = new String[columnCount][rowCount];
		        	ids   = new int[rowCount];
		        	for (int k = 0; k < rowCount; ++k) {   
		        		ids[k]  = listId.get(k).intValue();
		        		cells[0][k]= listCode.get(k);
		        		cells[1][k]= listMeasure.get(k);
		        	}
		        }
			
		} catch (SQLException e) {
			// A failure partway through discards all rows read, without recording the reason.
			rowCount    = 0;
			ids   = null;
			cells = null;
		} finally {
			listId.clear()    ;     listId    = null;
			listCode.clear()  ;     listCode  = null;
			listMeasure.clear();    listMeasure = null;
			// Closed in reverse order of opening, ignoring close errors.
			try { if (rs   != null) rs  .close(); }catch(SQLException sqle){}
			try { if (stmt != null) stmt.close(); }catch(SQLException sqle){}
			try { if (conn != null) conn.close(); }catch(SQLException sqle){}
		}

		fireTableDataChanged();
	}
	
	/**
	 * Gives -1 with no data or a negative id, otherwise the row index of id; with ids {4, 9, 12},
	 * id 12 gives 2 and id 5 gives 0.
	 */
	public int rowOf(int id) {
		if (ids == null) {
			return -1;
		}
		if (rowCount <= 0) {
			return -1;
		}
		if (id < 0) {
			return -1;
		}
		// falls back to the first row when the id is not found
        int result = 0;
		for (int k=0; k < rowCount; ++k) {
			if (ids[k] == id) {
				result = k;
				break;
			}
		}
		return result;
	}
}
