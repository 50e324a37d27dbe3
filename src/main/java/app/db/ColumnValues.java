/*
 * Collects one column's cell strings in the order they were added; getItem returns an empty string
 * for any index at or past the end instead of failing.
 */
package app.db;

import java.util.ArrayList;

public class ColumnValues {
    
    private ArrayList items = null;
    
    public ColumnValues() {
        this.items = new ArrayList();
    }

    public String getItem( int index) {
        if (index < this.items.size()) {
            return (String) this.items.get( index);
        }
        return "";
    }

    public void addItem( String anItem) {
        this.items.add( anItem);
    }

    public int size() {
        return this.items.size();
    }
    
}
