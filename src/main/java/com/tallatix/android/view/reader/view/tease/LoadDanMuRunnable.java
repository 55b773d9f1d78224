/*
 * Loads one chapter's comments on TeaseWindow's cache thread. It fills the cache from the local
 * database and refreshes the chapter at once, then requests the server copy, whose callback
 * overwrites the cache.
 */
package com.tallatix.android.view.reader.view.tease;

import com.tallatix.android.common.database.CommentDao;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.DanmuApi;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.customControls.danmu.ChapterComments;

class LoadDanMuRunnable implements Runnable {

	final TeaseWindow teaseWindow;
	final String key;
	final String bookId;

	LoadDanMuRunnable(TeaseWindow teaseWindow, String key, String bookId) {
		super();
		this.teaseWindow = teaseWindow;
		this.key = key;
        this.bookId = bookId;
	}

	@Override
	public void run() {
		// Checked again here because several loads for one chapter can be queued before the first
		// one fills the cache.
		if (teaseWindow.teaseCache.containsKey(key)) {
			return;
		}
		try {
			ChapterComments chapterComments = new CommentDao().getChapterComments(teaseWindow.activity, bookId, key);
			teaseWindow.teaseCache.put(key, chapterComments);
			teaseWindow.activity.refreshChapterTease(key);
			new SessionDialogHelper().buildRequest((BaseBeen) null).create(DanmuApi.class)
					.getDanmu(bookId, key).enqueue(new LoadDanMuCallback(LoadDanMuRunnable.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
