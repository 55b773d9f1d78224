/*
 * Lays out a book's chapters into screen pages and keeps a window of three pages (previous,
 * current, next) around the reading position. loadChapter lays out the page at the stored offset,
 * or the last page of its segment, numbers it with computePageNumbers, then builds its neighbours
 * through createPrevPage and createNextPage; turnToNextPage and turnToPrevPage shift the window
 * and build one new neighbour. createPage fills a page forward and createPageFromEnd builds a page
 * ending at a given offset, both through layoutLine, which consumes elements from the
 * ChapterLoader cursor and measures them with copies of the style's text paint. Each ChapterPages
 * keeps its first offset in its ChapterInfo and its character count as its start offset, so the
 * following page begins at offset plus count. setChapterManager and setStyle must be called before
 * any layout, and the callback from setCallBack is invoked at most once per load or turn and then
 * cleared.
 */
package com.tallatix.android.view.reader.layout;

import android.graphics.Paint;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.compose.exception.PageException;
import com.tallatix.android.view.reader.compose.loader.ChapterLoader;
import com.tallatix.android.view.reader.element.CharElement;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.ChapterSegment;
import com.tallatix.android.view.reader.element.MediaPageElement;
import com.tallatix.android.view.reader.element.PageElement;
import com.tallatix.android.view.reader.element.TextElement;
import com.tallatix.android.view.reader.element.TextLine;
import com.tallatix.android.view.reader.view.BookDialogManager;
import com.tallatix.android.view.reader.view.PageLayout;
import com.tallatix.android.view.reader.view.ReaderPageView;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class PageLoader {

    private String bookName = "";
    private String bookId;
    /**
     * The reading position: chapter number, segment type and character offset. loadChapter reads
     * it and every turn replaces it with a clone of the new current page's info, so later edits to
     * the pages do not reach it.
     */
    private ChapterInfo chapterInfo = null; // 保存当前读到的章节信息
    /**
     * Supplies chapter segments by number and type and owns the element cursor (moveTo,
     * currentElement, moveToNext, moveToPrevious) that layoutLine reads; every layout, including
     * page counting, moves this shared cursor.
     */
    private ChapterLoader chapterManager;
    private CallBackInterface callBack;
    /**
     * Geometry, paint and spacing used by all layout and measuring; must be set before any layout
     * call.
     */
    private PageLayout style; // 页面样式
    /**
     * Consulted only when a text line overflows: a leading punctuation character is squeezed onto
     * the full line in half width, and a trailing one just before the overflow is moved with the
     * overflowing character to the next line. Both start empty here.
     */
    private char[] leadingPunctuation = {};
    private char[] trailingPunctuation = {}; //标点符号
    /**
     * Fixed characters compared by layoutLine; the ideographic space also sets the paragraph
     * indent width.
     */
    private char ideographicSpace = '\u3000';
    private char space = ' ';
    private char newline = '\n';
    private char tab = '\t';
    private char carriageReturn = '\r';
    private char hyphen = '-';
    /**
     * The three-page window. Any of them can be null at a chapter or book edge; pages dropped from
     * the window have recycleLines or release called first.
     */
    private ChapterPages curPage;
    private ChapterPages nextPage;
    private ChapterPages prevPage;

    /**
     * Starts with an empty ChapterInfo so the chapter setters can be used before setChapterInfo.
     */
    public PageLoader() {
        chapterInfo = new ChapterInfo();
    }

    public void setBookInfo(String id, String name) {
        this.bookId = id;
        this.bookName = name;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Writes into the existing chapterInfo object, so an object passed earlier to setChapterInfo
     * is changed too. type selects the segment of the chapter; the navigation code below uses -1,
     * 0 and 1.
     */
    public void setChapter(String queryChapterId, int queryChapterNum,
                           int queryOffset, int type) {
        setChapterId(queryChapterId);
        setChapterNum(queryChapterNum);
        setChapterOffset(queryOffset);
        chapterInfo.setChapterType(type);
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * Replaces the reading position with a fresh object; any reference to the old one held
     * elsewhere keeps its values.
     */
    public void resetChapterInfo() {
        chapterInfo = null;
        chapterInfo = new ChapterInfo();
    }

    public ChapterInfo getChapterInfo() {
        return this.chapterInfo;
    }

    public void setChapterId(String chapterId) {
        chapterInfo.setChapterId(chapterId);
    }

    public String getChapterId() {
        return chapterInfo.getChapterId();
    }

    public void setChapterNum(int chapterNum) {
        chapterInfo.setChapterNum(chapterNum);
    }

    public int getChapterNum() {
        return chapterInfo.getChapterNum();
    }

    public int getChapterOffset() {
        return chapterInfo.getChapterOffset();
    }

    public void setChapterOffset(int offset) {
        chapterInfo.setChapterOffset(offset);
    }

    /**
     * The callback is one-shot: loadChapter and both turn methods clear it in finally, so it has
     * to be set again before each of those calls.
     */
    public void setCallBack(CallBackInterface callback) {
        this.callBack = callback;
    }

    public void setChapterManager(ChapterLoader chapterManager) {
        this.chapterManager = chapterManager;
    }

    public ChapterLoader getChapterManager() {
        return chapterManager;
    }

    public void setStyle(PageLayout style) {
        this.style = style;
    }

    public PageLayout getStyle() {
        return style;
    }

    public ChapterPages getCurPage() {
        return curPage;
    }

    public ChapterPages getPrevPage() {
        return prevPage;
    }

    public ChapterPages getNextPage() {
        return nextPage;
    }

    public void setCurPage(ChapterPages curPage) {
        this.curPage = curPage;
    }
    
    public void setNextPage(ChapterPages nextPage) {
        this.nextPage = nextPage;
    }

    public void setPrevPage(ChapterPages prevPage) {
        this.prevPage = prevPage;
    }

    /**
     * Sets startPage.startIndex to its 1-based page number within its chapter segment and endIndex
     * to the segment's page count, by laying out every page of the segment from its start. It
     * changes nothing while BookDialogManager.pendingReload is set or for the cover (chapter 0).
     * Pages are built with createPage, so this moves the ChapterLoader cursor and repeats
     * createPage's side effects; the mark offsets it records go into TreeSets, so repeated offsets
     * are stored once.
     */
    public void computePageNumbers(ChapterPages startPage) {
        int startPageNum = 0;
        int endPageNum = 0;

        if (!BookDialogManager.pendingReload) {
            // Works on a clone so the running offset below never moves the page's own ChapterInfo.
            ChapterInfo startChapter = startPage.getChapterInfo().cloneChapterinfo();

            startChapter.setChapterOffset(0);
            if (startChapter.getChapterNum() != 0) {

                // 计算当前页在本章中的页码
                endPageNum = 0;
                ChapterPages curPages = new ChapterPages(bookId, bookName);
                ChapterSegment chapterSegment = this.chapterManager.getChapter(startChapter.getChapterNum(),
                        startChapter.getChapterType());
                // A segment can begin past offset 0; counting then starts at the segment's own
                // first offset.
                if (chapterSegment.getChapterOffset() > startChapter.getChapterOffset()) {
                    startChapter.setChapterOffset(chapterSegment.getChapterOffset());
                }
                curPages.setChapterInfo(startChapter);
                // Counts pages until the next one would start at or past startPage's offset.
                // Example with 300-character pages, if a new ChapterPages reports start offset 0:
                // the first pass counts 1 and lays out the page at 0; 0 + 300 is below a target of
                // 600, so the second pass counts 2 and lays out the page at 300; 300 + 300 is not
                // below 600, the loop ends, and the increment below gives page 3.
                while (startChapter.getChapterOffset()
                        + curPages.getStartOffset() < startPage.getChapterInfo().getChapterOffset()) {
                    try {
                        // Stops counting when a page would not advance the running offset; a
                        // layout exception also ends counting with the pages found so far.
                        if (curPages.getChapterInfo().getChapterOffset() + curPages.getStartOffset() >= startChapter
                                .getChapterOffset()) {
                            endPageNum++;
                            startChapter.setChapterOffset(startChapter
                                    .getChapterOffset() + curPages.getStartOffset());
                            curPages = createPage(startChapter);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                endPageNum++;
                startPageNum = endPageNum;
                startPage.startIndex = startPageNum;

                // 计算本章最后一页的页码
                endPageNum = 0;

                // Second pass continues from startPage itself and counts the pages after it until
                // the segment size is reached. Example: size 1000, startPage at 600 holding 300
                // characters as page 3; the page at 900 is counted, 900 plus its 100 characters
                // reaches 1000, so endIndex is 3 + 1 = 4.
                ChapterInfo end = startPage.getChapterInfo().cloneChapterinfo();
                // The last page object only carries the running offset and startPage's character
                // count into the loop.
                curPages.setChapterInfo(end);
                curPages.setStartOffset(startPage.getStartOffset());
                while (end.getChapterOffset() + curPages.getStartOffset() < end.getSize()) {
                    try {
                        if (curPages.getChapterInfo().getChapterOffset()
                                + curPages.getStartOffset() >= end.getChapterOffset()) {
                            endPageNum++;
                            int chapterOffset = end.getChapterOffset();
                            end.setChapterOffset(chapterOffset + curPages.getStartOffset());
                            curPages = createPage(end);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                endPageNum += startPageNum;
                startPage.endIndex = endPageNum;
            }
        }
    }

    // 加载下一页
    public void loadNextPage() {
        try {
            if (curPage.startIndex < curPage.endIndex) {
                nextPage.startIndex = curPage.startIndex + 1;
                nextPage.endIndex = curPage.endIndex;
            } else {
                if (nextPage != null
                        && nextPage.getChapterInfo().getIsFree() != 1) {
                    computePageNumbers(nextPage);
                } else {
                    nextPage = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载前一页
    public void loadPrevPage() {
        try {
            if (curPage.startIndex > 1) {
                prevPage.startIndex = curPage.startIndex - 1;
                prevPage.endIndex = curPage.endIndex;
            } else {
                if (prevPage != null
                        && prevPage.getChapterInfo().getIsFree() != 1) {
                    computePageNumbers(prevPage);
                } else {
                    prevPage = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载章节
    public void loadChapter(boolean isFromEnd) throws Exception {

        // 完成章节初始化
        try {
            ChapterSegment curChapter = chapterManager.getChapter(
                    this.chapterInfo.getChapterNum(), chapterInfo.getChapterType());

            // A missing segment is the one case reported with its own message.
            if (curChapter == null) {
                throw new PageException("get chapterInfo null");
            } else {
                // Clamps the offset to the segment's last character, e.g. size 1000 and a stored
                // offset of 1200 become 999.
                if (chapterInfo.getChapterOffset() > curChapter.getSize() - 1) {
                    chapterInfo.setChapterOffset(curChapter.getSize() - 1);
                }

                if (chapterInfo.getChapterOffset() < curChapter.getChapterOffset()
                        && chapterInfo.getChapterOffset() > curChapter.getChapterOffset()
                        + curChapter.getLineLength()) {
                    throw new PageException();
                }

                // Both branches write the start or end offset onto the segment object returned by
                // chapterManager and lay out from it; isFromEnd ignores the stored offset and
                // anchors the page at the last character.
                if (isFromEnd) {
                    curChapter.setChapterOffset(curChapter.getSize() - 1);
                    if (curPage != null) {
                        curPage.recycleLines();
                    }

                    curPage = createPageFromEnd(curChapter);
                } else {
                    curChapter.setChapterOffset(chapterInfo.getChapterOffset());
                    if (curPage != null) {
                        curPage.recycleLines();
                    }
                    curPage = createPage(curChapter);
                }

                // Chapter 0 is the cover, which has no page numbers.
                if (curChapter.getChapterNum() > 0) {
                    computePageNumbers(curPage); // 计算当前章节页码，封面不计算
                }

                // The reading position now follows the page actually built, which can start before
                // the stored offset, for example when it was found from the end.
                chapterInfo = curPage.getChapterInfo().cloneChapterinfo(); // 记录当前阅读信息

                // The old neighbours are recycled and cleared first, so a failure below leaves
                // them null rather than stale.
                if (prevPage != null) {
                    prevPage.recycleLines();
                }
                prevPage = null;
                if (nextPage != null) {
                    nextPage.recycleLines();
                }
                nextPage = null;

                // Each neighbour has its own try, so a failure on one side still lets the other
                // load.
                if (!BookDialogManager.pendingReload) {
                    try {
                        prevPage = createPrevPage(curPage); // 创建前一页
                        loadPrevPage(); // 加载前一页信息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        nextPage = createNextPage(curPage); // 创建后续页
                        loadNextPage(); // 加载后一页信息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 通知界面回调
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // PageExceptions pass through unchanged; any other exception is replaced by a generic
            // PageException.
            throw ((e instanceof PageException) ? e : new PageException(
                    "compse exception"));
        } finally {
            callBack = null;
        }
    }

    // 前一页
    public void turnToPrevPage() {
        try {
            if (nextPage != null) {
                nextPage.recycleLines();
            }

            nextPage = null;

            nextPage = curPage;
            curPage = prevPage;
            prevPage = null;
            chapterInfo = curPage.getChapterInfo().cloneChapterinfo(); // 切页完成后，提交当前页的信息
            prevPage = createPrevPage(curPage);// 创建前一页
            loadPrevPage();// 加载前一页信息
            if (callBack != null) {
                callBack.callBack(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callBack = null;
        }
    }

    // 后一页
    public void turnToNextPage() {
        try {
            if (prevPage != null) {
                prevPage.recycleLines();
            }

            prevPage = null;

            prevPage = curPage;
            curPage = nextPage;
            nextPage = null;
            chapterInfo = curPage.getChapterInfo().cloneChapterinfo();
            nextPage = createNextPage(curPage);
            loadNextPage();
            if (callBack != null) {
                callBack.callBack(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callBack = null;
        }
    }

    /**
     * Builds the page just before curPages, or returns null for the cover or when no earlier
     * segment exists. Within a segment the previous page ends on the character before curPages
     * starts; at a segment start it becomes the last page of the preceding segment. The cases
     * follow the order type -1, 0, 1 within a chapter number, then the next number, with -1 and 1
     * tried only where chapterManager returns them.
     */
    private ChapterPages createPrevPage(ChapterPages curPages)
            throws Exception {
        ChapterPages prevPage = null;
        ChapterInfo prevChapter = curPages.getChapterInfo().cloneChapterinfo();
        if (prevChapter.getChapterNum() != 0) {// 如果是封面，前一页为空
            // At offset 0 the previous page lies in another segment, chosen by the current segment
            // type.
            if (prevChapter.getChapterOffset() == 0) {
                switch (prevChapter.getChapterType()) {
                    // From type -1: the previous chapter's type 1 segment, or its type 0 segment
                    // when that is missing.
                    case -1:
                        ChapterInfo chapterInfo1 = chapterManager
                                .getChapter(prevChapter.getChapterNum() - 1, 1);

                        if (chapterInfo1 == null) {
                            chapterInfo1 = chapterManager
                                    .getChapter(prevChapter.getChapterNum() - 1, 0);
                        }
                        if (chapterInfo1 != null) {
                            // Anchoring at size - 1 makes createPageFromEnd build that segment's
                            // last page; the offset is written into the object chapterManager
                            // returned.
                            chapterInfo1.setChapterOffset(chapterInfo1
                                    .getSize() - 1);
                            prevPage = createPageFromEnd(chapterInfo1);
                        }
                        break;
                    // From type 0: the same chapter's type -1 segment first, then the previous
                    // chapter's type 1, then its type 0.
                    case 0:
                        ChapterInfo chapterInfo2 = chapterManager
                                .getChapter(prevChapter.getChapterNum(), -1);
                        if (chapterInfo2 == null) {
                            chapterInfo2 = chapterManager
                                    .getChapter(prevChapter.getChapterNum() - 1, 1);
                        }
                        if (chapterInfo2 == null) {
                            chapterInfo2 = chapterManager
                                    .getChapter(prevChapter.getChapterNum() - 1, 0);
                        }
                        if (chapterInfo2 != null) {
                            chapterInfo2.setChapterOffset(chapterInfo2
                                    .getSize() - 1);
                            prevPage = createPageFromEnd(chapterInfo2);
                        }
                        break;
                    // From type 1 only the same chapter's type 0 segment is tried.
                    case 1:
                        ChapterInfo chapterInfo3 = chapterManager
                                .getChapter(prevChapter.getChapterNum(), 0);
                        if (chapterInfo3 != null) {
                            chapterInfo3.setChapterOffset(chapterInfo3
                                    .getSize() - 1);
                            prevPage = createPageFromEnd(chapterInfo3);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Mid-segment the previous page ends on the character before this page's first,
                // e.g. a page starting at 700 gives a page ending at 699.
                prevChapter.setChapterOffset(prevChapter.getChapterOffset() - 1);
                prevPage = createPageFromEnd(prevChapter);
            }
        }
        return prevPage;
    }

    /**
     * Builds the page after curPages, or returns null when no following segment exists. The cover
     * leads to chapter 1 (type -1, else type 0); a page reaching the segment size leads to the
     * first page of the next segment; otherwise the next page starts right after this page's
     * characters.
     */
    private ChapterPages createNextPage(ChapterPages curPages)
            throws Exception {
        ChapterInfo nextChapter = null;
        ChapterPages nextPage = null;
        ChapterInfo curChapter = curPages.getChapterInfo()
                .cloneChapterinfo();
        // 当前为封面
        if (curChapter.getChapterNum() == 0) {
            nextChapter = chapterManager.getChapter(curChapter.getChapterNum() + 1, -1);
            if (nextChapter == null) {
                nextChapter = chapterManager
                        .getChapter(curChapter.getChapterNum() + 1, 0);
            }
            if (nextChapter != null) {
                nextChapter.setChapterOffset(0);
                nextPage = createPage(nextChapter);
            }
        } else if (curChapter.getChapterOffset() + curPages.getStartOffset() >= curChapter.getSize()) {
            switch (curChapter.getChapterType()) {
                // From type -1 the same chapter's type 0 segment follows.
                case -1:
                    ChapterInfo chapterInfo2 = chapterManager.getChapter(curChapter.getChapterNum(), 0);
                    if (chapterInfo2 != null) {
                        chapterInfo2.setChapterOffset(0);
                        nextPage = createPage(chapterInfo2);
                    }
                    break;

                // From type 0: the same chapter's type 1 segment, else the next chapter's type -1,
                // else its type 0.
                case 0:
                    ChapterInfo chapterInfo3 = chapterManager.getChapter(curChapter.getChapterNum(), 1);

                    if (chapterInfo3 == null) {
                        chapterInfo3 = chapterManager.getChapter(curChapter.getChapterNum() + 1, -1);
                    }

                    if (chapterInfo3 == null) {
                        chapterInfo3 = chapterManager.getChapter(curChapter.getChapterNum() + 1, 0);
                    }
                    if (chapterInfo3 != null) {
                        chapterInfo3.setChapterOffset(0);
                        nextPage = createPage(chapterInfo3);
                    }
                    break;
                // From type 1: the next chapter's type -1 segment, else its type 0.
                case 1:
                    ChapterInfo chapterInfo4 = chapterManager
                            .getChapter(curChapter.getChapterNum() + 1, -1);
                    if (chapterInfo4 == null) {
                        chapterInfo4 = chapterManager.getChapter(
                                curChapter.getChapterNum() + 1, 0);
                    }
                    if (chapterInfo4 != null) {
                        chapterInfo4.setChapterOffset(0);
                        nextPage = createPage(chapterInfo4);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // E.g. a page at 600 holding 300 characters gives a next page starting at 900.
            curChapter.setChapterOffset(curChapter.getChapterOffset() + curPages.getStartOffset());
            nextPage = createPage(curChapter);
        }
        return nextPage;
    }

    /**
     * Lays out one page forward from startChapter's offset, adding lines from the content top
     * until a line would pass the content bottom, a line exactly fills it, or the last line is
     * reached. The page's ChapterInfo is a clone of the segment carrying the start offset, and its
     * start offset is the number of characters placed. Chapter 0 returns the cover page without
     * layout.
     */
    private ChapterPages createPage(ChapterInfo startChapter) throws Exception {
        // Cleared so that only a header drawn by style.loadChapter for this page can push the
        // first line down.
        ReaderPageView.chapterBottom = 0;

        ChapterPages curPages = new ChapterPages(bookId, bookName);
        if (startChapter.getChapterNum() == 0) {
            // 章节为封面
            curPages.setChapterInfo(ChapterInfo.getBookCover());
        } else {

            startChapter.setBookID(bookId);
            // 章节内容
            startChapter.setBookID(bookId);// 设置bookid为传入的id
            // Loads TeaseWindow data for this chapter id on every layout, including pages built
            // only for counting.
            TeaseWindow.getInstance().loadDanMu(bookId, startChapter.getChapterId());
            ChapterSegment chapterSegment = this.chapterManager.getChapter(startChapter.getChapterNum(), startChapter.getChapterType());// 获取章节的包装类

            ChapterInfo hasPreviewChapter = chapterSegment.cloneChapterinfo();// 获取章节的信息
            hasPreviewChapter.setChapterOffset(startChapter.getChapterOffset());// 设置起始位置
            curPages.setStartOffset(0);

            // Passed to layoutLine as the cursor position at which a line is marked as the chapter
            // end.
            int chapterLength = chapterSegment.getSize() - 1;// 章节内容的结束位置

            float height = 0.0F;
            float left;
            boolean isfirstLine = hasPreviewChapter.getChapterOffset() == 0;
            left = style.contentLeft;
            height = style.contentTop;

            // 章首页从章节头部下方开始排版
            if (isfirstLine) {
                style.loadChapter(hasPreviewChapter);// 加载此章节
                // The header bottom replaces contentTop only when loadChapter set it above 0.
                if (ReaderPageView.chapterBottom > 0) {
                    height = ReaderPageView.chapterBottom;
                }
            }
            // Places the shared cursor at the page start; layoutLine advances it element by
            // element.
            this.chapterManager.moveTo(hasPreviewChapter);// 从指定章节开始读起

            boolean pageFull = false;
            boolean continueNextLine = true;
            int charCount = 0;
            // Example with contentTop 40, contentHeight 600, line height 30 and lineGap 10: after
            // 15 lines height is 40 + 450 + 140 = 630; a 16th would end at 670, past 640, so the
            // page keeps 15 lines.
            while (continueNextLine) {
                TextLine mLine = layoutLine(left, height,
                        isfirstLine, chapterLength, hasPreviewChapter);// 创建行
                height += mLine.getHeight();

                // An overflowing line is dropped and its characters are not counted; the next page
                // starts at offset plus charCount, so they are laid out there.
                if (height > style.contentTop + style.contentHeight) {// 行满则停止
                    pageFull = true;
                    continueNextLine = false;
                } else {
                    if (height == style.contentTop + style.contentHeight) {
                        continueNextLine = false;
                    }
                    charCount += mLine.getCharCount();
                    curPages.addLine(mLine);
                }

                if (!pageFull) {
                    // A marked line records, under its chapter id in the style's search result
                    // map, the offset just past it (page start plus characters so far); the
                    // TreeSet keeps each offset once.
                    if (mLine.hasMark()) {
                        TreeSet<Integer> chapterPiccurrentPage = style.getSearchResult().get(hasPreviewChapter.getChapterId());
                        if (chapterPiccurrentPage == null) {
                            chapterPiccurrentPage = new TreeSet<Integer>();
                            chapterPiccurrentPage.add(hasPreviewChapter.getChapterOffset() + charCount);
                            style.getSearchResult().put(
                                    hasPreviewChapter.getChapterId(),
                                    chapterPiccurrentPage);
                        } else {
                            chapterPiccurrentPage.add(hasPreviewChapter.getChapterOffset() + charCount);
                        }
                    }
                }
                // The gap is added before the next line's top; a chapter-end line adds none, and
                // only a last line stops the loop here.
                if (continueNextLine) {
                    if (mLine.isLastLine()) {
                        continueNextLine = false;
                    } else if (mLine.isChapterEnd()) {
                    } else {
                        height += style.lineGap;
                    }
                }
                isfirstLine = false;
            }
            hasPreviewChapter.setBookID(bookId);
            curPages.setChapterInfo(hasPreviewChapter);// 此章配置
            // createNextPage and computePageNumbers add this count to the offset to find the next
            // page.
            curPages.setStartOffset(charCount);// 重置下次偏移量
            // 加载书签状态
            curPages.loadBookmarkState();
        }
        return curPages;
    }

    /**
     * Builds the page whose last character is startChapter's offset. It picks a start some
     * characters earlier, walks back to a paragraph break, lays out every line from there to the
     * end position, and keeps as many trailing lines as fill the content height. When those lines
     * cannot fill a page it lays out forward with createPage instead, and the first page of a type
     * 0 segment is built forward so its header stays in place.
     */
    private ChapterPages createPageFromEnd(ChapterInfo startChapter) throws Exception {
        ReaderPageView.chapterBottom = 0;

        int charCount = 0;
        ChapterPages curPages = new ChapterPages(bookId, bookName);
        if (startChapter.getChapterNum() == 0) {
            curPages.setChapterInfo(ChapterInfo.getBookCover());
        }
        // 章节内容
        else {
            TeaseWindow.getInstance().loadDanMu(bookId, startChapter.getChapterId());
            ChapterSegment prevChapter = chapterManager.getChapter(
                    startChapter.getChapterNum(),
                    startChapter.getChapterType());// 获取章节的包装类

            ChapterInfo hasPreviewChapter = prevChapter.cloneChapterinfo();// 获取章节的信息
            curPages.setStartOffset(0);
            // The end position handed to layoutLine comes from chapterManager for this offset
            // rather than from the segment size.
            int chapterLength = chapterManager.getEndPosition(
                    startChapter.getChapterOffset(), hasPreviewChapter);// 章节内容的结束位置

            // 校正起始点
            int preChapterStartPageNum = startChapter.getChapterOffset()
                    - prevChapter.getChapterOffset() + 1;

            // linesPerPage is used here as a character count: the start goes that far back from
            // the target, and the break search may go twice as far, or the count minus
            // linesPerPage when the count is under three times linesPerPage.
            int halfBackPages = style.linesPerPage;
            int numberBackPages = halfBackPages * 2;

            if (preChapterStartPageNum > style.linesPerPage) {
                if (preChapterStartPageNum < style.linesPerPage * 3) {
                    numberBackPages = preChapterStartPageNum - style.linesPerPage;
                }

                // Provisional start; the cursor is placed there for the backward walk.
                hasPreviewChapter.setChapterOffset(startChapter.getChapterOffset() - style.linesPerPage);
                this.chapterManager.moveTo(hasPreviewChapter);

                // 向前回溯到段落开头
                boolean isCanBack = true;
                int lines = 0;
                // One element per pass, stopping at a newline, a forced break, a null element or
                // the limit. Example: provisional start 480 and a newline at 470: passes check 480
                // down to 470 and stop on pass 11, and after the decrement the start is 480 - 10 =
                // 470, the newline itself.
                for (int i = 0; i < numberBackPages && isCanBack; i++) {
                    lines++;
                    PageElement pageElement = this.chapterManager.currentElement();
                    if (pageElement == null) {
                        isCanBack = false;
                    } else if (pageElement instanceof CharElement) {
                        if ('\n' == ((CharElement) pageElement).getCharacter() || ((CharElement) pageElement).isForcedBreak()) {
                            isCanBack = false;
                        } else {
                            chapterManager.moveToPrevious();
                        }
                    } else {
                        chapterManager.moveToPrevious();
                    }
                }

                lines--;
                hasPreviewChapter.setChapterOffset(hasPreviewChapter.getChapterOffset() - lines);
            } else {
                // Short pieces start at the segment's first offset.
                hasPreviewChapter.setChapterOffset(prevChapter.getChapterOffset());
            }

            float height = 0.0F;
            float left;
            boolean isfirstLine = hasPreviewChapter.getChapterOffset() == 0;
            left = style.contentLeft;
            height = style.contentTop;
            // Every line from the start to the end position is collected here first, with
            // tempHeight summing their heights and gaps from 0.
            List<TextLine> tempLines = new ArrayList<TextLine>();
            if (isfirstLine) {
                style.loadChapter(hasPreviewChapter);// 加载此章节
                if (ReaderPageView.chapterBottom > 0) {
                    height = ReaderPageView.chapterBottom;
                }
            }
            float tempHeight = 0.0F;
            chapterManager.moveTo(hasPreviewChapter);// 从指定章节开始读起

            boolean continueNextLine = true;

            while (continueNextLine) {
                TextLine mLine = layoutLine(left, height,
                        isfirstLine, chapterLength, hasPreviewChapter);// 创建行
                tempLines.add(mLine);
                tempHeight += mLine.getHeight();

                if (mLine.isLastLine()) {
                    continueNextLine = false;
                } else if (mLine.isChapterEnd()) {

                } else {
                    tempHeight += style.lineGap;
                }

                isfirstLine = false;
            }
            // 创建出的内容能填满一整页时，从后向前选取本页的行
            if (tempHeight >= style.contentHeight
                    - (ReaderPageView.chapterBottom - style.contentTop < 0 ? 0
                    : (ReaderPageView.chapterBottom - style.contentTop))) {
                int startIndex = 0;
                boolean lookingForStartIndex = true;
                float usedHeight = 0;
                // Adds lines from the last one backwards; a line that pushes the total past
                // contentHeight is left out, so the page starts after it, and a line that fits
                // exactly is kept. If the total never passes, startIndex stays 0. Example:
                // contentHeight 600, lines of 30 plus gap 10 and no chapter end: fifteen lines
                // reach exactly 600, so the page starts at the fifteenth line from the end.
                for (int i = tempLines.size() - 1; i >= 0
                        && lookingForStartIndex; i--) {
                    TextLine myLine = tempLines.get(i);
                    float y = usedHeight + myLine.getHeight();
                    // 本行与下一行之间的行距（末行为章尾，不留）
                    if (!myLine.isChapterEnd()) {
                        y += style.lineGap;
                    }

                    if (y > style.contentHeight) {
                        startIndex = i + 1;
                        lookingForStartIndex = false;
                    } else if (y == style.contentHeight) {
                        startIndex = i;
                        lookingForStartIndex = false;
                    }
                    usedHeight = y;
                }

                // 选到了章首：章首页带章节头，按向后翻页排出第一页；本页放不下时从第一页之后的行排起
                if (startIndex == 0 && hasPreviewChapter.getChapterOffset() == 0
                        && startChapter.getChapterType() == 0) {
                    // If the first page already holds more characters than the target offset, the
                    // target is on it and that page is returned.
                    ChapterPages firstPage = createPage(hasPreviewChapter);
                    if (firstPage.getStartOffset() > startChapter.getChapterOffset()) {
                        return firstPage;
                    }
                    // Otherwise skips collected lines until their characters cover the first page,
                    // e.g. a 280-character first page over 40-character lines skips seven lines.
                    for (int skipped = 0; skipped < firstPage.getStartOffset(); startIndex++) {
                        skipped += tempLines.get(startIndex).getCharCount();
                    }
                }

                // Re-tops the kept lines from contentTop, whatever top layoutLine first gave them.
                float lineTop = style.contentTop;

                for (int i = startIndex; i < tempLines.size(); i++) {
                    TextLine myLine = tempLines.get(i);
                    charCount += myLine.getCharCount();

                    myLine.setTop(lineTop);
                    myLine.updatePositions();
                    if (!myLine.isChapterEnd()) {
                        lineTop += style.lineGap;
                    }

                    curPages.addLine(myLine);
                    lineTop += myLine.getHeight();
                }
                hasPreviewChapter.setBookID(bookId);
                // Start chosen so the page ends on the target, e.g. target 999 with 300 characters
                // covers 700 to 999.
                hasPreviewChapter.setChapterOffset(startChapter.getChapterOffset() - charCount + 1);
                curPages.setChapterInfo(hasPreviewChapter);// 此章配置
                curPages.setStartOffset(charCount);// 重置下次偏移量

                // 加载书签状态
                curPages.loadBookmarkState();

            } else {
                // Too little text for a full page: lay out forward from the chosen start.
                curPages = createPage(hasPreviewChapter);
            }
        }
        return curPages;
    }

    /**
     * Lays out one line from the cursor's current element and leaves the cursor on the first
     * element of the next line. Letters are gathered into a word buffer and added as one
     * TextElement, other characters as their own elements, and media only at the start of a line.
     * Every consumed element, including skipped whitespace and the newline or break ending the
     * line, counts in the line's char count; charStartSize is the cursor position at which the
     * line is marked as the chapter end.
     */
    private TextLine layoutLine(float left,
                                float top,
                                boolean indent,
                                int charStartSize,
                                ChapterInfo info) throws Exception {
        TextLine mLine = new TextLine();// 创建行对象
        mLine.setLeft(left);// 设置起始位置
        mLine.setTop(top);
        mLine.setWidth(style.contentWidth);// 设置行宽
        mLine.setCharGap(style.charGap);
        float remainingWidth;// 当前行已用宽度
        float maxCharHeight = 0;
        int charCount = 0;

        StringBuilder word = new StringBuilder();

        // A line right after a newline starts a paragraph and is indented even when the caller did
        // not ask for it.
        if (!indent) {
            PageElement element = chapterManager.previousElement();
            if (element != null
                    && element instanceof CharElement) {
                if (newline == ((CharElement) element).getCharacter()) {// 上一个字符为换行时缩进
                    indent = true;
                }
            }
        }
        // remainingWidth holds the width already used, so the indent counts as used.
        if (indent) { // 缩进两个全角占位
            mLine.setIndent(true);
            float indentWidth = 2.0F * (measureChar(ideographicSpace, 0.0F) + style.charGap);
            remainingWidth = indentWidth;
            mLine.setIndentWidth(indentWidth);
        } else {
            remainingWidth = 0;
            // 获取前一个block，判断是否需要在本行增加转行英文单词显示符
            PageElement element = chapterManager.previousElement();
            if (element != null
                    && element instanceof CharElement) {
                char temChar = ((CharElement) element).getCharacter();
                if (this.isLetter(temChar)) {
                    element = this.chapterManager.currentElement();
                    if (element != null
                            && element instanceof CharElement) {
                        char curChar = ((CharElement) element).getCharacter();
                        if (isLetter(curChar)) {
                            word.append(hyphen);
                            remainingWidth += measureChar(hyphen,
                                    ((CharElement) element).getFontSizeDelta());
                        }
                    }
                }
            }
        }
        String tempFontId = "";
        boolean tempIsBolden = false;
        boolean tempIsMarked = false;
        float tempFontSize = 0;
        boolean continueNextWord = true;
        // One pass per element; the cursor advances at the end of every pass, also the pass that
        // ends the line.
        while (continueNextWord) {
            PageElement element = chapterManager.currentElement();
            // Running out of elements before the end position fails the whole page.
            if (null == element) {
                throw new PageException("block is null");
            }
            charCount++;
            if (element instanceof CharElement) {
                // A forced break ends the line as an empty line with the break's own height.
                if (((CharElement) element).isForcedBreak()) {
                    mLine.setEmptyLine(true);
                    continueNextWord = false;
                    maxCharHeight = ((CharElement) element).getHeight();
                } else if (newline == ((CharElement) element).getCharacter()) {// 当自己为回车
                    mLine.setParagraphEnd(true);
                    continueNextWord = false;
                    if (mLine.getAlignType() == 0) {
                        mLine.setAlignType(1);
                    }
                } else {
                    // A non-letter ends the buffered word, which is measured as one string with
                    // the last letter's font settings.
                    if (!isLetter(((CharElement) element).getCharacter()) && word.length() > 0) {
                        // 将缓存的英文单词作为整体加入行中
                        TextElement tempWord = new TextElement(); //将字符串推入行中
                        tempWord.setText(word.toString());
                        tempWord.setFontId(tempFontId);
                        tempWord.setTextSizeDelta(tempFontSize);
                        tempWord.setBold(tempIsBolden);
                        tempWord.setMarked(tempIsMarked);
                        tempWord.setWidth(measureString(tempWord.getText(), tempFontSize));// 计算当前字符串对应的长度

                        // 将word初始化
                        word.setLength(0);// 长度置0，相当于初始化字符串
                        tempFontId = "";
                        tempFontSize = 0;
                        tempIsBolden = false;
                        tempIsMarked = false;
                        mLine.addElement(tempWord);// 将该字符串加入到行中
                    }
                    // Skipped characters still count in charCount, so offsets stay in step with
                    // the chapter text.
                    if (carriageReturn == ((CharElement) element).getCharacter()
                            || tab == ((CharElement) element).getCharacter()
                            || ((ideographicSpace == ((CharElement) element).getCharacter() || space == ((CharElement) element).getCharacter()) && mLine.getElementCount() == 0)) {
                        // 回车、制表符及行首空白不参与排版
                    } else {
                        // Element alignment 0 or 1 gives line alignment 1 or 3 and removes the
                        // indent; 2 keeps it.
                        switch (element.getAlignType()) {
                            case 0:
                                mLine.setAlignType(1);
                                if (mLine.isIndent() && (remainingWidth > 0)) {
                                    mLine.setIndent(false);
                                    remainingWidth = remainingWidth
                                            - (measureChar(ideographicSpace, 0.0F) + style.charGap) * 2.0F;
                                    mLine.setIndentWidth(0);
                                }
                                break;
                            case 1:
                                mLine.setAlignType(3);
                                if (mLine.isIndent() && (remainingWidth > 0)) {
                                    mLine.setIndent(false);
                                    remainingWidth = remainingWidth
                                            - (measureChar(ideographicSpace, 0.0F) + style.charGap) * 2.0F;
                                    mLine.setIndentWidth(0);
                                }
                                break;
                            case 2:
                                mLine.setAlignType(2);
                                break;

                            default:
                                break;
                        }

                        float charWidth = measureChar(((CharElement) element).getCharacter(),
                                ((CharElement) element).getFontSizeDelta()); // 计算该字符的长度
                        element.setWidth(charWidth);// 加入记录
                        // TextLine 在每个字（英文单词算一个）后留 charGap，一并计入；行末那个间距不占行宽，另留一点浮点误差
                        float charGap = isLetter(((CharElement) element).getCharacter()) && word.length() > 0 ? 0 : style.charGap;
                        remainingWidth += charWidth + charGap;// 叠加长度
                        // Example with contentWidth 300, 20-wide characters and charGap 5: twelve
                        // characters use 300 including the last gap, 295 without it, and fit; a
                        // thirteenth gives 320 and overflows.
                        if (remainingWidth - style.charGap > style.contentWidth + 0.01f) {// 超过最大行长，处理标点符号
                            // Overflow: undo this character and decide where the line breaks.
                            remainingWidth -= charWidth + charGap;// 减去特定字符长度
                            charCount--;
                            int punctuationSolverSwitch = 0;
                            // A leading punctuation character selects case 1, or case 2 if the
                            // element after it is leading punctuation as well.
                            for (int i = 0; i < this.leadingPunctuation.length
                                    && punctuationSolverSwitch == 0; i++) {
                                if (((CharElement) (element)).getCharacter() == this.leadingPunctuation[i]) {
                                    punctuationSolverSwitch = 1;
                                    PageElement nextElement = this.chapterManager.nextElement();
                                    if (nextElement != null
                                            && nextElement instanceof CharElement) {
                                        char curChar = ((CharElement) nextElement)
                                                .getCharacter();
                                        for (int j = 0; j < leadingPunctuation.length
                                                && punctuationSolverSwitch == 1; j++) {
                                            if (curChar == this.leadingPunctuation[j]) {
                                                punctuationSolverSwitch = 2;
                                            }
                                        }
                                    }
                                }
                            }
                            // Otherwise a trailing punctuation character just before it selects
                            // case 3.
                            if (punctuationSolverSwitch == 0) {

                                PageElement prevElement = this.chapterManager.previousElement();
                                if (prevElement != null
                                        && prevElement instanceof CharElement) {
                                    char lastChar = ((CharElement) prevElement)
                                            .getCharacter();
                                    for (int j = 0; j < this.trailingPunctuation.length
                                            && punctuationSolverSwitch == 0; j++) {
                                        if (lastChar == this.trailingPunctuation[j]) {
                                            punctuationSolverSwitch = 3;
                                        }
                                    }
                                }
                            }

                            // Case 0 steps back so the final advance leaves the cursor on the
                            // overflowing element, which starts the next line. Case 1 puts it on
                            // this line in half width, without a gap, and the cursor moves past
                            // it. Cases 2 and 3 take the last character off this line and step
                            // back twice, so that character starts the next line.
                            switch (punctuationSolverSwitch) {
                                case 0:
                                    this.chapterManager.moveToPrevious();
                                    break;
                                case 1:
                                    char halfWidthChar = toHalfWidth(((CharElement) element).getCharacter());
                                    ((CharElement) element)
                                            .setCharacter(halfWidthChar);
                                    charWidth = measureChar(halfWidthChar, ((CharElement) element).getFontSizeDelta());
                                    element.setWidth(charWidth);// 加入记录
                                    remainingWidth += charWidth;// 叠加长度
                                    mLine.addElement(element);
                                    charCount++;
                                    break;
                                case 2:
                                case 3:
                                    if (word.length() > 0) {
                                        char lastChar = word
                                                .charAt(word.length() - 1);
                                        word.deleteCharAt(word.length() - 1);
                                        remainingWidth = remainingWidth
                                                - measureChar(lastChar, tempFontSize);
                                    } else {
                                        remainingWidth -= mLine.getElement(mLine.getElementCount() - 1).getWidth();
                                        mLine.removeElement(mLine.getElementCount() - 1);
                                    }
                                    charCount--;
                                    this.chapterManager.moveToPrevious();
                                    this.chapterManager.moveToPrevious();
                                    break;
                                default:
                                    this.chapterManager.moveToPrevious();
                                    break;
                            }
                            // If the element nextElement returns is a letter while the word buffer
                            // holds letters, the word is split across lines and gets a trailing
                            // hyphen.
                            element = this.chapterManager.nextElement();
                            if (element != null
                                    && element instanceof CharElement
                                    && isLetter(((CharElement) element)
                                    .getCharacter())) {
                                if (word.length() > 0) {
                                    remainingWidth += measureChar(hyphen,
                                            tempFontSize);
                                    word.append(hyphen);
                                }
                            }
                            continueNextWord = false;
                        } else {
                            // 判断新加入的字符，当前行高
                            float myCharHeight = getLineSpacing(((CharElement) element).getFontSizeDelta());
                            if (myCharHeight > maxCharHeight) {
                                maxCharHeight = myCharHeight;
                            }

                            if (isLetter(((CharElement) element).getCharacter())) {
                                word.append(((CharElement) element).getCharacter());
                                tempFontSize = ((CharElement) element).getFontSizeDelta();
                                tempIsBolden = ((CharElement) element).isBold();
                                tempIsMarked = ((CharElement) element).isMarked();
                                tempFontId = element.getFontId();
                            } else {
                                mLine.addElement(element);
                            }
                        }
                    }
                }
            } else if (element instanceof MediaPageElement) {

                // Media always ends the line; on a non-empty line it steps back so the media
                // starts the next line.
                MediaPageElement media = (MediaPageElement) element;
                continueNextWord = false;
                if (mLine.getElementCount() == 0) {
                    // Fits the media to the page, then scales it by the smaller of the width and
                    // height ratios to the content box. Example: if it then measures 600 by 400 in
                    // a 300 by 500 box, the ratio is 0.5 and it becomes 300 by 200.
                    media.setWidth(style.pageWidth);
                    media.setHeight(style.availableHeight);
                    media.scaleToFit(style.pageWidth, style.availableHeight);
                    float remainingHeight = style.availableHeight - style.headInter - top;
                    float ratio = 1;
                    if (element.getWidth() > style.contentWidth) {
                        ratio = style.contentWidth / element.getWidth(); // 图片缩放
                    }
                    if (element.getHeight() > style.contentHeight) {
                        float ratio1 = style.contentHeight / element.getHeight();
                        if (ratio1 < ratio) {
                            ratio = ratio1;
                        }
                    }

                    if (1 != ratio) {
                        media.setWidth(media.getWidth() * ratio);
                        media.setHeight(media.getHeight() * ratio);
                    }

                    // Media taller than the space left below top is not placed: the cursor steps
                    // back and the line is returned empty and marked as chapter end, with no media
                    // height.
                    if (remainingHeight >= media.getHeight()) {
                        maxCharHeight = media.getHeight();
                        remainingWidth = media.getWidth();
                        mLine.setAlignType(3);
                        // The file path is built from the books directory, the book id and the
                        // chapter number.
                        media.setFilePath(-1 == info.getChapterType() ? BookDirectoryUtil
                                .resolvePath(AppConstants.BOOKS_DIR
                                        + bookId
                                        + "/" + bookId + "_"
                                        + info.getChapterNum() + ""
                        ) : BookDirectoryUtil
                                .resolvePath(AppConstants.BOOKS_DIR
                                        + bookId
                                        + "/" + bookId + "_"
                                        + info.getChapterNum() + ""
                                ));
                        mLine.addElement(media);
                    } else {
                        chapterManager.moveToPrevious();
                        charCount--;
                        mLine.setChapterEnd(true);
                        mLine.setEmptyLine(true);
                    }
                } else {
                    chapterManager.moveToPrevious();
                    charCount--;
                    if (mLine.getAlignType() == 0) {
                        mLine.setAlignType(1);
                    }
                }
            }

            // The element at the end position is counted into this line before the line ends.
            if (this.chapterManager.getCurrentPosition() == charStartSize) {// 已到章节尾，停止换行
                continueNextWord = false;
                mLine.setChapterEnd(true);
                if (mLine.getElementCount() == 0) {
                    mLine.setEmptyLine(true);
                }
            }

            this.chapterManager.moveToNext();// 下移一个字符，准备进行下一次操作
        }
        // A word still buffered when the line ends, hyphen included, is added as one element.
        if (word.length() > 0) {
            // 将缓存的英文单词作为整体加入行中
            TextElement tempWord = new TextElement();
            tempWord.setText(word.toString());
            tempWord.setFontId(tempFontId);
            tempWord.setTextSizeDelta(tempFontSize);
            tempWord.setBold(tempIsBolden);
            tempWord.setMarked(tempIsMarked);
            tempWord.setWidth(measureString(tempWord.getText(), tempFontSize));// 计算当前字符串对应的长度

            // 将word初始化
            word.setLength(0);// 长度置0，相当于初始化字符串
            mLine.addElement(tempWord);// 将该字符串加入到行中
        }

        if (mLine.getElementCount() == 0) {
            mLine.setEmptyLine(true);
        }
        // Indented lines take style.extraLineGap as height, others the tallest character or media.
        mLine.setHeight(indent ? style.extraLineGap : maxCharHeight);// 设置行高
        // Text width excludes the indent.
        mLine.setTextWidth(remainingWidth - mLine.getIndentWidth()); // 行内文字宽度
        mLine.complete();
        mLine.setCharCount(charCount);
        return mLine;
    }

    /**
     * Estimates how many characters a full page holds from one fixed sample character's width and
     * the base line spacing. Example: contentHeight 600, lineGap 10 and line height 30 give (600 +
     * 10) / 40 = 15 lines; contentWidth 300 and width 20 give 15 per line, so 225. Both divisions
     * truncate.
     */
    public int getPageCharCount() {
        float aWordWidth = measureChar('\u5b34', 0);
        float aLineHeight = getLineSpacing(0);
        int lineCount = (int) ((style.contentHeight + style.lineGap)
                / (aLineHeight + style.lineGap));

        int charCountPerLine = (int) (style.contentWidth / aWordWidth);

        return lineCount * charCountPerLine;
    }

    /**
     * Measures with a copy of style.textPaint so the shared paint's size stays unchanged; fontSize
     * is a delta added to the paint's size.
     */
    public float measureChar(char c, float fontSize) {
        char[] cs = new char[1];
        cs[0] = c;
        Paint newPaint = new Paint(style.textPaint);
        float totalFontSize = newPaint.getTextSize() + fontSize;
        newPaint.setTextSize(totalFontSize);

        return newPaint.measureText(cs, 0, 1);
    }

    /**
     * Base font size in pixels plus the delta, used as a text line's height.
     */
    public float getLineSpacing(float size) {
        return style.fontSizePx + size;
    }

    public float measureString(String s, float fontSize) {
        Paint newPaint = new Paint(style.textPaint);
        float totalFontSize = newPaint.getTextSize() + fontSize;
        newPaint.setTextSize(totalFontSize);

        return newPaint.measureText(s);
    }

    /**
     * Only ASCII letters form words and get hyphens; other characters break one at a time.
     */
    private boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Maps the full-width forms U+FF01 to U+FF5E to ASCII by subtracting 0xFEE0, e.g. full-width
     * 'A' (U+FF21) becomes 'A', and the ideographic space to a plain space; other characters
     * return unchanged.
     */
    private char toHalfWidth(char c) {
        if (c == 12288) { // 全角空格
            c = 32;
        } else if (c > 65280 && c < 65375) { // 其他全角字符
            c = (char) (c - 65248);
        }
        return c;
    }

    /**
     * Releases and clears all three pages; the window stays empty until loadChapter rebuilds it.
     */
    public void releasePages() {
        if (curPage != null) {
            curPage.release();
        }
        curPage = null;

        if (prevPage != null) {
            prevPage.release();
        }
        prevPage = null;

        if (nextPage != null) {
            nextPage.release();
        }
        nextPage = null;
    }
}
