/*
 * Describes one table column: QueryTableModel shows name as the header, reads sqlColumn by label
 * from the result set, and picks the formatting from dataType.
 */
package app.db;

public class ColumnDef {
    
    public ColumnType dataType = ColumnType.myInt;
    public String name    = "";
    public int size       = 0;
    public String sqlColumn = "";

    public ColumnDef( ColumnType aDataType, String aName, int aSize, String aColumn) {
        this.dataType = aDataType;
        this.name    = aName;
        this.size    = aSize;
        this.sqlColumn = aColumn;
    }
    
}
