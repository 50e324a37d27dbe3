/*
 * Lists the kinds of column values; parse needs the exact constant name, since Enum.valueOf throws
 * IllegalArgumentException for anything else.
 */
package app.db;

public enum ColumnType {
    
    myFK, myInt, myDouble, myString, myDate, myTime, myDateTime, myBoolean,
    myRefFile;
    
    public static ColumnType[] getAll() {
        return ColumnType.values().clone();
    }
    
    public static ColumnType parse( String aValue) {
        return Enum.valueOf( ColumnType.class, aValue);
    }
    
}
