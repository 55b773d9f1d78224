/*
 * Connects the reader activity to chapter loading and page state. loadChapter hands the request to
 * its ChapterLoader with a ChapterLoadCallback, which on success fills the shared PageLoader and
 * records the book here. Page turns and refresh then act on that PageLoader and call saveProgress,
 * which passes the current page's chapter back to the loader. The page getters and setters forward
 * to the PageLoader, and toggleBookmark adds or removes a database bookmark for the current page.
 */
package com.tallatix.android.view.reader.controller;

import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.layout.PageLoader;
import com.tallatix.android.view.reader.compose.loader.ChapterLoader;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.PageLayout;
import com.tallatix.android.view.reader.view.BookDialogManager;

import java.util.ArrayList;
import java.util.List;

public class ReadingController {
	BookActivity activity;
	ChapterLoader chapterLoader;
	PageLoader state;
	/**
	 * Set by ChapterLoadCallback after a successful load; toggleBookmark reads its book id, so it
	 * must be set before bookmarking.
	 */
	BookInfo bookInfo;

	public ReadingController(BookActivity activity) {
		this.activity = activity;
		chapterLoader = new ChapterLoader();
		state = new PageLoader();
	}

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(BookInfo value) {
		bookInfo = value;
	}

	public void loadChapter(final BookInfo bookInfo, final ChapterInfo chapterInfo, final boolean needStyle,
			final CallBackInterface callback) {
		chapterLoader.loadChapter(bookInfo.getBookId(), chapterInfo.getChapterId(), chapterInfo.getChapterNum(), chapterInfo.getChapterOffset(),
				needStyle, new ChapterLoadCallback(this, bookInfo, chapterInfo, needStyle, callback));
	}
	
	/**
	 * Errors are printed and swallowed, so a failed save never makes a page turn or refresh throw.
	 */
	public void saveProgress() {
		try {
			chapterLoader.setChapterInfo(state.getCurPage().getChapterInfo());
			// The loader's cache is kept while BookDialogManager.pendingReload is set.
			if (!BookDialogManager.pendingReload) {
				chapterLoader.clearCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLoadCallback(CallBackInterface callback) {
		state.setCallBack(callback);
	}

	/**
	 * If the page turn throws, saveProgress is skipped and the exception reaches the caller.
	 */
	public void goNextChapter() throws Exception {
		state.turnToNextPage();
		saveProgress();
	}

	public void goPrevChapter() throws Exception {
		state.turnToPrevPage();
		saveProgress();
	}

	public void refreshChapter() throws Exception {
		state.loadChapter(false);
		saveProgress();
	}

	public ChapterPages getCurrentPages() {
		return state.getCurPage();
	}

	public ChapterPages getNextPages() {
		return state.getNextPage();
	}

	public ChapterPages getPrevPages() {
		return state.getPrevPage();
	}

	public void setCurrentPages(ChapterPages curPages) {
		state.setCurPage(curPages);
	}

	public void setNextPages(ChapterPages nextPages) {
		state.setNextPage(nextPages);
	}

	public void setPrevPages(ChapterPages prevPages) {
		state.setPrevPage(prevPages);
	}

	public void setCurrentChapter(ChapterInfo curChapter) {
		state.setChapterInfo(curChapter);
	}

	public ChapterInfo getCurrentChapter() {
		return state.getChapterInfo();
	}

	/**
	 * A false argument adds a bookmark when the current page has none; true removes the page's
	 * bookmarks when it has one. The page's bookmarked flag changes only after the database call
	 * succeeds.
	 */
	public void toggleBookmark(boolean toggle) {
		try {
			if (!toggle) {
				ChapterPages pages = state.getCurPage();
				if (!pages.isBookmarked()) {
					BookMarkDao bookMarkDao = new BookMarkDao();
					BookMarkInfo info = new BookMarkInfo();
					info.setBookId(this.bookInfo.getBookId());
					info.setChapterNum(pages.getChapterInfo().getChapterNum());
					// The stored offset is the page's start in the chapter (the chapter offset).
					info.setOffset(pages.getChapterInfo().getChapterOffset());
					info.setChapterName(pages.getChapterInfo().getChapterName());

					String firstLine = pages.getLine(0).toString();
					// Joins following lines onto the first until a wrapped line is met or the text
					// passes 100 characters, checked before each join; lines of 60 and 50
					// characters give 110, so the result can exceed 100.
					for (int i = 1; i < pages.getLineCount(); i++) {
						PageLayout lineElems = pages.getLine(i);
						if (lineElems.isWrapped() || (firstLine.length() > 100)) {
							break;
						}
						firstLine += lineElems.toString();
					}
					info.setFirstLine(firstLine);
					info.setTime(AppUtil.getCurrentTimeString());

					List<BookMarkInfo> infoList = new ArrayList<BookMarkInfo>();
					infoList.add(info);
					bookMarkDao.insertBookmarks(infoList);
					pages.setBookmarked(true);
				}
			} else {
				ChapterPages pages = state.getCurPage();
				if (pages.isBookmarked()) {
					int s = pages.getChapterInfo().getChapterOffset();
					// Same range as ChapterPages.loadBookmarkState, from the chapter offset to
					// that offset plus the page's start offset; every match is deleted.
					int e = s + pages.getStartOffset();
					BookMarkDao bookMarkDao = new BookMarkDao();
					List<BookMarkInfo> mark = bookMarkDao.queryBookmarks(bookInfo.getBookId(), "" + pages.getChapterInfo().getChapterNum(), s, e);
					for (int i = 0; i < mark.size(); i++) {
						bookMarkDao.deleteById(mark.get(i).get_id());
					}
					pages.setBookmarked(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
