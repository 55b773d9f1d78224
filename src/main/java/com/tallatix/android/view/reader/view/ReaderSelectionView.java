/*
 * Full-page overlay that selects text in the reader. The constructor builds a starting selection
 * from the page view's last touch: the block of lines between two lines marked wrapped. It also
 * takes bitmaps, theme colours and the current pages from the activity. onDraw paints the saved
 * page bitmap, the highlight rows, the page content again and then two handles. A touch down
 * decides whether the start or the end is dragged, moves shift startLine/startChar or
 * endLine/endChar, and lifting the finger rebuilds selectedText and opens a popup. The popup's
 * share, copy and comment listeners read selectedText, activity and callback directly.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.CharElement;
import com.tallatix.android.view.reader.element.PageElement;
import com.tallatix.android.view.reader.element.PageLayout;
import com.tallatix.android.view.reader.element.TextElement;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.lightnovel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Overlay that lets the user select text on the current page by dragging two handles,
 * and offers share, copy and comment actions for the selected text.
 */
@NBSInstrumented
public class ReaderSelectionView extends View {
    /**
     * Reference to the page view's base bitmap; drawSelection paints it first on every frame,
     * under the highlight.
     */
    private Bitmap pageBitmap = null; //the background bitmap
    private Paint backgroundPaint = null;

    /**
     * Holds the page view's bookmark bitmap, not a battery image; drawBookmark places it at the
     * top right.
     */
    private Bitmap batteryBitmap = null;
    /**
     * The highlight colour comes from column 2 of the theme's select-style row, and the handle
     * colour (next field) from column 1.
     */
    private Paint selectionPaint = null;
    private Paint handlePaint = null; //paint object for mark
    /**
     * Clock format used by drawFooter for the 24-hour time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * field for view selection
     */
    String selectedText = "";

    /**
     * Page y of the first selected row. For a wrapped start line it is moved down by extraLineGap
     * - fontSizePx so the highlight skips the gap above the line.
     */
    private float selectTop = 0;
    // the select region's top Y, default 0f
    private float selectBottom = 0;   //the select region's bottom Y, default 0f
    /**
     * Extra pixels (from 5dp) added below each highlight row and beyond the handle bars.
     */
    private float handleSize = AppUtil.dpToPx(5);

    /**
     * vertical offset of the handle bitmap, default 2
     */
    private int handleOffsetY = AppUtil.dpToPx(2);
    /**
     * Size of the decoded handle bitmap, used to centre it on its bar.
     */
    private int handleWidth = 0, handleHeight = 0;

    /**
     * Set on touch down: true when the touch is above selectBottom, so moves change the start;
     * otherwise they change the end.
     */
    private boolean dragUpper = false;

    /**
     * the area to draw
     */
    public ChapterPages pageLayout = null;  //the page

    /**
     * Height of the start row, reduced in the same way as selectTop for wrapped lines; it sizes
     * the first highlight row and the start bar.
     */
    private float lineHeight = 0;          //default 0f
    /**
     * Height of the end row; selectBottom - endLineHeight gives the top of the last highlight row
     * and of the end bar.
     */
    private float endLineHeight = 0;      //default 0f

    /**
     * define the line number of the select region's top
     */
    int startLine = 0;
    /**
     * define the start char index of the select region's top, default 0
     */
    private int startChar = 0;
    /**
     * define the line number of the select region's bottom
     */
    private int endLine = 0;
    /**
     * define the end char index of the select region's bottom, default 0;
     */
    private int endChar = 0;

    /**
     * Package-visible so the popup listeners can read it; it supplies layout metrics, settings,
     * the current pages and the reader view.
     */
    BookActivity activity;
    /**
     * The share, comment and copy listeners call update() once they have acted on the selection.
     */
    PageUpdateCallback callback;

    /**
     * Decoded for the current theme in setupSelection and recycled in release().
     */
    private Bitmap handleBitmap; //the handle bitmap

    /**
     * True only when the last touch down landed within the tolerance band around the selection;
     * only then does ACTION_UP finish the selection.
     */
    private boolean selectionActive = false;  //if the selection looks valid, default false
    /**
     * Horizontal distance a move must cover from downX before the handles shift.
     */
    private int touchSlop;

    /**
     * Holds -1 until the first ACTION_DOWN stores its x.
     */
    private int downX = -1;

    /**
     * if exist a effective select
     */
    public boolean hasSelection = true;


    /**
     * Frees the handle bitmap this view decoded and closes any open popup.
     */
    public void release() {
        if (handleBitmap != null) {
            handleBitmap.recycle();
            handleBitmap = null;
        }
        dismissPopup();
    }

    /**
     * init the constructor
     *
     * @param act  the reader activity
     * @param page the page view the selection starts from
     */
    public ReaderSelectionView(BookActivity act, ReaderPageView page, PageUpdateCallback c) {
        super(act);
        activity = act;
        // Ensures the framework calls onDraw for this view.
        setWillNotDraw(false);
        this.callback = c;
        // Must come after activity and callback are set, because setupSelection reads layout,
        // settings and pages through activity.
        setupSelection(page);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * This constructor sets no selection state: activity, pageLayout and the bitmaps stay null.
     */
    public ReaderSelectionView(Context context) {
        super(context);
    }


    /**
     * Scans the lines from top to bottom, treating wrapped lines as block boundaries. The start is
     * the last wrapped line at or before the touched line; the end is the line before the next
     * wrapped line, or the last line. Any exception is printed, leaving the fields as far as they
     * had been set.
     */
    private void setupSelection(ReaderPageView pageview) {
        try {


            boolean selectionfound = false;

            PointF point = new PointF(pageview.lastEvent.getRawX(), pageview.lastEvent.getRawY());
            // The raw y is reduced by the barrage height before it is compared with line
            // positions.
            point.y -= TeaseWindow.getInstance().getBarrageHeight();
            batteryBitmap = pageview.bookmarkBitmap;
            pageBitmap = pageview.baseBitmap;


            selectionPaint = new Paint();
            backgroundPaint = new Paint(activity.getPageLayout().textPaint);

            backgroundPaint.setColor(activity.getBookSettings().getBgColor());

            handlePaint = new Paint();

            pageLayout = activity.getReadingController().getCurrentPages();
            handleThickness = AppUtil.dpToPx(2);
            int theme_style = activity.getBookSettings().getTheme();
            // Night mode overrides the reading theme with row 6 of THEME_SELECT_STYLES. Column 0
            // of a row is the handle drawable, column 1 the handle colour, column 2 the highlight
            // colour.
            if (activity.getBookSettings().isNightMode())
                theme_style = 6; // night mode style
            handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
                    ReaderThemeConfig.THEME_SELECT_STYLES[theme_style][0]);
            handlePaint.setColor(ReaderThemeConfig.THEME_SELECT_STYLES[theme_style][1]);
            selectionPaint.setColor(ReaderThemeConfig.THEME_SELECT_STYLES[theme_style][2]);
            handleWidth = handleBitmap.getWidth();
            handleHeight = handleBitmap.getHeight();

            // The first selection always starts at element 0 of a line.
            this.startLine = 0;
            this.startChar = 0;
            for (int lastLine = 0; lastLine < pageLayout.getLineCount(); lastLine++) {

                // Set before any skip, so if the loop never breaks, endLine ends as the last line.
                this.endLine = lastLine;

                PageLayout currLine = pageLayout.getLine(lastLine);
                if (currLine.isLayoutLocked())
                    continue;
                PageElement currentElement = currLine.getElement(0);
                float curElementTop = activity.getPageLayout().topY + currentElement.getY();

                // A first line that starts below the touch means nothing is found, and
                // hasSelection becomes false further down.
                if (lastLine == 0 && curElementTop > point.y)
                    break;

                if (!selectionfound) {
                    // Keeps moving the block start to the latest wrapped line until the touched
                    // line is reached.
                    if (currLine.isWrapped())
                        this.startLine = lastLine;
                    // The touched line is the first one whose bottom is below the touch. A touch
                    // left of its first element's x, or right of its last element's x, clears
                    // hasSelection but still counts as found.
                    if (curElementTop + currLine.getHeight() > point.y) {
                        if (currLine.getElement(currLine.getElementCount() - 1).getX() < point.x
                                || currLine.getElement(0).getX() > point.x) {
                            hasSelection = false;
                        }
                        selectionfound = true;
                    }
                } else if (currLine.isWrapped() && lastLine - 1 >= this.startLine) {
                    this.endLine = lastLine - 1;
                    break;
                }
            }

            // Moves the start forward and the end backward past locked lines; each loop expects an
            // unlocked line in its direction.
            while (pageLayout.getLine(this.startLine).isLayoutLocked()) {
                startLine++;
            }
            while (pageLayout.getLine(this.endLine).isLayoutLocked()) {
                endLine--;
            }

            if (!selectionfound)
                hasSelection = false;
            if (hasSelection) {
                PageLayout startPageline = pageLayout.getLine(this.startLine);
                PageElement startElement = startPageline.getElement(0);
                // The start edge is the first element's x. For a wrapped line, a gap of 30 and a
                // font of 24 move the top down 6 px and shrink the height by 6.
                selectStartX = startElement.getX();
                selectTop = startElement.getY();
                lineHeight = startPageline.getHeight();
                if (startPageline.isWrapped()) {
                    selectTop += activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx;

                    lineHeight -= activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx;
                }

                PageLayout endPageLine = pageLayout.getLine(this.endLine);
                // endChar is the end line's last element, so the first selection covers whole
                // lines.
                endChar = endPageLine.getElementCount() - 1;
                // Runs after endChar is set, because getSelectedText reads all four bounds.
                selectedText = getSelectedText();
                // The right edge is the last element's x plus its offsetX.
                selectEndX = endPageLine.getElement(endPageLine.getElementCount() - 1).getX() + endPageLine.getElement(endPageLine
                        .getElementCount() - 1).getOffsetX();
                // selectBottom comes from the line's top, while selectTop comes from the first
                // element's y.
                selectBottom = endPageLine.getTop() + endPageLine.getHeight();
                endLineHeight = endPageLine.getHeight();
                // For a wrapped end line, selectBottom moves down only when the selection spans
                // more than one line, but endLineHeight always shrinks.
                if (endPageLine.isWrapped()) {
                    if (this.startLine != this.endLine)
                        selectBottom += activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx;
                    endLineHeight -= activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx;
                }

                invalidateSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left edge of the first selected element and right edge of the last, in page coordinates; a
     * drag updates them.
     */
    private float selectStartX, selectEndX;
    /**
     * Width of the vertical handle bars, set to 2dp in setupSelection.
     */
    private int handleThickness;

    /**
     * onDraw method
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Order matters: the highlight is drawn before the page content so the text stays
            // readable on top of it, and the handles go last, over both.
            drawSelection(canvas);
            activity.getReaderView().drawPageContent(canvas, pageLayout, true);
            drawHandles(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws one rectangle per selected row: one for a single line, two for adjacent lines,
     * otherwise a first row, full middle rows and a last row. Each row reaches handleSize below
     * its bottom.
     */
    private void drawSelection(Canvas canvas) {
        try {
            // A null or recycled page bitmap throws here; the error is ignored so the highlight
            // still draws.
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        } catch (Exception e) {
        }

        int n = this.startLine;
        PageLayout firstPageline = pageLayout.getLine(this.startLine);
        int j = this.endLine;
        PageLayout endPageLine = pageLayout.getLine(this.endLine);
        if (j == n) {

            canvas.drawRect(selectStartX, selectTop, selectEndX, selectBottom + handleSize, this.selectionPaint);
        } else if ((n + 1 == j)) {

            // For two lines, the first row runs from selectStartX to the first line's right edge,
            // and the second from the end line's first element to selectEndX.
            canvas.drawRect(selectStartX, selectTop, firstPageline.getElement(firstPageline.getElementCount() - 1)
                            .getX() + firstPageline.getElement(firstPageline.getElementCount() - 1).getOffsetX()
                    , selectTop + lineHeight + handleSize,
                    this.selectionPaint);

            // A wrapped end line gets the same top shift as selectTop.
            float y = endPageLine.isWrapped() ? endPageLine.getElement(0).getY() + activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx
                    : endPageLine.getElement(0).getY();
            canvas.drawRect(endPageLine.getElement(0).getX(), y, selectEndX, selectBottom + handleSize,
                    this.selectionPaint);

        } else {

            canvas.drawRect(selectStartX, selectTop, firstPageline.getElement(firstPageline.getElementCount() - 1).getX
                    () + firstPageline.getElement(firstPageline.getElementCount() - 1).getOffsetX(), selectTop +
                    lineHeight + handleSize, this.selectionPaint);
            // Middle rows span the whole line, with a height of fontSizePx + handleSize rather
            // than the line's own height.
            for (int i = n + 1; i < j; i++) {

                PageLayout currPageLine = pageLayout.getLine(i);

                if (currPageLine.isLayoutLocked())
                    continue;

                float y = currPageLine.isWrapped() ? currPageLine.getElement(0).getY() + activity.getPageLayout().extraLineGap - activity.getPageLayout()
                        .fontSizePx : currPageLine
                        .getElement(0).getY();
                canvas.drawRect(currPageLine.getElement(0).getX(), y, currPageLine
                        .getElement(currPageLine.getElementCount() - 1).getX() + currPageLine
                        .getElement(currPageLine.getElementCount() - 1).getOffsetX(), y + activity.getPageLayout().fontSizePx + handleSize,
                        this.selectionPaint);
            }

            // The last row's top is taken from selectBottom - endLineHeight, not from the
            // element's y.
            canvas.drawRect(pageLayout.getLine(endLine).getElement(0).getX(), this.selectBottom - endLineHeight, this.selectEndX, selectBottom + handleSize,
                    this.selectionPaint);
        }
    }

    /**
     * Draws the bookmark bitmap 20dp in from the right edge, at the top, when the pages are
     * bookmarked; any failure is printed.
     */
    private void drawBookmark(Canvas canvas, ChapterPages currentLayout) {
        try {
            if (currentLayout.isBookmarked()) {
                canvas.drawBitmap(batteryBitmap, activity.getPageLayout().pageWidth
                        - batteryBitmap.getWidth() - AppUtil.dpToPx(20), 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the page index, clock, battery outline and fill. It changes the shared footer paint's
     * align, stroke and style, and the last style left is FILL.
     */
    private void drawFooter(Canvas canvas, ChapterPages pageLayout) {

        activity.getPageLayout().footerPaint.setTextAlign(Paint.Align.LEFT);

        // The left-aligned "startIndex/endIndex" counter sits at the left margin, on a baseline
        // footBot above availableHeight.
        canvas.drawText(pageLayout.startIndex + "/" + pageLayout.endIndex, activity.getPageLayout().leftMargin,
                activity.getPageLayout().availableHeight - activity.getPageLayout().footBot, activity.getPageLayout().footerPaint);
        activity.getPageLayout().footerPaint.setTextAlign(Paint.Align.RIGHT);

        // The right-aligned clock sits at the right margin on the same baseline.
        canvas.drawText(timeFormat.format(new Date()),
                activity.getPageLayout().pageWidth - activity.getPageLayout().rightMargin,
                activity.getPageLayout().availableHeight - activity.getPageLayout().footBot, activity.getPageLayout().footerPaint);

        int batteryWidth = AppUtil.dpToPx(16);
        int batteryHeight = AppUtil.dpToPx(8);
        // The battery outline sits 52dp left of the right margin, with its bottom on the footer
        // baseline.
        int left = (int) (activity.getPageLayout().pageWidth - activity.getPageLayout().rightMargin - AppUtil.dpToPx(52));
        int top = (int) (activity.getPageLayout().availableHeight - activity.getPageLayout().footBot) - batteryHeight;
        int powerWidth = AppUtil.dpToPx(2);
        int powerHeight = AppUtil.dpToPx(3);

        int strokeWidth = AppUtil.dpToPx(1);

        //draw border
        activity.getPageLayout().footerPaint.setStrokeWidth(1);

        activity.getPageLayout().footerPaint.setAntiAlias(true);

        // STROKE draws the outline; FILL is set again below for the level and the terminal.
        activity.getPageLayout().footerPaint.setStyle(Paint.Style.STROKE);

        final Rect rect = new Rect(left, top, left + batteryWidth, top + batteryHeight);
        canvas.drawRect(rect, activity.getPageLayout().footerPaint);

        //draw battery
        float percent = (float) BookActivity.batteryLevel / 100;

        activity.getPageLayout().footerPaint.setStyle(Paint.Style.FILL);

        // A level of 0 draws no fill. Otherwise the fill is inset by the stroke: a 16 px battery
        // at 50% with a 1 px stroke gives a fill 6 px wide.
        if (percent != 0) {
            final Rect rect1 = new Rect(left + strokeWidth, top + strokeWidth, left + strokeWidth + (int) (batteryWidth * percent) - 2 * strokeWidth,
                    top + batteryHeight - strokeWidth);
            canvas.drawRect(rect1, activity.getPageLayout().footerPaint);
        }

        //draw power
        final Rect rect2 = new Rect(left + batteryWidth, top + batteryHeight / 2 - powerHeight / 2, left + batteryWidth + powerWidth,
                top + batteryHeight / 2 - powerHeight / 2 + powerHeight);
        // The terminal nub is powerWidth wide and centred vertically on the outline's right side.
        canvas.drawRect(rect2, activity.getPageLayout().footerPaint);
    }

    /**
     * Draws the two selection handles.
     */
    private void drawHandles(Canvas canvas) {
        // The start bar ends at selectStartX and runs from handleSize above selectTop to
        // handleSize below the start row. Its bitmap is centred on the bar and sits above
        // selectTop by its height minus handleOffsetY.
        canvas.drawRect(selectStartX - handleThickness, selectTop - handleSize,
                selectStartX, selectTop + lineHeight + handleSize,
                this.handlePaint);
        // draw the start handle
        canvas.drawBitmap(handleBitmap, selectStartX - handleThickness / 2 - handleWidth / 2,
                selectTop - handleHeight + handleOffsetY, this.handlePaint);

        // The end bar starts at selectEndX and runs from the end row's top to 2*handleSize below
        // selectBottom. Its bitmap is centred below the bar.
        canvas.drawRect(selectEndX, selectBottom - endLineHeight, selectEndX + handleThickness, selectBottom + handleSize * 2,
                this.handlePaint);
        // draw end handle
        canvas.drawBitmap(handleBitmap, selectEndX + handleThickness / 2 - handleWidth / 2,
                selectBottom + handleSize - handleOffsetY, this.handlePaint);
    }

    /**
     * Joins the elements from (startLine, startChar) to (endLine, endChar), both ends included. A
     * CharElement adds one character and a TextElement its content; other elements add nothing.
     * Locked lines are skipped only when more than one line is selected.
     */
    private String getSelectedText() {
        StringBuffer buf = new StringBuffer();
        int n = this.startLine;
        int m = this.startChar;
        int j = this.endLine;
        int k = this.endChar;
        if (j == n) {
            PageLayout pagelineX = pageLayout.getLine(n);
            // If startChar is greater than endChar on one line, the loop does not run and the
            // result is empty.
            for (int p = m; p <= k; p++) {
                if (pagelineX.getElement(p) instanceof CharElement) {
                    CharElement textChar = (CharElement) pagelineX.getElement(p);
                    buf.append(textChar.getCharacter());
                } else if (pagelineX.getElement(p) instanceof TextElement) {
                    TextElement textChar = (TextElement) pagelineX.getElement(p);
                    buf.append(textChar.getContent());
                }
            }
        } else {
            for (int i = n; i <= j; i++) {
                PageLayout pageline = pageLayout.getLine(i);
                if (pageline.isLayoutLocked())
                    continue;
                if (i == n) {
                    // The first line runs from startChar to its end, the last line (next branch)
                    // from 0 to endChar, and lines in between are taken whole.
                    for (int p = m; p < pageline.getElementCount(); p++) {
                        if (pageline.getElement(p) instanceof CharElement) {
                            CharElement textChar = (CharElement) pageline.getElement(p);
                            buf.append(textChar.getCharacter());
                        } else if (pageline.getElement(p) instanceof TextElement) {
                            TextElement textChar = (TextElement) pageline.getElement(p);
                            buf.append(textChar.getContent());
                        }
                    }
                } else if (i == j) {
                    for (int p = 0; p <= k; p++) {
                        if (pageline.getElement(p) instanceof CharElement) {
                            CharElement textChar = (CharElement) pageline.getElement(p);
                            buf.append(textChar.getCharacter());
                        } else if (pageline.getElement(p) instanceof TextElement) {
                            TextElement textChar = (TextElement) pageline.getElement(p);
                            buf.append(textChar.getContent());
                        }
                    }
                } else {
                    for (int p = 0; p < pageline.getElementCount(); p++) {
                        if (pageline.getElement(p) instanceof CharElement) {
                            CharElement textChar = (CharElement) pageline.getElement(p);
                            buf.append(textChar.getCharacter());
                        } else if (pageline.getElement(p) instanceof TextElement) {
                            TextElement textChar = (TextElement) pageline.getElement(p);
                            buf.append(textChar.getContent());
                        }
                    }
                }

            }
        }
        return buf.toString();
    }


    /**
     * the touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With no pages or no lines, the event is consumed and nothing changes.
            if (activity.getReadingController().getCurrentPages() == null || activity.getReadingController().getCurrentPages().getLineCount() == 0)
                return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    handleTouchDown(event);
                    // A down outside the band closes the reader view's popup and returns false, so
                    // this view gets no further events of that gesture.
                    if (!selectionActive) {
                        activity.getReaderView().dismissSelectionPopup();
                        selectionActive = false;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting after an active down rebuilds the text and shows the popup; the flag
                    // is cleared in either case.
                    if (selectionActive) {
                        finishSelection();
                    }

                    selectionActive = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only horizontal travel is checked: with a slop of 16, a move 10 px sideways
                    // changes nothing, even if it is far vertically.
                    if (Math.abs(event.getX() - downX) > touchSlop)
                        handleTouchMove(event);
                    break;
                default:
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    private void handleTouchDown(MotionEvent event) {

        // Closes the menu so it does not stay up while a handle is dragged.
        dismissPopup();
        int y = (int) event.getY();

        // The tolerance is 30 px times AppUtil.getScale(), or 30 px when the scale is not
        // positive; a scale of 3 accepts touches from selectTop-90 to selectBottom+90.
        float scale = 1f;
        if (AppUtil.getScale() > 0)
            scale = AppUtil.getScale();

        if (y < selectBottom + 30 * scale && y > selectTop - 30 * scale)
            selectionActive = true;

        // Any touch above selectBottom, even above the selection, drags the start; a touch at or
        // below it drags the end.
        if (y < selectBottom) {
            dragUpper = true;
        } else {
            dragUpper = false;
        }
    }


    /**
     * Moves the end when dragUpper is false and the start otherwise, then redraws. The y is
     * clamped first, so the end never goes above selectTop and the start never goes below
     * selectBottom.
     */
    private void handleTouchMove(MotionEvent event) {
        dismissPopup();
        float srcX = event.getX();
        float srcY = event.getY();
        int i;

        if (!dragUpper) {
            float y = 0;
            if (srcY < selectTop) {
                srcY = selectTop;
            }
            // Scans lines from the bottom up; the first unlocked line whose top is at or above the
            // touch becomes endLine.
            for (i = pageLayout.getLineCount() - 1; i >= 0; i--) {
                PageLayout pageline = pageLayout.getLine(i);
                if (pageline.isLayoutLocked())
                    continue;
                y = pageline.getTop();
                if (srcY >= y) {
                    this.endLine = i;
                    this.selectBottom = pageline.getTop() + pageline.getHeight();
                    if (this.startLine == i) {
                        // On the start line, the end can't come before startChar; if the start is
                        // on the line's last element, or the touch is left of the next element,
                        // the end collapses onto startChar.
                        if (this.startChar == pageline.getElementCount() - 1) {
                            PageElement ftext = pageline.getElement(this.startChar);
                            selectEndX = ftext.getX() + ftext.getOffsetX();
                            this.endChar = this.startChar;
                        } else if (srcX < (pageline.getElement(this.startChar + 1)).getX()) {
                            PageElement ftext = pageline.getElement(this.startChar);
                            selectEndX = ftext.getX() + ftext.getOffsetX();
                            this.endChar = this.startChar;
                        } else {
                            // Picks the rightmost element after startChar whose x is at or left of
                            // the touch. With x values 0, 20, 40, 60, startChar 1 and a touch at
                            // 45, endChar is 2.
                            for (int j = pageline.getElementCount() - 1; j > this.startChar; j--) {
                                PageElement ftext = pageline.getElement(j);
                                if (srcX >= ftext.getX()) {
                                    selectEndX = ftext.getX() + ftext.getOffsetX();
                                    this.endChar = j;
                                    break;
                                }
                            }
                        }
                    } else if (pageline.getElementCount() > 0) {
                        PageElement edgeText = pageline.getElement(0);
                        if (srcX <= edgeText.getX()) {
                            selectEndX = edgeText.getX() + edgeText.getOffsetX();
                            this.endChar = 0;
                        } else {
                            for (int j = pageline.getElementCount() - 1; j >= 0; j--) {
                                PageElement ftext = pageline.getElement(j);
                                if (srcX >= ftext.getX()) {
                                    selectEndX = ftext.getX() + ftext.getOffsetX();
                                    this.endChar = j;
                                    break;
                                }
                            }
                        }
                    } else {
                        // A line with no elements puts the end at the left margin.
                        this.selectEndX = activity.getPageLayout().leftMargin;
                        this.endChar = 0;
                    }
                    break;
                }
            }
        } else {
            // The start cannot be dragged below the current bottom of the selection.
            if (srcY > this.selectBottom) {
                srcY = this.selectBottom;
            }
            // y holds the bottom of the previous unlocked line, starting at -1, so each line owns
            // the band from the previous bottom (exclusive) to its own bottom (inclusive).
            float y = -1;
            for (int i2 = 0; i2 < pageLayout.getLineCount(); i2++) {
                PageLayout pageline = pageLayout.getLine(i2);
                if (pageline.isLayoutLocked())
                    continue;
                if (srcY > y
                        && srcY <= pageline.getTop() + pageline.getHeight()) {
                    this.selectTop = pageline.getTop();
                    lineHeight = pageline.getHeight();
                    // Applies the same wrapped-line adjustment as setupSelection.
                    if (pageline.isWrapped()) {
                        selectTop += activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx;
                        lineHeight -= activity.getPageLayout().extraLineGap - activity.getPageLayout().fontSizePx;
                    }

                    this.startLine = i2;
                    if (this.endLine == i2) {
                        // On the end line, the start can't pass endChar: at endChar 0, or with a
                        // touch right of the previous element's right edge, it collapses onto
                        // endChar.
                        if (this.endChar == 0) {
                            this.selectStartX = pageline.getElement(this.endChar).getX();
                            this.startChar = this.endChar;
                        } else {
                            PageElement leftText = pageline.getElement(this.endChar - 1);
                            if (srcX > leftText.getX() + leftText.getOffsetX()) {
                                this.selectStartX = pageline.getElement(this.endChar).getX();
                                this.startChar = this.endChar;
                            } else {
                                // right edge of the previous element
                                float prevTextX = -1;
                                // Finds the element before endChar whose span, from the previous
                                // right edge (exclusive) to its own right edge (inclusive), holds
                                // the touch. With right edges 20, 40, 60 and a touch at 30,
                                // startChar is 1.
                                for (int j = 0; j < this.endChar; j++) {
                                    PageElement ftext = pageline.getElement(j);
                                    float textX = ftext.getX();
                                    float nextTextX;
                                    nextTextX = textX + ftext.getOffsetX();
                                    if (srcX > prevTextX && srcX <= nextTextX) {
                                        this.selectStartX = textX;
                                        this.startChar = j;
                                        break;
                                    }
                                    prevTextX = nextTextX;
                                }
                            }
                        }
                    } else if (pageline.getElementCount() > 0) {
                        PageElement edgeText = pageline.getElement(pageline.getElementCount() - 1);
                        // On another line, a touch at or right of the last element's x selects
                        // that element; otherwise the same span search runs over the whole line.
                        if (srcX >= edgeText.getX()) {
                            this.selectStartX = edgeText.getX();
                            this.startChar = pageline.getElementCount() - 1;
                        } else {
                            // right edge of the previous element
                            float prevTextX = -1;
                            for (int j = 0; j < pageline.getElementCount(); j++) {
                                PageElement ftext = pageline.getElement(j);
                                float textX = ftext.getX();
                                float nextTextX;
                                nextTextX = textX + ftext.getOffsetX();
                                if (srcX > prevTextX && srcX <= nextTextX) {
                                    this.selectStartX = textX;
                                    this.startChar = j;
                                    break;
                                }
                                prevTextX = nextTextX;
                            }
                        }
                    } else {
                        // A line with no elements starts the selection at the left margin.
                        this.selectStartX = activity.getPageLayout().leftMargin;
                        this.startChar = 0;
                    }
                    break;
                }
                y = pageline.getTop() + pageline.getHeight();
            }
        }

        // Redraws after every move, even if no bound changed.
        invalidateSelection();
    }

    public void finishSelection() {
        // Rebuilt from the current bounds before the popup opens, because the popup listeners read
        // this field.
        this.selectedText = getSelectedText();

        showPopupMenu();
    }


    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * At most one popup is kept; showPopupMenu replaces it and dismissPopup clears it.
     */
    private PopupWindow popupWindow;

    /**
     * Where the menu is placed relative to the selection; only TOP changes the layout that is
     * inflated.
     */
    enum PopupPosition {
        TOP, CENTER, BOTTOM
    }


    private void showPopupMenu() {

        PopupPosition popupPosition = PopupPosition.BOTTOM;

        // By default the menu goes 10dp below the selection, shifted by the barrage height.
        int offY = (int) this.selectBottom + AppUtil.dpToPx(10)
                + TeaseWindow.getInstance().getBarrageHeight();

        // If the 55dp below would pass TeaseWindow.offsetX, the menu moves to 60dp above
        // selectTop. If that lands within 10dp of the top, it is centred at offsetX/2 - 30dp.
        // Example at density 1 with no barrage: offsetX 1000 and selectBottom 980 give 990+55 >
        // 1000, so the menu goes above.
        if (offY + AppUtil.dpToPx(65 - 10) > TeaseWindow.getInstance().offsetX) {
            offY = (int) (this.selectTop - AppUtil.dpToPx(50 + 10))
                    + TeaseWindow.getInstance().getBarrageHeight();
            popupPosition = PopupPosition.TOP;
            if (offY < AppUtil.dpToPx(10) + TeaseWindow.getInstance().getBarrageHeight()) {
                popupPosition = PopupPosition.CENTER;
                offY = (int) (TeaseWindow.getInstance().offsetX / 2.0F - AppUtil.dpToPx(30))
                        + TeaseWindow.getInstance().getBarrageHeight();

            }
        }


        // Closes any earlier popup before building a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        int layout = popupPosition == PopupPosition.TOP ? R.layout.dialog_selecttext_layout_top
                : R.layout.dialog_selecttext_layout;

        View popupView = LayoutInflater.from(activity).inflate(layout
                , activity.rootLayout, false);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView share = ((TextView) popupView.findViewById(R.id.dialog_selecttext_layout_btn_1));
        TextView copy = ((TextView) popupView.findViewById(R.id.dialog_selecttext_layout_btn_2));
        View dingtendency = popupView.findViewById(R.id.dialog_selecttext_layout_btn_tease);
        // Sets the background alpha to 250 out of 255.
        popupView.findViewById(R.id.dialog_selecttext_layout_upon).getBackground().setAlpha(250);
        // Each listener holds this view and reads selectedText, activity and callback when tapped.
        share.setOnClickListener(new ShareClickListener(this));
        copy.setOnClickListener(new CopyClickListener(this));
        dingtendency.setOnClickListener(new CommentClickListener(this));
        // offY is relative to the page, so the page layout's topY is added to place the window.
        popupWindow.showAtLocation(activity.rootLayout,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offY + activity.getPageLayout().topY);
        if (Build.VERSION.SDK_INT < 24)
            popupWindow.update();
    }


    /**
     * postInvalidate queues the redraw on the UI thread, so this may be called from any thread.
     */
    public void invalidateSelection() {
        this.postInvalidate();
    }


}
