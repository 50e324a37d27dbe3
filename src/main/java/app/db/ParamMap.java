/*
 * Wraps a map of named values whose key set is normally fixed up front. The array constructor
 * registers each key with a null value. updateExisting changes only keys already registered, and
 * putIfAbsent adds only keys not yet present, even if the existing value is null. getValue returns
 * null both for unknown keys and for keys still holding null.
 */
package app.db;

import java.util.HashMap;

public class ParamMap {
    
    private HashMap values = null;

    public ParamMap() {
        this.values = new HashMap();
    }
    
    public ParamMap( String[] searchKeys) {
        this.values = new HashMap();
        if (null == searchKeys) {
            return;
        }
        for (int i = 0; i < searchKeys.length; i++) {
            this.values.put( searchKeys[i], null);
        }
    }

    public void putIfAbsent( String key, Object value) {
        if (this.values.containsKey( key)) {
            return;
        }
        this.values.put( key, value);
    }
    
    public void updateExisting( String key, Object value) {
        if (!this.values.containsKey( key)) {
            return;
        }
        this.values.put( key, value);
    }
    
    public Object getValue( String key) {
        if (this.values.containsKey( key)) {
            return this.values.get( key);
        }
        return null;
    }
    
    public int size() {
        return this.values.size();
    }
    
}
