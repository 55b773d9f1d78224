/*
 * Handles the result of a ChapterLoader request started by ReadingController.loadChapter. A null
 * result counts as success: the controller's PageLoader is given the loader, page layout, book and
 * chapter, then loads the chapter, and the caller's callback gets null. Any other result is
 * forwarded to the caller, and when it is a FileCorruptedException with error code 0 the named
 * file is deleted first.
 */
package com.tallatix.android.view.reader.controller;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;

class ChapterLoadCallback implements CallBackInterface {
	final  ReadingController owner;
	final  BookInfo bookInfo;
	final  ChapterInfo chapterInfo;
	final  boolean needStyle;
	final  CallBackInterface callback;

	ChapterLoadCallback(ReadingController owner, BookInfo bookInfo, ChapterInfo chapterInfo, boolean needStyle, 
			CallBackInterface callback) {
		this.owner = owner;
		this.bookInfo = bookInfo;
		this.chapterInfo = chapterInfo;
		this.needStyle = needStyle;
		this.callback = callback;
	}

	@Override
	public Object callBack(Object result) {
		if (result == null) {
			try {
				this.owner.state.setChapterManager(this.owner.chapterLoader);
				this.owner.state.setStyle(this.owner.activity.getPageLayout());
				this.owner.state.setBookInfo(bookInfo.getBookId(), bookInfo.getBookName());
				this.owner.state.resetChapterInfo();
				this.owner.state.setChapter(chapterInfo.getChapterId(), chapterInfo.getChapterNum(), chapterInfo.getChapterOffset(),
						chapterInfo.getChapterType());
				// This runs last, once every input is on the PageLoader; the controller's bookInfo
				// is replaced only if it returns without throwing.
				this.owner.state.loadChapter(needStyle);
				this.owner.bookInfo = this.bookInfo;
				if (callback != null) {
					callback.callBack(null);
				}
			} catch (Exception e) {
				if (callback != null) {
					// A failure while filling the PageLoader reaches the caller as the exception
					// itself.
					callback.callBack(e);
				}
			}
		} else {
			if (result instanceof FileCorruptedException) {
				FileCorruptedException ex = (FileCorruptedException) result;
				if (ex.getErrorCode() == 0) {
					// 此文件损坏，删除此文件
					FileUtil.deleteCorruptedFile(this.bookInfo.getBookId(), ex.getFilePath());
				}
			}
			if (callback != null) {
				callback.callBack(result);
			}
		}
		return null;
	}
}
