/*
 * Observable holder for per-book update flags and the latest book data, both keyed by book id.
 */
package com.tallatix.android.model;

import java.util.Map;
import java.util.Observable;

/**
 * 书架更新提醒信息, 书籍有更新时通知观察者(参数为书籍ID)
 *
 */
public class UpdateWarnInfo extends Observable {
	/**
	 * 书籍ID -> 是否有更新
	 */
	public Map<String, Boolean> isUpdateList;
	/**
	 * 书籍ID -> 服务端返回的最新书籍信息
	 */
	public Map<String, BookInfo> updateBookInfo;
	/**
	 * 是否已检查过更新
	 */
	public boolean isUpdate;

	/**
	 * Widened to public so outside code can mark the object changed. Observable.notifyObservers
	 * does nothing unless hasChanged is true.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * 清空更新提醒
	 */
	public void clear() {
		// The maps are public and may never have been assigned, hence the null checks. Clearing
		// leaves observers and the changed flag untouched.
		if (isUpdateList != null) {
			isUpdateList.clear();
		}
		if (updateBookInfo != null) {
			updateBookInfo.clear();
		}
		isUpdate = false;
	}
}
