/*
 * Describes one tab: its id, title, normal and selected icon URLs, a local path and a remote URL,
 * plus a refresh flag and the last refresh time as a string. getTabUrl and getRealBookbarTabUrl
 * resolve tabUrl against different hosts and write the result back into the field. The stored URL
 * therefore changes on read, and whichever of the two methods runs later sees the value the
 * earlier one produced.
 */
package com.tallatix.android.model;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtil;

import java.util.Locale;

public class TabInfo {
	private Integer id;
	private String title;// 标签名称
	private String iconUrl;// 标签图标URL
	private String selectedIconUrl;// 标签选中图标URL
	private String tabPath;// 本地Tab路径
	private String tabUrl;// 远程Tab Url
	private boolean isFlushPage; //是否需要刷新
	private String lastFlushTime;//最近刷新时间

	public TabInfo() {

	}
	public TabInfo(Integer id, String title, String iconUrl, String selectedIconUrl, String tabPath, String tabUrl, boolean isFlushPage, String lastFlushTime) {
		this.id = id;
		this.title = title;
		this.iconUrl = iconUrl;
		this.selectedIconUrl = selectedIconUrl;
		this.tabPath = tabPath;
		this.tabUrl = tabUrl;
		this.isFlushPage = isFlushPage;
		this.lastFlushTime = lastFlushTime;
	}

	@Override
	public String toString() {
		// Produces "[id:…----title:…----…]" with every field in declaration order; null fields
		// print as "null".
		StringBuffer infoStr = new StringBuffer();
		infoStr.append("[");
		infoStr.append("id:");
		infoStr.append(id);
		infoStr.append("----");
		infoStr.append("title:");
		infoStr.append(title);
		infoStr.append("----");
		infoStr.append("iconUrl:");
		infoStr.append(iconUrl);
		infoStr.append("----");
		infoStr.append("selectedIconUrl:");
		infoStr.append(selectedIconUrl);
		infoStr.append("----");
		infoStr.append("tabPath:");
		infoStr.append(tabPath);
		infoStr.append("----");
		infoStr.append("tabUrl:");
		infoStr.append(tabUrl);
		infoStr.append("----");
		infoStr.append("isFlushPage");
		infoStr.append(isFlushPage);
		infoStr.append("----");
		infoStr.append("lastFlushTime:");
		infoStr.append(lastFlushTime);
		infoStr.append("]");
		return infoStr.toString();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSelectedIconUrl() {
		return selectedIconUrl;
	}

	public void setSelectedIconUrl(String selectedIconUrl) {
		this.selectedIconUrl = selectedIconUrl;
	}

	public String getTabPath() {
		return tabPath;
	}

	public void setTabPath(String tabPath) {
		this.tabPath = tabPath;
	}

	public String getTabUrl() {
		// tabUrl must be non-null here because it is trimmed. Trimming and lower-casing are used
		// only for the scheme test, and the prefix goes onto the untrimmed value; for example,
		// "/tab/1" becomes the base URL followed by "/tab/1".
		if(!tabUrl.trim().toLowerCase(Locale.getDefault()).contains("http://") && !tabUrl.trim().toLowerCase(Locale.getDefault()).contains("https://")){
			tabUrl = AppUtil.getBaseUrl()+tabUrl;
		}else{
			//当此URL包含默认接口地址时，替换为当前接口地址
			try {
				// The replace runs only when the current base URL differs from the default host
				// string, and replace swaps every occurrence of that string in the URL.
				if(!TextUtils.equals("http://api.example", AppUtil.getBaseUrl())){
					tabUrl = tabUrl.replace("http://api.example", AppUtil.getBaseUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tabUrl;
	}
	public String getRealBookbarTabUrl() {
		// Same scheme test as getTabUrl, but a relative path is prefixed with the book-bar host,
		// and absolute URLs are returned untouched without any host replacement.
		if(!tabUrl.trim().toLowerCase(Locale.getDefault()).contains("http://") && !tabUrl.trim().toLowerCase(Locale.getDefault()).contains("https://")){
			tabUrl = AppUtil.getBookbarHost()+tabUrl;
		}
		return tabUrl;
	}

	public void setTabUrl(String tabUrl) {
		this.tabUrl = tabUrl;
	}

	public boolean isFlushPage() {
		return isFlushPage;
	}
	public void setFlushPage(boolean isFlushPage) {
		this.isFlushPage = isFlushPage;
	}
	public String getLastFlushTime() {
		return lastFlushTime;
	}
	public void setLastFlushTime(String lastFlushTime) {
		this.lastFlushTime = lastFlushTime;
	}
	
}
