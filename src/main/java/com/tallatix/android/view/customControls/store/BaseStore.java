/*
 * Keyed object holder whose HashMap is created on the first put2; get and remove return null while
 * no map exists.
 */
package com.tallatix.android.view.customControls.store;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BaseStore  {
	protected Map<String,Object> map = null;

	public void logError(String msg) {
		Log.e(this.getClass().getName(), msg);
	}

	public Map<String, Object> getMap() {
		Map<String, Object> m;
		if (map != null) {
			m = map;
		} else {
			map = m = new HashMap<String, Object>();
		}
		return m;
	}

    public Object put2(String key, Object value){
        // Returns the value the key held before, or null.
        return getMap().put(key, value);
    }
	
    public Object get(String key){
    	return (map != null) ? map.get(key) : null;
    }
    
    public Object remove(String key){
    	return (map != null) ? map.remove(key) : null;
    }    
}
