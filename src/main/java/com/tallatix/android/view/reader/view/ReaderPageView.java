/*
 * Renders book pages into off-screen bitmaps and turns touch and key input into page flips, menus
 * and popups on a GL surface view. createBackgroundBitmaps paints the theme background once into
 * baseBitmap, and renderPage copies that background under each cover, inserted media page or text
 * page. updatePages then renders the current, next and previous pages and hands them to
 * pageAnimator. onTouchEvent and handleKeyEvent share per-gesture flags (touchDown, flipDragging,
 * dropdownPending, the bookmark flags, flipping, flipRequested, dragging) that decide whether a
 * gesture becomes an animated flip, a chapter load through loadAdjacentChapter, the menu, the
 * pull-down settings popup or the selection popup. pageAnimator must be assigned before
 * updatePages or any touch runs, since both use it without a null check.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.android.common.logging.Log;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.LogWriter;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.MediaPageElement;
import com.tallatix.android.view.reader.element.PageElement;
import com.tallatix.android.view.reader.element.PageLayout;
import com.tallatix.android.view.reader.view.animation.PageAnimation;
import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.android.view.reader.view.marker.ClickMarker;
import com.tallatix.android.view.reader.view.marker.LongPressMarker;
import com.tallatix.android.view.reader.view.marker.MarkerBase;
import com.tallatix.android.view.reader.view.marker.RoundRectMarker;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.TreeSet;

@NBSInstrumented
public abstract class ReaderPageView extends GLSurfaceView {
    /**
     * Set by casting the constructor's context, so constructing this view with any context other
     * than a BookActivity throws; every layout, settings and controller lookup below goes through
     * it.
     */
    public BookActivity activity;
    /**
     * Background-only bitmap of pageWidth by availableHeight. renderPage draws it under every page
     * and copies it when a page bitmap is missing, and updatePages shows it in place of any page
     * that failed to render.
     */
    public Bitmap baseBitmap = null;
    /**
     * Rendered page bitmaps, reused as drawing targets by renderPage. startFlip checks nextBitmap
     * and prevBitmap for null to decide whether an animated flip is possible in that direction.
     */
    public Bitmap currentBitmap;
    public Bitmap prevBitmap;
    public Bitmap nextBitmap;
    /**
     * Points at either the day or the night image, as chosen by refreshTheme; it stays null until
     * refreshTheme runs, and its size sets both where the icon is drawn and its hit box.
     */
    public Bitmap bookmarkBitmap = null;
    public Bitmap nightBookmarkBitmap = null;
    public Bitmap dayBookmarkBitmap = null;
    // 是否已经点击返回
    public boolean backKeyPressed = false;
    // 是否正在翻页动画
    public boolean flipping = false;
    /**
     * True from a released flip gesture until a key abort or the next handleTouchDown; while it is
     * set, onTouchEvent swallows every event.
     */
    public boolean dragging = false;
    /**
     * Set on ACTION_DOWN in the centre cell of a type-0 chapter page and cleared once the finger
     * moves more than touchSlop. On ACTION_UP it sends the tap to touch areas, an undownloaded
     * media page or the menu.
     */
    public boolean bookmarkTapped = false;
    /**
     * The same centre-cell flag for chapters whose type is not 0. It is consumed only in the
     * plain-tap branch of ACTION_UP, which also stores the isOFFBookMarkKey preference as true.
     */
    public boolean bookmarkTapPending = false;
    /**
     * Set when ACTION_DOWN lands on the drawn bookmark icon; a release without moving beyond
     * touchSlop toggles the bookmark and re-renders the pages.
     */
    public boolean bookmarkAreaTouched = false;
    /**
     * Set when a mostly downward drag opens the settings popup. While it is set, move events go to
     * settingsView instead of the flip logic; the release or pauseSettings clears it.
     */
    public boolean dropdownPending = false;
    // 是否正在拖动翻页
    public boolean flipDragging = false;
    /**
     * flipPage places its synthetic tap two margins in from the page edge; refreshTheme recomputes
     * both values in case the pixel density has changed.
     */
    public int edgeMargin = AppUtil.dpToPx(48);
    /**
     * Minimum distance in pixels before a gesture counts as a drag. It also cancels the pending
     * long-press check and separates a tap from a drag in prepareFlip.
     */
    public int touchSlop = AppUtil.dpToPx(10);
    /**
     * Position of the last ACTION_DOWN, or of flipPage's synthetic down; prepareFlip compares the
     * current x with downX to read the drag direction.
     */
    public float downX = 0;
    public float downY = 0;
    // 是否处于按下状态
    public boolean touchDown = false;
    /**
     * Set by startFlip when no neighbour bitmap exists. Further moves then skip the animator, and
     * the release falls through to loadAdjacentChapter.
     */
    public boolean flipRequested = false;
    /**
     * Direction of the last refused flip, which handleTouchUp passes to loadAdjacentChapter.
     */
    public boolean lastFlipForward = true;
    public boolean flipForward = false;

    protected CallBackInterface callback;
    public Bitmap[] pageBitmaps = new Bitmap[3];
    public PageAnimation pageAnimator = null;
    /**
     * Y coordinate where body text starts under a chapter title, written by measureChapterBottom
     * and drawChapterTitle; being static, it is shared by every instance.
     */
    public static float chapterBottom = 0;

    /**
     * Created lazily by showSettingsPopup and then reused; while dropdownPending is set it
     * receives the forwarded touch events.
     */
    SettingsView settingsView;
    private PopupWindow catalogPopup;
    /**
     * Stored before any early return, so it holds the most recent event even when onTouchEvent
     * ignores it.
     */
    public MotionEvent lastEvent;
    /**
     * Built anew on each long press; isSelectionShowing counts a view without hasSelection as
     * still active until ACTION_UP drops it.
     */
    ReaderSelectionView catalogView;
    public boolean settingsWasShowing = false;
    PopupWindow settingsPopup;
    /**
     * Handler() binds to the looper of the thread that constructs the view; it schedules the
     * long-press check and the delayed settings cleanup.
     */
    private Handler handler = new Handler();
    /**
     * In milliseconds; used both as the delay of the posted long-press check and as the hold time
     * that ACTION_MOVE tests against the event's down time.
     */
    private final int longPressTimeout = 1000;
    /**
     * Reposted on each ACTION_DOWN and removed on a move beyond touchSlop, on a long-press hit and
     * on ACTION_UP, so at most one check is pending.
     */
    private Runnable longPressRunnable = new HoldDownCheckTask(this);
    public boolean flipEnabled = true;
    /**
     * True only while flipPage runs. prepareFlip reads it so that a synthetic left-half tap is not
     * turned into a forward flip by left-flip mode.
     */
    private boolean flipInProgress = false;
    /**
     * False between ACTION_DOWN and ACTION_UP of a gesture that reached the switch in
     * onTouchEvent.
     */
    public boolean touchIdle = true;

    public ReaderPageView(Context context) {
        super(context);
        // SurfaceView marks itself as not drawing by default; clearing that flag lets the view's
        // own draw pass run.
        setWillNotDraw(false);
        activity = (BookActivity) context;
        // Both bookmark images are decoded once here; refreshTheme only switches bookmarkBitmap
        // between them.
        dayBookmarkBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark);
        nightBookmarkBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_n);
    }

    // 刷新主题
    public void refreshTheme() {
        try {
            // Night mode overrides the theme for the bookmark image, just as it does for the
            // background.
            if (activity.getBookSettings().isNightMode()) {
                bookmarkBitmap = nightBookmarkBitmap;
            } else {
                bookmarkBitmap = dayBookmarkBitmap;
            }
            edgeMargin = AppUtil.dpToPx(48);
            touchSlop = AppUtil.dpToPx(10);
            // Backgrounds are rebuilt before onLayoutChanged so that the subclass re-renders on
            // top of the new theme. An exception in any step is logged and leaves the state only
            // partly updated.
            createBackgroundBitmaps();
            onLayoutChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createBackgroundBitmaps() {
        try {
            // The old background is recycled before a new one replaces it; the three page bitmaps
            // are simply reassigned further down.
            recycleBaseBitmap();
            // RGB_565 has no alpha channel, so the background and every page copied from it are
            // opaque.
            baseBitmap = Bitmap.createBitmap((int) activity.getPageLayout().pageWidth, (int) activity.getPageLayout().availableHeight,
                    Bitmap.Config.RGB_565);
            Canvas commentCanvas = new Canvas(baseBitmap);
            Bitmap topCommentBitmap = null;
            Canvas topCommentCanvas = null;
            // When the barrage is on, a second bitmap of barrage height gets the same background
            // and is handed to TeaseWindow; otherwise TeaseWindow receives null.
            boolean canShowTeaseWindow = TeaseWindow.getInstance().isDanMuOn();
            if (canShowTeaseWindow) {
                topCommentBitmap = Bitmap.createBitmap((int) activity.getPageLayout().pageWidth,
                        TeaseWindow.getInstance().getBarrageHeight(), Bitmap.Config.RGB_565);
                topCommentCanvas = new Canvas(topCommentBitmap);
            }
            // Night mode ignores the theme and fills both bitmaps with READ_BG_COLORS[6][0].
            if (activity.getBookSettings().isNightMode()) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(ReaderThemeConfig.READ_BG_COLORS[6][0]);
                commentCanvas.drawRect(0, 0, (int) activity.getPageLayout().pageWidth, (int) activity.getPageLayout().availableHeight, paint);
                if (topCommentCanvas != null) {
                    topCommentCanvas.drawRect(0, 0, (int) activity.getPageLayout().pageWidth, TeaseWindow.getInstance().getBarrageHeight(), paint);
                }
            } else {
                int theme = activity.getBookSettings().getTheme();
                // Theme 0 is a solid colour from the table, themes 1 to 4 hold a drawable resource
                // id in the same table slot, and themes 5 and above use the custom colour from the
                // settings.
                if (theme < 5) {
                    if (theme == 0) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setColor(ReaderThemeConfig.READ_BG_COLORS[theme][0]);
                        commentCanvas.drawRect(0, 0, (int) activity.getPageLayout().pageWidth, (int) activity.getPageLayout().availableHeight, paint);
                        if (topCommentCanvas != null) {
                            topCommentCanvas.drawRect(0, 0, (int) activity.getPageLayout().pageWidth, TeaseWindow.getInstance().getBarrageHeight(), paint);
                        }
                    } else {
                        Bitmap background = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                                ReaderThemeConfig.READ_BG_COLORS[theme][0]);
                        // The image is scaled to the page height plus the barrage height so that
                        // one picture spans both areas. For example, with a barrage of 40 px and
                        // an availableHeight of 1800 px, it is scaled to 1840 px; the page canvas
                        // draws it at y = -40, showing rows 40 to 1839, and the strip shows rows 0
                        // to 39.
                        Bitmap background1 = Bitmap.createScaledBitmap(background, (int) activity.getPageLayout().pageWidth,((int) activity.getPageLayout().availableHeight) + TeaseWindow.getInstance().getBarrageHeight(), false);
                        commentCanvas.drawBitmap(background1, 0, -TeaseWindow.getInstance().getBarrageHeight(), null);
                        if (topCommentCanvas != null) {
                            topCommentCanvas.drawBitmap(background1, 0, 0, null);
                        }
                        if (background1 != null) {
                            // The scaled copy is recycled once both canvases have drawn it.
                            background1.recycle();
                        }
                    }
                } else {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setColor(activity.getBookSettings().getBgColor());
                    commentCanvas.drawRect(0, 0, (int) activity.getPageLayout().pageWidth, (int) activity.getPageLayout().availableHeight, paint);
                    if (topCommentCanvas != null) {
                        topCommentCanvas.drawRect(0, 0, (int) activity.getPageLayout().pageWidth, TeaseWindow.getInstance().getBarrageHeight(), paint);
                    }
                }
            }
            TeaseWindow.getInstance().setBackground(topCommentBitmap);
            // Every page bitmap starts as a copy of the background, so renderPage can draw
            // straight into it.
            currentBitmap = Bitmap.createBitmap(baseBitmap);
            nextBitmap = Bitmap.createBitmap(baseBitmap);
            prevBitmap = Bitmap.createBitmap(baseBitmap);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, as is renderPage, so two refreshes cannot draw into the same page bitmaps at
     * once. updateData first makes the controller refresh the chapter data.
     */
    public synchronized void updatePages(boolean updateData) throws Exception {

        if (updateData) {
            activity.getReadingController().refreshChapter();
        }

        ChapterPages currentPage = activity.getReadingController().getCurrentPages();
        // 获取不到当前章节
        if (currentPage == null) {
            // A missing current chapter ends the refresh with an exception, before any bitmap or
            // the animator is touched.
            throw new Exception();
        }

        currentBitmap = renderPage(currentPage, currentBitmap);
        // renderPage returns null for a failed render, and the blank background is shown in its
        // place.
        Bitmap bitmap = (currentBitmap != null) ? currentBitmap : baseBitmap;
        Bitmap next;
        try {
            // Without a next chapter, renderPage returns null, so nextBitmap itself becomes null
            // and startFlip later refuses an animated forward flip, leaving the work to
            // loadAdjacentChapter; prevBitmap behaves the same way below.
            nextBitmap = renderPage(activity.getReadingController().getNextPages(), nextBitmap);
            next = nextBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            next = null;
        }
        Bitmap bitmap2 = (next != null) ? next : baseBitmap;
        Bitmap prev;
        try {
            prevBitmap = renderPage(activity.getReadingController().getPrevPages(), prevBitmap);
            prev = prevBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            prev = null;
        }
        Bitmap bitmap3 = (prev != null) ? prev : baseBitmap;
        // The animator receives the bitmaps in the order current, previous, next.
        pageAnimator.setBitmaps(bitmap, bitmap3, bitmap2);
        onPageChanged(true);
    }

    /**
     * Reuses paramBitmap when it exists and otherwise copies baseBitmap, which therefore must
     * exist. It returns null for null input or for any exception while drawing.
     */
    public synchronized Bitmap renderPage(ChapterPages input, Bitmap paramBitmap) {
        Bitmap bitmap = null;
        if (input != null) {
            try {
                bitmap = paramBitmap;
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(baseBitmap);
                }
                Canvas canvas = new Canvas(bitmap);
                drawBackground(canvas);
                // Chapter number 0 marks the cover page, which gets its own layout instead of text
                // lines.
                if (input.getChapterInfo().getChapterNum() == 0) {
                    //绘制封面封底
                    drawCoverPage(input, canvas);
                } else {
                    // 绘制单页
                    drawPage(canvas, input);
                }
            } catch (Exception e) {
                bitmap = null;
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    // 绘制封面封底
    private void drawCoverPage(ChapterPages chapterPage, Canvas canvas) {
        BookInfo book = activity.getReadingController().getBookInfo();
        String bookTitle = AppUtil.formatName(chapterPage.getBookName());
        ArrayList<String> listText = new ArrayList<>();
        //设置书名自适应，根据屏幕宽度计算书名字号大小以及距离
        float mViewWidth = activity.getPageLayout().pageWidth;
        // Characters per title line: 80% of the width divided by 18 dp. For example, 864 px at 3x
        // density gives 864 / 54 = 16. Titles of up to 8 characters use 8; longer ones use their
        // own length when it fits and the capacity otherwise.
        int index = (int) (mViewWidth * 0.8f / AppUtil.dpToPx(18));
        if (bookTitle.length() > 8) {
            if (bookTitle.length() <= index) {
                index = bookTitle.length();
            }
        } else {
            index = 8;
        }
        // At most three lines are produced; whatever is left after the third chunk is not drawn.
        // For example, 60 characters at 16 per line give 16, 16 and 16, and the last 12 are
        // dropped.
        for (int index1 = 0; index1 < 3; index1++) {
            if (bookTitle.length() <= index) {
                listText.add(bookTitle);
                break;
            } else {
                listText.add(bookTitle.substring(0, index));
                bookTitle = bookTitle.substring(index);
            }
        }
        Log.e("tag", "index=" + index + ";listbookname.size=" + listText.size() + "name=" + chapterPage.getBookName());
        // The font size makes index characters span 80% of the width, so a 5-character title in
        // 864 px gets 864 / 8 = 108 px.
        float bookNameSize = mViewWidth * 0.8f / index;
        activity.getPageLayout().paintBookTitle.setTextSize(bookNameSize);
        float beginX;
        float adjust;
        // A single line is centred and the author block starts half a font size closer; several
        // lines are left-aligned at 10% of the width.
        if (listText.size() == 1) {
            activity.getPageLayout().paintBookTitle.setTextAlign(Paint.Align.CENTER);
            beginX = activity.getPageLayout().pageWidth / 2;
            adjust = 0.5f;
        } else {
            activity.getPageLayout().paintBookTitle.setTextAlign(Paint.Align.LEFT);
            beginX = mViewWidth * 0.1f;
            adjust = 0f;
        }
        for (int j = 0; j < listText.size(); j++) {
            // Lines stack upward, so the last one sits at a quarter of availableHeight and each
            // earlier line is one font size plus 5 dp higher.
            canvas.drawText(listText.get(j), beginX, activity.getPageLayout().availableHeight / 4 - (listText.size() - 1 - j) * (AppUtil.dpToPx(5) + bookNameSize),
                    activity.getPageLayout().paintBookTitle);
        }
        //作者名文字
        float authorSize = mViewWidth * 0.7f / 14;
        activity.getPageLayout().paintBookTitle.setTextAlign(Paint.Align.CENTER);
        activity.getPageLayout().paintBookTitle.setTextSize(authorSize);
        listText.clear();
        String author = AppUtil.formatName(book.getBookAuthor());
        if (author.length() > 14) {
            while (author.length() > 14) {
                listText.add(author.substring(0, 14));
                author = author.substring(14);
            }
        }
        listText.add(author);
        for (int n = 0; n < listText.size(); n++) {
            // Author rows begin below the title baseline and are spaced at 1.8 times the author
            // font size.
            canvas.drawText(listText.get(n), activity.getPageLayout().pageWidth / 2, activity.getPageLayout().availableHeight / 4 + (1 - adjust) * bookNameSize + authorSize + n * authorSize * 1.8f, activity.getPageLayout().paintBookTitle);
        }

        final float width = 0.8f * mViewWidth * 0.8f / "本书由星河书苑进行电子版制作与发行".length();
        activity.getPageLayout().paintBookTitle.setTextAlign(Paint.Align.LEFT);
        //版权信息内容
        activity.getPageLayout().paintBookTitle.setTextSize(width);
        ArrayList<String> strArr = new ArrayList<>();
        strArr.add("字数：" + formatWordCount(book.getBookTotalSize()));
        if (!TextUtils.isEmpty(book.getBookCopyrightOwner())) {
            strArr.add(book.getBookCopyrightOwner());
        }
        strArr.add("本书由星河书苑进行电子版制作与发行");
        strArr.add("版权所有 · 侵权必究");
        for (int i = 0; i < strArr.size(); i++) {
            // Rows start at two thirds of the page height, spaced at 1.5 times the text size, from
            // the left offset everyHor.
            canvas.drawText(strArr.get(i), activity.getPageLayout().everyHor, (float) (activity.getPageLayout().availableHeight * 2.0f / 3 + i * width * 1.5), activity.getPageLayout().paintBookTitle);
        }
        //版权信息标题
        activity.getPageLayout().paintBookTitle.setTextSize((float) (width * 1.2));
        // The heading is 1.2 times the row size and sits three row sizes above the block.
        canvas.drawText("版权信息", activity.getPageLayout().everyHor, activity.getPageLayout().availableHeight * 2.0f / 3 - width * 3, activity.getPageLayout().paintBookTitle);
        //Logo绘制
        activity.getPageLayout().paintBookTitle.setTextAlign(Paint.Align.CENTER);
        Bitmap logoBitmap = null;
        if (activity.getBookSettings().isNightMode()) {
            logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo_cover_night);
        } else {
            logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo_cover);
        }
        if (logoBitmap != null) {
            // The logo is centred horizontally, with everyHor of space under it, and is recycled
            // right after drawing because it is decoded again for each cover render.
            canvas.drawBitmap(logoBitmap, (activity.getPageLayout().pageWidth - logoBitmap.getWidth()) / 2, activity.getPageLayout().availableHeight - logoBitmap.getHeight() - activity.getPageLayout().everyHor, activity.getPageLayout().paintBookTitle);
            logoBitmap.recycle();
        }
    }

    private String formatWordCount(int totalSize) {
        // Integer division plus one, so 0 to 9999 gives 1 and 25000 gives 3; exact multiples of
        // 10000 also get one added, so 20000 gives 3.
        int wans = totalSize / 10000 + 1;
        return String.valueOf(wans) + "万";
    }

    private void drawBackground(Canvas canvas) {
        // Each page starts from a full copy of the background, which erases whatever that bitmap
        // showed before.
        canvas.drawBitmap(baseBitmap, 0, 0, null);
    }

    public void drawPage(Canvas paramCanvas, ChapterPages input) {
        drawPageContent(paramCanvas, input, true);
    }

    public void drawPageContent(Canvas canvas, ChapterPages chapterPages, boolean bookmark) {
        ArrayList<PageLayout> lines = chapterPages.getLines();
        // 如果是插页
        if (lines.size() == 1 && (lines.get(0)).getElementCount() == 1 && ((lines.get(0)).getElement(0) instanceof MediaPageElement)) {
            MediaPageElement insertPage = (MediaPageElement) (lines.get(0)).getElement(0);
            insertPage.drawPage(canvas, activity.getPageLayout().pageWidth, activity.getPageLayout().availableHeight);
            if (bookmark) {
                drawBookmark(canvas, chapterPages);
            }
        } else {
            drawChapterTitle(canvas, chapterPages);
            int lineSize = chapterPages.getLineCount();
            // Touch areas are cleared first because the same ChapterPages is redrawn on every
            // refresh and would otherwise gather duplicate markers.
            chapterPages.clearTouchAreas();
            ChapterInfo chapterInfo = chapterPages.getChapterInfo();
            // The sorted positions for this chapter, looked up by chapter id; when the chapter has
            // none, lines are drawn without markers or paragraph numbers.
            TreeSet<Integer> chapterComments = (TreeSet<Integer>) activity.getPageLayout().getSearchResult().get(chapterInfo.getChapterId());
            // Starts at the chapter offset and grows by each line's text length, so after the
            // addition it is the position at the end of the current line.
            int offset = chapterInfo.getChapterOffset();
            // The long-press hint markers appear only until the preference flag has been stored as
            // true.
            boolean needDrawGuide = !AppPreferences.getAppFlagBoolean("tease.longpress.cuide.show", false);
            for (int i = 0; i < lineSize; i++) {
                PageLayout line = chapterPages.getLine(i);
                if (line == null) {
                    continue;
                }
                offset += line.getTextLength();
                line.drawUnderlines(canvas, activity.getPageLayout().textPaint);
                // 没有字的行（章末留下的空行）不属于哪一段：长按选字时跳过它
                line.setLayoutLocked(line.getElementCount() == 0);
                if (chapterComments == null) {
                    continue;
                }

                int index = TeaseUtils.indexOfPosition(chapterComments, offset);
                // 本行所在段落的序号：长按评论和段落文字按它找段落；没有字的行没有段落
                line.setLineNumber(line.getElementCount() > 0 ? activity.getPageLayout().findIndex(chapterInfo.getChapterId(), offset) : -1);
                // A line at or past the chapter size that matches no position takes index
                // chapterComments.size(), one past the last stored position.
                if (index == -1 && offset >= chapterInfo.getSize()) {
                    index = chapterComments.size();
                }
                // 没有字的行（章末留下的空行）不画：段末的标记在它前面那一行上
                if (index != -1 && line.getElementCount() > 0) {
                    int teaseCount = TeaseWindow.getInstance().getDanMuValue(chapterInfo.getChapterId(), index);
                    // The copied paint keeps marker drawing from changing the shared textPaint
                    // used for body text.
                    Paint clonePaint = new Paint(activity.getPageLayout().textPaint);
                    // The bubble is anchored at the right edge of the line's last element and the
                    // bottom of the line, clamped to the right margin.
                    float linePosition = line.getElement(line.getElementCount() - 1).getX() + line.getElement(line.getElementCount() - 1).getWidth();
                    RectF position = TeaseUtils.computeBubbleRect(linePosition, line.getHeight() + line.getTop(), activity.getPageLayout().pageWidth - activity.getPageLayout().rightMargin);
                    ParagraphInfo pInfo = new ParagraphInfo();
                    pInfo.setBookId(chapterInfo.getBookID());
                    pInfo.setChapterId(chapterInfo.getChapterId());
                    pInfo.setParagraphId(index);
                    // A count above zero shows a clickable number; with no comments, a hint marker
                    // is drawn instead, but only while the guide flag is unset.
                    if (teaseCount > 0) {
                        ClickMarker txtMarker = new ClickMarker(position, pInfo);
                        txtMarker.drawLabel("" + teaseCount, canvas, clonePaint);
                        // The rect is moved down by the barrage height after the label is drawn
                        // and before the marker becomes a touch area; dispatchTouch later tests
                        // touch areas against the raw down coordinates.
                        position.offset(0, TeaseWindow.getInstance().getBarrageHeight());
                        chapterPages.addTouchArea(txtMarker);
                    } else if (needDrawGuide) {
                        LongPressMarker txtMarker = new LongPressMarker(position, pInfo);
                        txtMarker.drawLabel("?", canvas, clonePaint);
                        position.offset(0, TeaseWindow.getInstance().getBarrageHeight());
                        chapterPages.addTouchArea(txtMarker);
                    }
                }
            }
            drawFooter(canvas, chapterPages);
            if (bookmark) {
                drawBookmark(canvas, chapterPages);
            }
        }
    }

    // 画书签
    private void drawBookmark(Canvas canvas, ChapterPages chapterPage) {
        try {
            boolean hasBookmark = chapterPage.isBookmarked();
            // A bookmarked page shows the icon unless it is at offset 0 of a chapter of type -1.
            // For example, offset 0 with type 0 still shows it.
            if (hasBookmark && (chapterPage.getChapterInfo().getChapterOffset() != 0 || -1 != chapterPage.getChapterInfo().getChapterType())) {
                // The icon sits at the top edge, 20 dp in from the right; isBookmarkTouched uses
                // the same box.
                canvas.drawBitmap(bookmarkBitmap, (activity.getPageLayout().pageWidth - bookmarkBitmap.getWidth())
                        - AppUtil.dpToPx(20), 0, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 计算章节标题下方正文的起始位置
    public void measureChapterBottom(ChapterInfo info) {
        // Repeats drawChapterTitle's layout arithmetic without drawing, only to set chapterBottom.
        String chapterName = info.getChapterName();
        float SIZE = activity.getPageLayout().pageWidth - 2 * activity.getPageLayout().leftMargin;
        // Characters per title line, assuming each character is one text size wide. For example,
        // 960 px of usable width and 60 px text give 16.
        int MaxLineWords = (int) (SIZE / activity.getPageLayout().titlePaint.getTextSize());
        float y3 = (float) (activity.getPageLayout().headTop + activity.getPageLayout().headInter + 3.24 * activity.getPageLayout().lineGap);
        float textSize = activity.getPageLayout().titlePaint.getTextSize();

        // A 20-character name at 16 per line gives ceil(1.25) = 2 lines, capped at 3; only an
        // empty name gives 0.
        int chapterLineCount = (int) Math.ceil(chapterName.length() * 1.0 / (MaxLineWords));
        int MaxRowChapter = 3;
        if (chapterLineCount > MaxRowChapter) {
            chapterLineCount = MaxRowChapter;
        }
        float[] charLineY = new float[MaxRowChapter];
        if (chapterLineCount == 0) {
            y3 = y3 + textSize + 1.3f * activity.getPageLayout().lineGap;
        } else {
            for (int i = 0; i < chapterLineCount; i++) {
                if (i == 0) {
                    charLineY[i] = textSize;
                } else {
                    charLineY[i] = charLineY[i - 1] + (activity.getPageLayout().lineGap + textSize);
                }
            }
            y3 = charLineY[chapterLineCount - 1] + y3 + 1.3f * activity.getPageLayout().lineGap;
        }
        // The body starts 2.5 line gaps below the underline position.
        chapterBottom = y3 + 2.5f * activity.getPageLayout().lineGap;
    }

    // 绘制章节名称
    public void drawChapterTitle(Canvas canvas, ChapterPages page) {
        String chapterName = page.getChapterInfo().getChapterName();
        try {
            String title;
            // The large title and underline are drawn only on the first page (offset 0) of a
            // type-0 chapter; the small running header at the end is drawn on every text page.
            if (page.getChapterInfo().getChapterOffset() == 0 && page.getChapterInfo().getChapterType() == 0) {
                title = chapterName;
                // Repeated because one replaceAll pass leaves pairs behind: four spaces become
                // two, then one, and three spaces become two, then one.
                while (title.contains("  ")) {
                    title = title.replaceAll("  ", " ");
                }
                title = AppUtil.formatName(title);
                float SIZE = activity.getPageLayout().pageWidth - 2 * activity.getPageLayout().leftMargin;
                int MaxLineWords = (int) (SIZE / activity.getPageLayout().titlePaint.getTextSize());
                float y3 = (float) (activity.getPageLayout().headTop + activity.getPageLayout().headInter + 3.24 * activity.getPageLayout().lineGap);
                float textSize = activity.getPageLayout().titlePaint.getTextSize();

                int chapterLineCount = (int) Math.ceil(title.length() * 1.0 / (MaxLineWords));
                int MaxRowChapter = 3;
                if (chapterLineCount > MaxRowChapter) {
                    chapterLineCount = MaxRowChapter;
                }
                float[] charLineY = new float[MaxRowChapter];
                float lineY;
                if (chapterLineCount == 0) {
                    lineY = 1.3f * activity.getPageLayout().lineGap + (y3 + textSize);
                } else {
                    for (int i = 0; i < chapterLineCount; i++) {
                        if (i == 0) {
                            charLineY[i] = textSize;
                        } else {
                            charLineY[i] = charLineY[i - 1] + (activity.getPageLayout().lineGap + textSize);
                        }
                    }
                    lineY = 1.3f * activity.getPageLayout().lineGap + (charLineY[chapterLineCount - 1] + y3);
                }

                //章名分行
                ArrayList<String> list = new ArrayList<String>();
                int num = 0;
                // Splits into at most three lines of MaxLineWords characters. When the third line
                // would still be too long, it keeps MaxLineWords - 1 characters and adds an
                // ellipsis; for example, 50 characters at 16 per line give 16, 16 and 15 plus
                // "...".
                for (int j = 0 ; j < MaxRowChapter;j++){
                    if(!(title.length() > MaxLineWords && j < MaxRowChapter - 1)){
                        if(title.length() > MaxLineWords){
                            num = MaxLineWords - 1;
                            title = title.substring(0,num) + "...";
                        }
                        list.add(title);
                        break;
                    }else {
                        list.add(title.substring(0,MaxLineWords));
                        title = title.substring(MaxLineWords);
                    }
                }
                for (int j = 0; j < list.size(); j++) {
                    canvas.drawText(list.get(j), activity.getPageLayout().leftMargin, charLineY[j] + y3, activity.getPageLayout().titlePaint);
                }
                //章名的横线
                activity.getPageLayout().titlePaint.setStrokeWidth(AppUtil.dpToPx(1));
                canvas.drawLine(activity.getPageLayout().leftMargin, lineY, activity.getPageLayout().pageWidth
                        - activity.getPageLayout().rightMargin, lineY, activity.getPageLayout().titlePaint);
                // Updates the shared body start position for this layout, 3.62 line gaps below the
                // underline.
                chapterBottom = 3.62f * activity.getPageLayout().lineGap + lineY;
            } else {
                title = chapterName;
            }

            if (title.length() > ((activity.getPageLayout().pageWidth - activity.getPageLayout().everyHor)
                    / activity.getPageLayout().headInter)) {
                String shortTitle = title.substring(0, (int) ((activity.getPageLayout().pageWidth - activity.getPageLayout().everyHor)
                        / activity.getPageLayout().headInter)) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The running header keeps 20 characters plus an ellipsis and is drawn slightly above
        // headTop + headInter.
        if (!TextUtils.isEmpty(chapterName) && chapterName.length() > 20) {
            chapterName = chapterName.substring(0, 20) + "...";
        }
        activity.getPageLayout().headerPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(chapterName, activity.getPageLayout().leftMargin, activity.getPageLayout().headTop + activity.getPageLayout().headInter - AppUtil
                .dpToPx(2), activity.getPageLayout().headerPaint);
    }

    // 绘制下方工具栏
    private void drawFooter(Canvas canvas, ChapterPages chapterPages) {
        Rect tmpRect = null;
        activity.getPageLayout().footerPaint.setTextAlign(Paint.Align.RIGHT);

        // Right-aligned page counter "startIndex/endIndex" at the right margin, on the footer
        // baseline.
        canvas.drawText(chapterPages.startIndex + "/" + chapterPages.endIndex, activity.getPageLayout().pageWidth
                - activity.getPageLayout().rightMargin, activity.getPageLayout().availableHeight - activity.getPageLayout().footBot, activity.getPageLayout().footerPaint);
        activity.getPageLayout().footerPaint.setTextAlign(Paint.Align.LEFT);

        // The battery outline is 16 by 8 dp, with its bottom on the footer baseline and its left
        // edge at the left margin.
        int powerWidth = AppUtil.dpToPx(16);
        int powerHeight = AppUtil.dpToPx(8);
        int powerLeft = (int) activity.getPageLayout().leftMargin;
        int powerTop = (int) (activity.getPageLayout().availableHeight - activity.getPageLayout().footBot) - powerHeight;
        int powerTipWidth = AppUtil.dpToPx(2);
        int powerTipHeight = AppUtil.dpToPx(3);
        int powerStrokeWidth = AppUtil.dpToPx(1);
        activity.getPageLayout().footerPaint.setStrokeWidth(1);
        activity.getPageLayout().footerPaint.setAntiAlias(true);
        activity.getPageLayout().footerPaint.setStyle(Paint.Style.STROKE);
        tmpRect = new Rect(powerLeft, powerTop, powerLeft + powerWidth, powerTop + powerHeight);

        canvas.drawRect(tmpRect, activity.getPageLayout().footerPaint);
        // The fill width is proportional to the level. For example, at 50% with 48 px wide and a 3
        // px stroke, it runs from left + 3 to left + 3 + 24 - 6, which is 18 px; a level of 0
        // skips the fill.
        float powerValue = BookActivity.batteryLevel / 100f;
        activity.getPageLayout().footerPaint.setStyle(Paint.Style.FILL);
        if (powerValue != 0)
            // 绘制电池电量
            canvas.drawRect(new Rect(powerLeft + powerStrokeWidth, powerTop + powerStrokeWidth, powerLeft
                    + powerStrokeWidth + (int) (powerValue * powerWidth) - powerStrokeWidth * 2, powerTop + powerStrokeWidth
                    + powerHeight - powerStrokeWidth * 2), activity.getPageLayout().footerPaint);
        // 绘制电池形状
        tmpRect = new Rect(powerLeft + powerWidth, powerTop + powerHeight / 2 - powerTipHeight / 2, powerLeft
                + powerWidth + powerTipWidth, powerTop + powerHeight / 2 - powerTipHeight / 2 + powerTipHeight);
        // The tip is 2 by 3 dp, centred vertically on the outline's right side, and the clock text
        // starts 5 dp right of it.
        canvas.drawRect(tmpRect, activity.getPageLayout().footerPaint);
        canvas.drawText(AppUtil.getTimeString(), tmpRect.right + AppUtil.dpToPx(5), activity.getPageLayout().availableHeight
                - activity.getPageLayout().footBot, activity.getPageLayout().footerPaint);


        RectF textRect = new RectF(tmpRect);
        // A negative inset grows the tip rect to about MarkerBase.totalSize square around the
        // tip's centre, and the offset then moves it so it sits near the horizontal middle of the
        // page.
        textRect.inset((tmpRect.right - tmpRect.left - MarkerBase.totalSize) / 2, (tmpRect.bottom - tmpRect.top - MarkerBase.totalSize) / 2);

        textRect.offset(activity.getPageLayout().pageWidth / 2 - tmpRect.left, 0);

        //边框
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(activity.getPageLayout().footerPaint.getColor());
        paint.setTextSize(AppUtil.dpToPx(10));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        String title;
        // The barrage toggle is drawn filled with the close label while the barrage is on, and
        // outlined with the open label while it is off.
        if (TeaseWindow.getInstance().isDanMuOn()) {
            title = getResources().getString(R.string.tease_close);
            paint.setStyle(Paint.Style.FILL);
        } else {
            title = getResources().getString(R.string.tease_open);
            paint.setStyle(Paint.Style.STROKE);
        }
        MarkerBase txtMarker = new RoundRectMarker(textRect);
        txtMarker.drawLabel(title, canvas, paint);
        // Shifted by the barrage height before it is registered, in the same way as the paragraph
        // markers.
        textRect.offset(0, TeaseWindow.getInstance().getBarrageHeight());
        chapterPages.addTouchArea(txtMarker);
    }

    // 是否点击了屏幕中央区域
    public boolean isCenterTouched(MotionEvent event) {
        // Splits the touch into a 3 by 3 grid. The column comes from pageWidth and the row from
        // TeaseWindow's offsetX, and only cell (1, 1) counts; for example, x 540 in 1080 px gives
        // column 1.
        int x = (int) (3f * event.getX() / activity.getPageLayout().pageWidth);
        int y = (int) (3f * event.getY() / TeaseWindow.getInstance().offsetX);
        return (y == 1 && x == 1);
    }

    public boolean isBookmarkTouched(MotionEvent event) {
        ChapterPages page = activity.getReadingController().getCurrentPages();
        // Reads the current pages without a null check and tests only bookmarked pages, using the
        // same box that drawBookmark paints.
        if (page.isBookmarked()) {
            float eventX = event.getX();
            float eventY = event.getY();
            if (eventX > activity.getPageLayout().pageWidth - bookmarkBitmap.getWidth() - AppUtil.dpToPx(20)
                    && eventX < activity.getPageLayout().pageWidth - AppUtil.dpToPx(20)
                    && eventY > 0
                    && eventY < bookmarkBitmap.getHeight()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            lastEvent = event;
            // Each early exit below returns true, so the whole gesture is consumed without
            // reaching the flip logic.
            if (activity.freeEndView.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (dragging) {
                return true;
            }
            if (activity.pullDownShowing) {
                return true;
            }
            // A tap during auto page stops it, as in the local reader.
            if (activity.isAutoPaging()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    activity.stopAutoPage();
                    AppUtil.showToast("已退出自动翻页", false);
                }
                return true;
            }
            // In alternate menu mode every ACTION_DOWN toggles the menu, opening it when no dialog
            // is showing and closing all dialogs otherwise.
            if (activity.isAlternateMenuMode()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !activity.getDialogManager().isAnyDialogShowing()) {
                    activity.getDialogManager().showMenu(false);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getDialogManager().isAnyDialogShowing()) {
                    activity.getDialogManager().closeAllMenus(true);
                }
                return true;
            }
            // With a dialog open, the down position is still recorded, and the release only closes
            // the menus.
            if (activity.getDialogManager().isAnyDialogShowing()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    activity.getDialogManager().closeAllMenus(true);
                }
                return true;
            }
            boolean clicked = false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDown = true;
                    touchIdle = false;
                    // In type-0 chapters the centre cell and the bookmark icon get their own
                    // flags, and the bookmark preference is reset; other chapter types only mark a
                    // pending centre tap.
                    if (activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0) {
                        AppPreferences.setAppFlagBoolean("isOFFBookMarkKey", false);
                        if (isCenterTouched(event)) {
                            bookmarkTapped = true;
                            handleTouchDown(event.getX(), event.getY());
                        } else if (isBookmarkTouched(event)) {
                            bookmarkAreaTouched = true;
                            handleTouchDown(event.getX(), event.getY());
                        } else {
                            handleTouchDown(event.getX(), event.getY());
                        }
                    } else {
                        if (isCenterTouched(event)) {
                            bookmarkTapPending = true;
                        }
                        handleTouchDown(event.getX(), event.getY());
                    }
                    // Removing before posting keeps just one long-press check pending, timed from
                    // this down.
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable, longPressTimeout);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isSelectionShowing()) {
                        return true;
                    }
                    // The straight-line distance from the down point. For example, dx 6 and dy 8
                    // give 10, which at a slop of 10 px does not yet count as movement.
                    float movePageDistance = (float) Math.hypot((event.getX() - downX), (event.getY
                            () - downY));
                    if (flipDragging || movePageDistance > touchSlop) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    if (dropdownPending) {
                        settingsView.handleTouch(event);
                    } else if (!flipDragging && movePageDistance <= touchSlop && event.getEventTime() -
                            event.getDownTime() > longPressTimeout) {
                        if (activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0) {
                            handler.removeCallbacks(longPressRunnable);
                            showSelectionPopup();
                        }
                    } else if (bookmarkTapped) {
                        if (movePageDistance > touchSlop) {
                            bookmarkTapped = false;
                        }
                    } else if (bookmarkTapPending) {
                        if (movePageDistance > touchSlop) {
                            bookmarkTapPending = false;
                        }
                    } else if (bookmarkAreaTouched) {
                        if (movePageDistance > touchSlop) {
                            bookmarkAreaTouched = false;
                        }
                    } else if (touchDown) {
                        float pageMoveX = Math.abs(event.getX() - downX);
                        float pageMoveY = event.getY() - downY;
                        // Almost no horizontal movement with a downward drag of at least touchSlop
                        // opens the pull-down settings in type-0 chapters while the barrage is
                        // off.
                        if (!flipDragging && pageMoveX < touchSlop && pageMoveY >= touchSlop) {
                            if (activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0 && !TeaseWindow.getInstance().isDanMuOn()) {
                                dropdownPending = true;
                                showSettingsPopup();
                                // A copy of the current event, relabelled as ACTION_DOWN, lets
                                // settingsView start its own gesture from this point.
                                MotionEvent downEvent = MotionEvent.obtain(event);
                                downEvent.setAction(MotionEvent.ACTION_DOWN);
                                settingsView.handleTouch(downEvent);
                            }
                        } else {
                            if (!flipDragging) {
                                // In each flip mode, a horizontal move beyond touchSlop starts the
                                // drag; later moves go straight to handleTouchMove.
                                switch (activity.getBookSettings().getFlipPageModel()) {
                                    case 0: {
                                        if (pageMoveX > touchSlop) {
                                            flipDragging = true;
                                            handleTouchMove(event.getX(), event.getY());
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (pageMoveX > touchSlop) {
                                            flipDragging = true;
                                            handleTouchMove(event.getX(), event.getY());
                                        }
                                        break;
                                    }
                                    default: {
                                        if (pageMoveX > touchSlop) {
                                            flipDragging = true;
                                            handleTouchMove(event.getX(), event.getY());
                                        }
                                        break;
                                    }
                                }
                            } else {
                                handleTouchMove(event.getX(), event.getY());
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touchIdle = true;
                    handler.removeCallbacks(longPressRunnable);
                    // touchDown is set only by a down that reached the switch, so a release
                    // without such a down does nothing here.
                    if (touchDown) {
                        ChapterPages currentPage = activity.getReadingController().getCurrentPages();
                        touchDown = false;
                        if (isSelectionShowing()) {
                            // When no popup was ever created, the stale selection view is dropped
                            // so isSelectionShowing turns false for the next gesture.
                            if (catalogPopup == null) {
                                catalogView = null;
                            }
                            return true;
                        } else if (bookmarkTapped) {
                            bookmarkTapped = false;
                            // Touch areas such as markers and the barrage toggle are tested first,
                            // at the down point, before the centre tap opens the menu.
                            if (currentPage.dispatchTouch(downX, downY, this)) {
                                return true;
                            }
                            if (activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0) {
                                PageElement firstEle = currentPage.getLine(0).getElement(0);
                                // An undownloaded media page on top takes the tap itself, so the
                                // menu does not open over it.
                                if ((firstEle instanceof MediaPageElement) && !((MediaPageElement) firstEle).isDownloaded()) {
                                    return firstEle.onTouchEvent(event);
                                }
                                activity.getDialogManager().showMenu(false);
                            }
                        } else if (bookmarkAreaTouched) {
                            bookmarkAreaTouched = false;
                            if (activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0) {
                                // Toggles the bookmark and re-renders with the existing chapter
                                // data, so the icon appears or disappears at once.
                                activity.getReadingController().toggleBookmark(true);
                                updatePages(false);
                            }
                        } else if (dropdownPending) {
                            dropdownPending = false;
                            if (activity.getReadingController().getCurrentPages().getChapterInfo().getChapterType() == 0) {
                                activity.pullDownShowing = true;
                                settingsView.handleTouch(event);
                            }
                        } else if (flipDragging) {
                            // A drag ends at the release point, so the release position decides
                            // the final flip direction.
                            handleTouchUp(event.getX(), event.getY());
                        } else {
                            if (currentPage.dispatchTouch(downX, downY, this)) {
                                return true;
                            }
                            if (currentPage != null) {
                                int elementSize;
                                PageElement element;
                                // A placeholder page hands the tap to its media element first.
                                if (currentPage.isPlaceholderPage()) {
                                    element = currentPage.getLine(0).getElement(0);
                                    if (element instanceof MediaPageElement) {
                                        clicked = ((MediaPageElement) element).onTouchEvent(event);
                                        if (clicked) {
                                            return true;
                                        }
                                    }
                                }
                                // 点击到插页
                                for (int i = 0; i < currentPage.getLineCount(); i++) {
                                    PageLayout line = currentPage.getLine(i);
                                    if (!(downY >= line.getTop() && downY <= line.getTop() + line.getHeight())) {
                                        continue;
                                    }
                                    elementSize = line.getElementCount();
                                    for (int j = 0; j < elementSize; j++) {
                                        PageElement ele = line.getElement(j);
                                        if (!(downX >= ele.getX() && downX <= ele.getX() + ele.getWidth())) {
                                            continue;
                                        }
                                        if (ele instanceof MediaPageElement) {
                                            clicked = ((MediaPageElement) ele).onTouchEvent(event);
                                            if (clicked) {
                                                return true;
                                            }
                                        } else {
                                            if (ele.getText() != null && ele.getText().length() > 0) {
                                                activity.openLink(ele.getText());
                                                return true;
                                            }
                                        }
                                        break;
                                    }
                                    break;
                                }
                                if (bookmarkTapPending) {
                                    bookmarkTapPending = false;
                                    AppPreferences.setAppFlagBoolean("isOFFBookMarkKey", true);
                                    activity.getDialogManager().showMenu(false);
                                    clicked = true;
                                }
                            }
                            // A tap that nothing else consumed becomes a tap flip at the down
                            // point.
                            if (!clicked) {
                                handleTouchUp(downX, downY);
                            }
                        }
                        flipDragging = false;
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, exceptions included, so the view keeps getting the rest of
        // each gesture.
        return true;
    }

    private boolean handleTouchDown(float eventX, float eventY) {
        // Clears the per-gesture flip state before the animator sees the down, so a refusal from
        // the previous gesture does not carry over.
        dragging = false;
        downX = eventX;
        downY = eventY;
        flipping = false;
        flipRequested = false;
        pageAnimator.onTouchDown(eventX, eventY);
        return true;
    }

    private boolean handleTouchMove(float eventX, float eventY) {
        // Once a flip has been refused in this gesture, moves are ignored, because no neighbour
        // bitmap exists to animate.
        if (!flipRequested && prepareFlip(eventX, eventY)) {
            pageAnimator.onTouchMove(eventX, eventY);
        }
        return true;
    }

    private boolean handleTouchUp(float eventX, float eventY) {
        // When prepareFlip succeeds, the animator finishes the flip and dragging blocks input
        // meanwhile; otherwise the content is loaded in the last refused direction.
        if (!flipRequested && prepareFlip(eventX, eventY)) {
            dragging = true;
            pageAnimator.onTouchUp(eventX, eventY);
        } else {
            dragging = false;
            loadAdjacentChapter(lastFlipForward);
        }
        return true;
    }

    private boolean prepareFlip(float eventX, float eventY) {
        try {
            // The direction is picked once per gesture; after startFlip succeeds, flipping stays
            // true and later calls return true directly.
            if (!flipping) {
                boolean flipForward;
                switch (activity.getBookSettings().getFlipPageModel()) {
                    case 0: {
                        // Mode 0 splits the page into halves. In the left half, a drag to the
                        // right goes back and a drag to the left goes forward; a tap goes back
                        // unless left-flip mode is on and the tap is not from flipPage. In the
                        // right half, everything goes forward except a drag to the right.
                        int region = (int) (2f * eventX / activity.getPageLayout().pageWidth);
                        switch (region) {
                            case 0:
                                if (eventX - downX > touchSlop) {
                                    flipForward = false;
                                } else if (eventX - downX < -touchSlop) {
                                    flipForward = true;
                                } else {
                                    if (activity.getBookSettings().isLeftFlipPageMode() && !flipInProgress) {
                                        flipForward = true;
                                    } else {
                                        flipForward = false;
                                    }
                                }
                                if (!startFlip(flipForward)) {
                                    return false;
                                }
                                break;
                            case 1:
                                if (!startFlip(!(eventX - downX > touchSlop))) {
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 1: {
                        // Mode 1 takes the drag direction first, whatever the side. For example, a
                        // down at 800 and an event at 600 give -200, which is below -touchSlop, so
                        // it goes forward.
                        if (eventX - downX > touchSlop) {
                            flipForward = false;
                        } else if (eventX - downX < -touchSlop) {
                            flipForward = true;
                        } else {
                            int i = (int) (2f * eventX / activity.getPageLayout().pageWidth);
                            switch (i) {
                                case 0:
                                    if (activity.getBookSettings().isLeftFlipPageMode() && !flipInProgress) {
                                        flipForward = true;
                                    } else {
                                        flipForward = false;
                                    }
                                    if (!startFlip(flipForward)) {
                                        return false;
                                    }
                                    break;
                                case 1:
                                    if (!startFlip(true)) {
                                        return false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // A tap breaks out of the mode switch here, so only drags reach the
                            // startFlip below.
                            break;
                        }
                        if (!startFlip(flipForward)) {
                            return false;
                        }
                        break;
                    }
                    default: {
                        int region = (int) (2f * eventX / activity.getPageLayout().pageWidth);
                        switch (region) {
                            case 0:
                                if (eventX - downX > touchSlop) {
                                    flipForward = false;
                                } else if (eventX - downX < -touchSlop) {
                                    flipForward = true;
                                } else {
                                    if (activity.getBookSettings().isLeftFlipPageMode() && !flipInProgress) {
                                        flipForward = true;
                                    } else {
                                        flipForward = false;
                                    }
                                }
                                if (!startFlip(flipForward)) {
                                    return false;
                                }
                                break;
                            case 1:
                                if (!startFlip(!(eventX - downX > touchSlop))) {
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception is logged, and the method still reports success.
            e.printStackTrace();
        }
        return true;
    }

    private boolean startFlip(boolean forward) {
        // Records the requested direction before checking whether the neighbour bitmap exists.
        this.flipForward = forward;
        if (forward) {
            if (nextBitmap != null) {
                flipping = true;
                pageAnimator.setDirection(forward);
                return true;
            }
            // With no bitmap to animate, the direction and flipRequested are stored so that
            // handleTouchUp calls loadAdjacentChapter instead.
            lastFlipForward = forward;
            flipRequested = true;
            dragging = false;
            return false;
        } else {
            // While the pay panel shows, the page under it is the one a back turn goes to: no flip.
            if (prevBitmap != null && !activity.isPayShowing()) {
                flipping = true;
                pageAnimator.setDirection(forward);
                return true;
            }
            lastFlipForward = forward;
            flipRequested = true;
            dragging = false;
            return false;
        }
    }

    /**
     * Loads content when no neighbour page is cached. Going forward inside a type-0 chapter
     * resumes one character past the current page end. At the chapter end, or in other chapter
     * types, it moves to the next chapter number, and going backward moves to the previous chapter
     * number, or, while the pay panel covers the current page, uncovers that page.
     */
    private void loadAdjacentChapter(boolean forward) {
        ChapterPages nextPage = activity.getReadingController().getCurrentPages();
        // Without current pages, the controller's current chapter is reloaded: type 0 at its
        // stored offset, types -1 and 1 from offset 0, each with its own flags.
        if (nextPage == null) {
            ChapterInfo info = activity.getReadingController().getCurrentChapter();
            if (info.getChapterType() == 0) {
                activity.loadChapter(info.getChapterNum(), info.getBookID(), info.getChapterOffset(), true, false);
            } else if (-1 == info.getChapterType()) {
                activity.loadChapter(info.getChapterNum(), info.getBookID(), 0, true, false);
            } else if (1 == info.getChapterType()) {
                activity.loadChapter(info.getChapterNum(), info.getBookID(), 0, true, true);
            }
            return;
        }
        int chapterNumber = nextPage.getChapterInfo().getChapterNum();

        if (forward) {
            ChapterInfo info = nextPage.getChapterInfo();
            if (info.getChapterType() == 0) {
                if (nextPage.isAtEnd()) {
                    // Moving on to the next chapter passes an empty book id and offset 0.
                    activity.loadChapter(chapterNumber + 1, "", 0, true, false);
                } else {
                    // The offset passed is the page's start offset plus the chapter offset, within
                    // the same chapter number.
                    activity.loadChapter(info.getChapterNum(), info.getBookID(), (nextPage.getStartOffset() + info.getChapterOffset()), true, false);
                }
            } else {
                activity.loadChapter(chapterNumber + 1, "", 0, true, false);
            }
        } else if (activity.isPayShowing()) {
            // 购买入口盖着的页就是往回翻到的页：收起入口，回到这一页的章节
            activity.getReadingController().setCurrentChapter(nextPage.getChapterInfo().cloneChapterinfo());
            activity.onPageTurned();
        } else {
            // Going back loads the previous chapter number with flags that differ from the forward
            // loads.
            activity.loadChapter(chapterNumber - 1, "", 0, false, true);
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        // The free-end screen blocks every key except back, and back is tracked before normal
        // handling goes on.
        if (activity.freeEndView.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (activity.freeEndView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            TrackingEvents.trackEvent("reader_freeend_back");
        }
        try {
            // Keys are ignored while a finger is down, so a key cannot start a flip during a touch
            // gesture.
            if (touchDown) {
                return true;
            }
            if (isSelectionShowing()) {
                dismissSelectionPopup();
                return true;
            }
            // Back or menu during an animated flip aborts it and reports the page as unchanged.
            if ((pageAnimator != null) && dragging && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
                pageAnimator.abortAnimation();
                dragging = false;
                onPageChanged(false);
                return true;
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        // A key press only records back; the release acts on it only when the
                        // press was seen here.
                        backKeyPressed = true;
                        return true;
                    }
                    case KeyEvent.KEYCODE_VOLUME_UP: {
                        // Returning true marks the volume key as handled when volume flipping is
                        // on; false leaves it to the caller.
                        if (activity.getBookSettings().isFilpVolume()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    case KeyEvent.KEYCODE_VOLUME_DOWN: {
                        if (activity.getBookSettings().isFilpVolume()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        if (backKeyPressed) {
                            // The font dialog is closed through the sub-menu path, any other
                            // dialog closes all menus, and with nothing open the log is flushed
                            // before exiting or asking to exit.
                            if (activity.getDialogManager().isFontDialogShowing()) {
                                activity.onBackFromSubMenu();
                                activity.getDialogManager().dismissFontDialog();
                            } else if (activity.getDialogManager().isAnyDialogShowing()) {
                                activity.getDialogManager().closeAllMenus(true);
                                return true;
                            } else {
                                LogWriter.INSTANCE.flush();

                                if (activity.canExitDirectly()) {
                                    activity.exitReader();
                                } else if (activity.freeEndView.getVisibility() == View.VISIBLE) {
                                    activity.freeEndHelper.active = false;
                                    activity.exitReader();
                                } else {
                                    activity.getDialogManager().showExitDialog(activity);
                                }
                                // The exit paths return false and skip the reset below, so
                                // backKeyPressed stays true.
                                return false;
                            }
                        }
                        backKeyPressed = false;
                        return true;
                    }
                    case KeyEvent.KEYCODE_VOLUME_UP: {
                        if (activity.getBookSettings().isFilpVolume()) {
                            // Volume up flips back and volume down flips forward, but only with no
                            // flip running and no dialog showing.
                            if ((!dragging && !activity.getDialogManager().isAnyDialogShowing() && !activity.getDialogManager().isFontDialogShowing())) {
                                flipPage(false);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                    case KeyEvent.KEYCODE_VOLUME_DOWN: {
                        if (activity.getBookSettings().isFilpVolume()) {
                            if ((!dragging && !activity.getDialogManager().isAnyDialogShowing() && !activity.getDialogManager().isFontDialogShowing())) {
                                flipPage(true);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                    case KeyEvent.KEYCODE_MENU: {
                        ChapterPages currentPage = activity.getReadingController().getCurrentPages();
                        // The menu key toggles the menu only in type-0 chapters while the font
                        // dialog is closed.
                        if (currentPage.getChapterInfo().getChapterType() == 0 && !activity.getDialogManager().isFontDialogShowing()) {
                            if (activity.getDialogManager().isAnyDialogShowing()) {
                                activity.getDialogManager().closeAllMenus(true);
                            } else {
                                if (activity.isAlternateMenuMode()) {
                                    activity.getDialogManager().showMenu(false);
                                } else {
                                    activity.getDialogManager().showMenu(false);
                                }
                            }
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void flipPage(boolean forward) {
        try {
            // Simulates a tap: the down and up come at the same point, so prepareFlip sees no drag
            // and goes by region. Setting flipInProgress keeps left-flip mode from turning a
            // backward tap forward.
            flipInProgress = true;
            float flipEventX = 0;
            float downRightX = 0;
            switch (activity.getBookSettings().getFlipPageModel()) {
                case 0: {
                    if (forward) {
                        // Forward taps two edge margins in from the right and backward two in from
                        // the left. For example, at 1080 px with a 144 px margin, x = 792 lands in
                        // the right half (forward) and x = 288 in the left half (back).
                        flipEventX = activity.getPageLayout().pageWidth - edgeMargin * 2;
                        downRightX = TeaseWindow.getInstance().offsetX - edgeMargin;
                    } else {
                        flipEventX = edgeMargin * 2;
                        downRightX = TeaseWindow.getInstance().offsetX - edgeMargin;
                    }
                    break;
                }
                case 1: {
                    if (forward) {
                        flipEventX = activity.getPageLayout().pageWidth - edgeMargin * 2;
                        downRightX = TeaseWindow.getInstance().offsetX - edgeMargin;
                    } else {
                        flipEventX = edgeMargin * 2;
                        downRightX = TeaseWindow.getInstance().offsetX - edgeMargin;
                    }
                    break;
                }
                default: {
                    if (forward) {
                        flipEventX = activity.getPageLayout().pageWidth - edgeMargin * 2;
                        downRightX = TeaseWindow.getInstance().offsetX - edgeMargin;
                    } else {
                        flipEventX = edgeMargin * 2;
                        downRightX = TeaseWindow.getInstance().offsetX - edgeMargin;
                    }
                    break;
                }
            }
            handleTouchDown(flipEventX, downRightX);
            handleTouchUp(flipEventX, downRightX);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so that an exception cannot leave later real taps treated as
            // synthetic.
            flipInProgress = false;
        }
    }

    // 显示设置控制面板
    public void showSettingsPopup() {
        // Does nothing when the popup is already showing; the settings view is kept, but a new
        // PopupWindow is made on each call.
        if ((settingsPopup != null) && settingsPopup.isShowing()) {
            return;
        }
        if (settingsView == null) {
            settingsView = new SettingsView(activity, this);
        }
        settingsPopup = new PopupWindow(settingsView, (int) activity.getPageLayout().pageWidth,
                (int) activity.getPageLayout().availableHeight);
        // Placed at the left, topY plus the barrage height down, covering the page size.
        settingsPopup.showAtLocation(this, Gravity.LEFT | Gravity.TOP, 0,
                activity.getPageLayout().topY + TeaseWindow.getInstance().getBarrageHeight());
        // An extra update() call is made only below API level 24.
        if (Build.VERSION.SDK_INT < 24) {
            settingsPopup.update();
        }
        settingsPopup.setOnDismissListener(new ChapterPopupDismissListener(this));
    }

    public boolean isSettingsPopupShowing() {
        return ((settingsPopup != null) && settingsPopup.isShowing());

    }

    public void pauseSettings() {
        // Clears the pull-down state and remembers whether a settings popup was ever created; the
        // reference stays set after dismissal, so a dismissed popup also counts.
        dropdownPending = false;
        activity.pullDownShowing = false;
        if (settingsPopup != null) {
            settingsWasShowing = true;
        } else {
            settingsWasShowing = false;
        }
    }

    public void resumeSettings() {
        if (settingsWasShowing) {
            settingsWasShowing = false;
            // Consumes the flag and runs the cleanup task 100 ms later on the handler.
            handler.postDelayed(new DismissCleanupTask(this), 100L);
        }
    }

    public void showSelectionPopup() {
        // A new selection view is built for each long press, and the popup is shown only when that
        // view reports a selection.
        catalogView = new ReaderSelectionView(activity, this, new ReaderCallbackAdapter(this));
        if (catalogView.hasSelection) {
            catalogPopup = new PopupWindow(catalogView, (int) activity.getPageLayout().pageWidth, (int) activity.getPageLayout().availableHeight);
            catalogPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (Build.VERSION.SDK_INT < 24) {
                catalogPopup.update();
            }
            catalogPopup.setOnDismissListener(new MenuPopupDismissListener(this));
            // finishSelection runs after the popup has been shown and its dismiss listener set.
            catalogView.finishSelection();
        }

    }

    public boolean isSelectionShowing() {
        // A selection view without a selection also counts as showing, which blocks moves and key
        // handling until ACTION_UP clears it.
        return (((catalogView != null) && !catalogView.hasSelection) || ((catalogPopup != null) && catalogPopup.isShowing()));
    }

    public void dismissSelectionPopup() {
        if (catalogPopup != null) {
            // Dropping the reference after dismissal makes isSelectionShowing depend only on
            // catalogView again.
            catalogPopup.dismiss();
            catalogPopup = null;
        }
    }

    public void releaseBitmaps() {
        try {
            // Once these run, renderPage can no longer copy a background, so
            // createBackgroundBitmaps has to run before pages are rendered again.
            recycleBookmarkBitmap();
            recycleBaseBitmap();
            recyclePageBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycleBaseBitmap() {
        if (baseBitmap != null) {
            // Set to null after recycling, so repeated calls do nothing and null checks elsewhere
            // see that the bitmap is gone.
            baseBitmap.recycle();
            baseBitmap = null;
        }
    }

    public void recycleBookmarkBitmap() {
        if (bookmarkBitmap != null) {
            bookmarkBitmap.recycle();
            bookmarkBitmap = null;
        }
    }

    /**
     * Each bitmap is recycled and its reference cleared, and a garbage collection is then
     * requested.
     */
    public void recyclePageBitmaps() {
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (prevBitmap != null) {
            prevBitmap.recycle();
            prevBitmap = null;
        }

        if (nextBitmap != null) {
            nextBitmap.recycle();
            nextBitmap = null;
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        System.gc();
    }

    public void setCallback(CallBackInterface cbi) {
        callback = cbi;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("surfaceDestroyed");
        AppUtil.log("surfaceDestroyed");
        // Unless the activity is finishing, the GL view's onResume runs before the base
        // surfaceDestroyed handling.
        if (!activity.isFinishing()) {
            AppUtil.log("GLSurfaceView onResume");
            super.onResume();
        }
        super.surfaceDestroyed(holder);
    }

    /**
     * Called with true after updatePages has handed new bitmaps to the animator, and with false
     * after a key aborts a running flip.
     */
    public abstract void onPageChanged(boolean dataUpdated);

    /**
     * Called by refreshTheme after the backgrounds have been rebuilt for the new theme.
     */
    public abstract void onLayoutChanged();
}
