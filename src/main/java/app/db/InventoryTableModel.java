/*
 * Backs a read-only six-column Swing table with inventory rows fetched by an SQL query passed to
 * load. Each load call rebuilds the model from scratch. It clears the old data, checks the
 * database file and driver, and reads each row into per-column lists. It then copies those lists
 * into a column-major cells array with a parallel ids array and notifies listeners. getValueAt,
 * idAt and rowOf read only that snapshot, bounded by rowCount, and getErrorMessage reports why the
 * last load came up empty.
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

public class InventoryTableModel extends AbstractTableModel {

	/**
	 * Empty after a successful or empty-query load; otherwise holds the missing-file text, the
	 * driver class error or the SQL error from the last load.
	 */
	private String errorMessage = "";
	
	/**
	 * Column-major, as cells[column][row], so the bar code of row 2 is cells[3][2]. It is null
	 * whenever rowCount is 0, so the bound checks in getValueAt also keep it from being indexed.
	 */
	private String[][] cells   = null;
	/**
	 * Database id of each row, at the same index as the cells rows.
	 */
	private int[]      ids = null;
	
	private int columnCount = 6;
	private int rowCount    = 0;
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public InventoryTableModel() {
		super();
		columnCount = 6;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0: return "(Sub)category";
		case 1: return "Product";
		case 2: return "Product code";
		case 3: return "Bar code";
		case 4: return "Initial stock";
		case 5: return "Current stock";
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
	 * Gives -1 for any row outside 0..rowCount-1; with no data rowCount is 0, so every index gets
	 * -1 even though ids is null.
	 */
	public int idAt(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= rowCount) {
			return -1;
		}
		return ids[rowIndex];
	}
	
	public void load(String strQuery) {
		
		errorMessage = "";
		
		// State is cleared first so that every early return below leaves an empty table, and each
		// exit calls fireTableDataChanged so attached views redraw.
		rowCount    = 0;
		ids    = null;
		cells  = null;
		if ("".equals(strQuery)) {
			fireTableDataChanged();
			return;
		}
				
		if (!(new SettingsManager().isDatabaseFilePresent())) {
			errorMessage = "Database file was not found";
			fireTableDataChanged();
			AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
			return;
		}
		
		try {
			// The property is set before the driver class is loaded by name; a missing driver
			// class ends the load with its message.
			System.setProperty("sqlite.purejava", "true"); 
			Class.forName(AppConstants.driverClassName); 
		} catch (ClassNotFoundException cnfe) {			
			errorMessage = cnfe.getMessage();
			fireTableDataChanged();
			return;
		}
		
		Connection conn     = null;
		Statement  stmt     = null;
		ResultSet  rs       = null;
		
		TextFieldBinder lookup = new TextFieldBinder();
		
		ArrayList<Integer> listId         = new ArrayList<Integer>();
		ArrayList<String>  listCategory   = new ArrayList<String>();
		ArrayList<String>  listDesc       = new ArrayList<String>();
		ArrayList<String>  listCode       = new ArrayList<String>();
		ArrayList<String>  listBarCode    = new ArrayList<String>();
		ArrayList<String>  listInitial    = new ArrayList<String>();
		ArrayList<String>  listCurrent    = new ArrayList<String>();
		
		try {
			
			    conn = DriverManager.getConnection(AppConstants.databasePath);
			    stmt = conn.createStatement();
			    // The query must yield the columns id, cat_name, prod_name, prod_code, bar_code,
			    // idxUM, qty_init and qty; a JDBC getter given an unknown label throws
			    // SQLException, which empties the table.
			    rs = stmt.executeQuery(strQuery);
			    while (rs.next()) {
			    	listId.add( Integer.valueOf(rs.getInt("id")) );
			    	String strValue = rs.getString("cat_name");
			    	if (null == strValue) strValue = "";
			    	listCategory.add(strValue);
			    	strValue = rs.getString("prod_name");
			    	if (null == strValue) strValue = "";
			    	listDesc.add(strValue);
			    	strValue = rs.getString("prod_code");
			    	if (null == strValue) strValue = "";
			    	listCode.add(strValue);
			    	strValue = rs.getString("bar_code");
			    	if (null == strValue) strValue = "";
			    	listBarCode.add(strValue);
			    	
			    	int idxUM  = rs.getInt("idxUM");
			    	// An out-of-range unit index falls back to unit 0; for example, idxUM 7 with
			    	// five units shows unit 0's suffix.
			    	if (idxUM < 0 || idxUM >= AppConstants.units.getCount()) {  
			    		idxUM = 0; 
			    	}
			    	String UM = AppConstants.units.getUnitSuffix(idxUM);

			    	strValue = rs.getString("qty_init");
			    	// A NULL quantity is formatted as "0", and the cell is the formatted value
			    	// followed by the unit suffix.
			    	if (null == strValue) strValue = "0";
			    	strValue = lookup.formatValue(idxUM, strValue);
			    	listInitial.add(strValue+UM);
			    	
			    	strValue = rs.getString("qty");
			    	if (null == strValue) strValue = "0";
			    	strValue = lookup.formatValue(idxUM, strValue);
			    	listCurrent.add(strValue+UM);
			    	
			    }
			    
			    rowCount = listId.size();

		        if (rowCount > 0) {
		        	cells      = new String[columnCount][rowCount];
		        	ids   = new int[rowCount];
		        	for (int k = 0; k < rowCount; ++k) {   
		        		ids[k]  = listId.get(k).intValue();
		        		cells[0][k]= listCategory.get(k);
		        		cells[1][k]= listDesc.get(k);
		        		cells[2][k]= listCode.get(k);
		        		cells[3][k]= listBarCode.get(k);
		        		cells[4][k]= listInitial.get(k);
		        		cells[5][k]= listCurrent.get(k);
		        	}
		        }
			
		} catch (SQLException sqle) {
			// A failure even midway through the rows discards everything read so far.
			errorMessage = sqle.getMessage();
			rowCount = 0;
			ids = null;
			cells = null;
		} finally {
			listId.clear()    ;     listId    = null;
			listCategory.clear();   listCategory= null;
			listDesc.clear()  ;     listDesc  = null;
			listCode.clear()  ;     listCode  = null;
			listBarCode.clear();    listBarCode = null;
			listInitial.clear(); 	listInitial = null;
			listCurrent.clear(); 	listCurrent = null;
			// Closed in reverse order of opening; close errors are ignored so one cannot stop the
			// others from closing.
			try { if (rs   != null) rs  .close(); }catch(SQLException sqle){}
			try { if (stmt != null) stmt.close(); }catch(SQLException sqle){}
			try { if (conn != null) conn.close(); }catch(SQLException sqle){}
		}

		fireTableDataChanged();
	}

	/**
	 * Gives -1 with no data or a negative id, otherwise the row index of id; with ids {4, 9, 12},
	 * id 9 gives 1 and id 5 gives 0.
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
