/*
 * A static GlobalStore instance that callers set and replace. While none is set, the static
 * helpers return null or do nothing. close closes each Closeable value and then drops the map.
 */
package com.tallatix.android.view.customControls.store;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map.Entry;
import java.util.Set;

public class GlobalStore extends BaseStore implements Closeable {

	private static GlobalStore instance = null;
	
	public static GlobalStore getInstance() {
		return instance;
	}

	public static GlobalStore setInstance(GlobalStore store) {
		// The previous instance is returned so the caller can close it; passing null disables
		// every static helper.
		GlobalStore old = instance;
		instance = store;
		return old;
	}

	public static Object putGlobal(String key, Object value) {
		return instance != null ? instance.put2(key, value) : null;
	}

	public static Object getGlobal(String key) {
		return (instance != null) ? instance.get(key) : null;
	}

	public static Object removeGlobal(String key) {
		return (instance != null) ? instance.remove(key) : null;
	}

	public static void closeAndRemove(String key) {
		// The entry is removed before it is closed, so the store no longer hands it out. A close
		// failure is printed, not thrown.
		Object value = removeGlobal(key);
		if( value != null && value instanceof Closeable){
			try {
				((Closeable)value).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close() {
		if( map != null ){
			Set<Entry<String, Object>> set = map.entrySet();
			for(Entry<String, Object> entry : set){
				if( entry.getValue() instanceof Closeable ){
					Closeable closeable = (Closeable)entry.getValue();
					try {
						closeable.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			map.clear();
			// Clearing the field lets a later put2 create a new map through getMap.
			map = null;
		}
	}
}
