/*
 * Holds one page of a laid-out chapter: its lines, the ChapterInfo it came from, a bookmark flag
 * and the touch markers placed on it. Lines are appended with addLine, and trailing null entries
 * are ignored when counting, so getLine returns null past the last real line. The bookmark flag is
 * set from the database by loadBookmarkState or directly by the controller. Touch markers are
 * tested in the order added, and the first and second-to-last give the paragraph range reported by
 * getPageRanges.
 */
package com.tallatix.android.view.reader.element;

import android.view.View;

import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.view.tease.TeaseKey;
import com.tallatix.android.view.reader.view.marker.MarkerBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChapterPages {
	private String bookId = "";
	private String bookName = "";
	private ChapterInfo chapterInfo = null;
	private int startOffset = 0;
	private boolean bookmarked = false;
	public int startIndex = 0;
	public int endIndex = 0;

	private DecimalFormat percentFormat;

	public ChapterPages(String bookId, String bookName) {
		this.bookId = bookId;
		this.bookName = bookName;
		this.percentFormat = new DecimalFormat("0.00");
		lines = new ArrayList();
	}

	public void setBookmarked(boolean marked) {
		bookmarked = marked;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public String getBookName() {
		return bookName;
	}

	private ArrayList<PageLayout> lines;

	public void setChapterInfo(ChapterInfo chapter) {
		chapterInfo = chapter;
	}

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public void setStartOffset(int offset) {
		startOffset = offset;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public boolean isAtEnd() {
		// For example, chapter offset 900 plus start offset 100 against a size of 1000 gives true.
		if ((this.startOffset + this.chapterInfo.getChapterOffset()) >= this.chapterInfo.getSize()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAtStart() {
		if (this.chapterInfo.getChapterOffset() == 0) {
			return true;
		} else {
			return false;
		}
		
	}

	// number of lines up to and including the last non-null one
	public int getLineCount() {
		// For lines [a, b, null] the scan starts at index 2, stops at 1, and returns 2.
		int cnt = lines.size() - 1;
		for (; cnt >= 0; cnt--)
			if (lines.get(cnt) != null)
				break;
		cnt++;
		return cnt;
	}

	/**
	 * ArrayList.set replaces an existing entry only; an index at or past the list size throws.
	 */
	public void setLine(int idx, PageLayout line) {
		lines.set(idx, line);
	}

	public void addLine(PageLayout line) {
		lines.add(line);
	}

	public PageLayout getLine(int idx) {
		if (idx < getLineCount())
			return lines.get(idx);
		else {
			return null;
		}
	}

	public void loadBookmarkState() {
		try {
			int s = chapterInfo.getChapterOffset();
			int e = s + this.startOffset;
			BookMarkDao bookMarkDao = new BookMarkDao();
			List<BookMarkInfo> marks = bookMarkDao.queryBookmarks(this.bookId, "" + this.chapterInfo.getChapterNum(), s, e);
			// Any bookmark in the queried offset range marks the page; on an exception the flag
			// keeps its old value.
			if (marks.size() > 0) {
				bookmarked = true;
			} else {
				bookmarked = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void recycleLines() {
		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).releaseAll();
		}
		lines.clear();
	}

	// 0.00%
	public String getProgressPercent() {
		float offset = 0f;
		// Type -1 gives 0.00% and type 1 gives 100.00%; otherwise chapter offset 250 of size 1000
		// gives 25.00%, clamped to 0 to 100, and a size of 0 leaves 0.
		if (-1 != chapterInfo.getChapterType()) {
			if (1 == chapterInfo.getChapterType()) {
				offset = 100f;

			} else {
				int chapterSize = chapterInfo.getSize();
				if (chapterSize > 0) {
					// 保留两位小数,需要先乘以100
					offset = (float) (chapterInfo.getChapterOffset() * 100) / chapterSize;
				}
				if (offset > 100) {
					offset = 100;
				} else if (offset < 0) {
					offset = 0;
				}
			}
		}
		return percentFormat.format(offset) + "%";
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		int totalCount = 0;
		// A line that throws, such as a null entry, adds only its index and dashes.
		for (int h = 0; h < lines.size(); h++) {
			PageLayout line = lines.get(h);
			sb.append(h + "行" + "----");
			try {
				totalCount += line.getElementCount();
				sb.append(line.toString());
			} catch (Exception e) {
			}
			sb.append("----" + "\n");
		}
		sb.append("总字数=" + totalCount);
		return sb.toString();
	}

	public void release() {
		percentFormat = null;
		if (lines != null) {
			lines.clear();
			// isPlaceholderPage is the only method here that checks for the null list this leaves.
			lines = null;
		}
	}

	public ArrayList<PageLayout>  getLines() {
		return lines;
	}

	public boolean isPlaceholderPage() {
		return ( (this.lines != null) && (this.lines.size() == 1) && (this.lines.get(0) != null) &&
				 (this.lines.get(0).getElementCount() == 1) && (this.lines.get(0).getElement(0) instanceof MediaPageElement) );
	}

	private List<MarkerBase> touchAreas = new ArrayList<MarkerBase>();

	public void clearTouchAreas() {
		touchAreas.clear();
	}

	public void addTouchArea(MarkerBase area) {
		touchAreas.add(area);
	}

	/**
	 * Stops at the first marker whose hitTest accepts the point, so earlier-added markers take
	 * priority.
	 */
	public boolean dispatchTouch(float x, float y, View behind) {
		boolean handled = false;
		for (MarkerBase marker : touchAreas)
			if (marker.hitTest(x, y, behind)) {
				handled = true;
				break;
			}

		return handled;
	}

	public ArrayList<TeaseKey> getPageRanges() {
		ArrayList<TeaseKey> range = new ArrayList<>();
		// Returns an empty list for chapter number 0 or fewer than two markers; with five markers
		// the range runs from marker 0's paragraph to marker 3's.
		if (this.getChapterInfo().getChapterNum() == 0 || this.touchAreas.size() <= 1) {
			return range;
		}

		int start = this.touchAreas.get(0).container.getParagraphId();
		int end = this.touchAreas.get(this.touchAreas.size() - 2).container.getParagraphId();
		TeaseKey tkey = new TeaseKey();
		range.add(tkey);
		tkey.setIndex(start);
		tkey.setNumber(end);
		tkey.setKey(this.getChapterInfo().getChapterId());
		return range;
	}
}
