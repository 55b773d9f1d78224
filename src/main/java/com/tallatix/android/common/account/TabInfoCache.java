/*
 * Keeps TabInfo records in memory keyed by title, filled from TabDao when a lookup finds the map
 * empty. Lookups use BookStoreTab.toString() as the key, so a tab's stored title must equal that
 * text. clearCache empties both the table and the map; saveTabInfos writes a list and then reloads
 * from the table.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.database.TabDao;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.view.bookstore.BookStoreTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabInfoCache {
	private static TabInfoCache instance;
	private Map<String, TabInfo> tabCache;

	private TabInfoCache() {
		tabCache = new HashMap<>();
	}

	/**
	 * Reads the table only when the map is empty; if two rows share a title, the later one
	 * overwrites the earlier.
	 */
	private Map<String, TabInfo> loadFromDb() {
		if (tabCache.size() == 0) {
			TabDao tabDao = new TabDao();
			List<TabInfo> tabInfoList = tabDao.getAllTabs();
			for(TabInfo tabInfo:tabInfoList){
				tabCache.put(tabInfo.getTitle(), tabInfo);
			}
		}
		return tabCache;
	}
	
	public TabInfo getTabInfo(BookStoreTab tab) {
		if (tabCache.size() == 0) {
			tabCache = loadFromDb();
		}
		return tabCache.get(tab.toString());
	}
	
	public void clearCache() {
		TabDao tabDao = new TabDao();
		tabDao.clearTabs();
		tabCache.clear();
	}

	public void saveTabInfos(List<TabInfo> tabList) {
		// clear tabs
		tabCache.clear();
		// save to database
		TabDao tabDao = new TabDao();
		tabDao.saveTabs(tabList);
		// load from database
		loadFromDb();
	}
	
	public static TabInfoCache getInstance() {
		if (instance == null) {
			instance = new TabInfoCache();
		}
		return instance;
	}
}
