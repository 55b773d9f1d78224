/*
 * A placeholder drawn entirely in onDraw: a white background, a centred icon, a main line of text,
 * optional sub lines split on "#", and an optional rounded button. Content lives in SparseArrays
 * keyed by the STATE_ constants. setState copies one state's icon and texts into the fields onDraw
 * reads, and the constructor calls it once so a drawable is set before the first draw.
 * onTouchEvent tracks a tap and reports the state to an OnButtonClickListener, along with whether
 * the last drawn button rectangle was hit.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tallatix.lightnovel.R;

/*
 * 状态View
 */
public class TDStatusView extends View {

    /**
     * The values are 16, 32, 48, 64 and 80, used only as distinct map keys; LOADING's 48 equals
     * EMPTY|ERROR, so they cannot be tested as independent bits.
     */
    public static final int STATE_EMPTY = 1 << 4;
    public static final int STATE_ERROR = STATE_EMPTY << 1;
    public static final int STATE_LOADING = STATE_ERROR + STATE_EMPTY;
    public static final int STATE_COPYRIGHT = STATE_EMPTY << 2;
    public static final int STATE_OFFLINE = (STATE_EMPTY << 2) + STATE_EMPTY;

    private static final int TEXT_PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG;
    private static final int NO_VALUE = -1;
    /**
     * Sub text is split with String.split, which reads this as a regex; "#" has no special meaning
     * there, so "A#B" draws two lines.
     */
    private static final String SUB_SEPARATOR = "#";
    private static final int DEFAULT_BUTTON_COLOR = 0xffffb85b;
    private static final int PRESSED_BUTTON_COLOR = 0xccffb85b;
    private static final int BUTTON_PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG;
    private final TextPaint mainPaint = new TextPaint(TEXT_PAINT_FLAGS);
    private final TextPaint subPaint = new TextPaint(TEXT_PAINT_FLAGS);
    private final Paint buttonPaint = new StatusTextPaint(this, BUTTON_PAINT_FLAGS);
    private final Rect mainTextBounds = new Rect();
    private final Rect subTextBounds = new Rect();
    private final Rect buttonTextBounds = new Rect();
    private final RectF buttonRect = new RectF();
    private Drawable icon;
    private String mainText = "";
    private String subText = "";
    private boolean hasButton;
    private int state = NO_VALUE;
    private OnButtonClickListener listener;
    private boolean hasSubText;
    /**
     * These are public and keyed by state, so callers may edit them directly; initStateMaps must
     * fill them before setState or onDraw reads them.
     */
    public SparseIntArray iconResIds;
    public SparseArray<String> mainTexts;
    public SparseArray<String> subTexts;
    public SparseArray<String> buttonTexts;
    private int offsetY = 0; //向上偏移量
    private int buttonColor = DEFAULT_BUTTON_COLOR;
    private int downX = 0;
    private int downY = 0;
    private boolean pressed;
    private int buttonTextFlag;

    private float mainTextSize;
    private float subTextSize;
    private int mainTextColor;
    private int subTextColor;
    private int textSpace;
    private int subTextSpace;
    private boolean showBottomBar;
    private int bottomBarHeight;
    private int buttonWidth;
    private int buttonHeight;
    private int buttonCorners;
    private int touchSlop;
    /**
     * Cached from the first canvas drawn; later draws reuse it even if the view's height changes,
     * until resetCanvasHeight sets it back to 0.
     */
    private int canvasHeight;

    public TDStatusView(Context context) {
        this(context, null);
    }

    public TDStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TDStatusView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        // Attributes are read by index from the styled array, each falling back to a dimension or
        // colour resource, and the array is recycled in finally even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.K);
        try {
            mainTextSize = a.getDimension(0, getResources().getDimension(R.dimen.status_view_text_size));
            subTextSize = a.getDimension(0, getResources().getDimension(R.dimen.status_view_sub_text_size));
            mainTextColor = a.getColor(2, getResources().getColor(R.color.comm_text_h2_color));
            subTextColor = a.getColor(3, getResources().getColor(R.color.comm_text_tip_color));
            textSpace = a.getDimensionPixelOffset(4, getResources().getDimensionPixelOffset(R.dimen.status_view_space));
            subTextSpace = a.getDimensionPixelOffset(5, getResources().getDimensionPixelOffset(R.dimen.status_view_sub_space));
            showBottomBar = a.getBoolean(6, true);
        } finally {
            a.recycle();
        }
        // With the bar hidden, bottomBarHeight stays 0, so onDraw reserves no space for it.
        if (showBottomBar) {
            bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height);
        }
        buttonWidth = getResources().getDimensionPixelOffset(R.dimen.status_view_button_width);
        buttonHeight = getResources().getDimensionPixelOffset(R.dimen.status_view_button_height);
        buttonCorners = getResources().getDimensionPixelOffset(R.dimen.status_view_button_corners);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        // Must run before setState, which looks up the icon and texts in these maps.
        initStateMaps();
        mainPaint.setColor(mainTextColor);
        mainPaint.setTextSize(mainTextSize);
        subPaint.setColor(subTextColor);
        subPaint.setTextSize(subTextSize);

        setState(STATE_EMPTY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("wangwume", "size:" + MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (canvasHeight == 0) {
            canvasHeight = canvas.getHeight();
        }
        canvas.drawColor(Color.WHITE);
        // The main colour is restored on every draw because the button branch below leaves
        // mainPaint set to white.
        mainPaint.setColor(mainTextColor);
        mainPaint.getTextBounds(mainText, 0, mainText.length(), mainTextBounds);
        String[] subs = null;
        if (hasSubText) {
            subs = subText.split(SUB_SEPARATOR);
            subPaint.getTextBounds(mainText, 0, mainText.length(), subTextBounds);
        }

        // Whether a button is drawn is read from the map for the current state on each draw, not
        // from hasButton.
        String buttonText = buttonTexts.get(state);
        boolean buttonEmpty = TextUtils.isEmpty(buttonText);

        int iconW = icon.getIntrinsicWidth();
        int iconH = icon.getIntrinsicHeight();

        int left = (getMeasuredWidth() - iconW) / 2;
        // Icon top is the height left after the icon, main text, one gap and the bottom bar,
        // scaled to two fifths and raised by offsetY. With canvas 1000, icon 200, text 40, gap 20
        // and bar 100, this gives 640, then 640*2/5 = 256; a button of height 80 lifts it to
        // 256-80-20 = 156.
        int top = canvasHeight - iconH - mainTextBounds.height() - textSpace - bottomBarHeight;
        top = top * 2 / 5 - offsetY;
        if (!buttonEmpty) {
            top = top - buttonHeight - textSpace;
        }

        if (hasSubText && subs != null) {
            // Sub lines raise the block further: with two lines, sub text height 30, gap 20 and
            // sub gap 10, top drops by 30+20+10 = 60.
            top = top - subTextBounds.height() - textSpace - subTextSpace * (subs.length - 1);
        }

        // Baseline of the main text, a gap below the icon; continuing the button example,
        // 156+200+20-10+40 = 406.
        int mainY = top + iconH + textSpace - 10 + mainTextBounds.height();

        icon.setBounds(left, top, iconW + left, iconH + top);

        icon.draw(canvas);

        canvas.drawText(mainText,
                getWidth() / 2 - mainTextBounds.width() / 2,
                mainY,
                mainPaint
        );
        if (hasSubText && subs != null) {
            for (int i = 0; i < subs.length; i++) {
                // subY is computed before subTextBounds is re-measured for this line, so each
                // offset uses the height measured just before it; for the first line that is the
                // measurement taken at the top of onDraw.
                int subY = mainY + textSpace + subTextSpace * i +
                        subTextBounds.height() * (i + 1);
                subPaint.getTextBounds(subs[i], 0, subs[i].length(), subTextBounds);
                canvas.drawText(subs[i],
                        getWidth() / 2 - subTextBounds.width() / 2,
                        subY,
                        subPaint
                );
            }
        }
        if (!buttonEmpty) {
            mainPaint.setColor(Color.WHITE);
            mainPaint.getTextBounds(buttonText, 0, buttonText.length(), buttonTextBounds);
            // buttonRect is set here on each draw and is also the hit area for touches, so until a
            // draw with button text it stays empty and contains() returns false.
            int buttonLeft = (getMeasuredWidth() - buttonWidth) / 2;
            int buttonTop = mainY + textSpace;
            int buttonRight = buttonLeft + buttonWidth;
            int buttonBottom = buttonTop + buttonHeight;
            buttonRect.set(buttonLeft, buttonTop, buttonRight, buttonBottom);
            buttonPaint.setColor(buttonColor);
            canvas.drawRoundRect(buttonRect, buttonCorners, buttonCorners, buttonPaint);
            canvas.drawText(buttonText,
                    getWidth() / 2 - buttonTextBounds.width() / 2,
                    buttonTop + buttonHeight / 2 + buttonTextBounds.height() / 2 - 4, //诡异的距离
                    mainPaint
            );
        }

    }

    /**
     * Returns true for every event so the whole gesture, including MOVE and UP, is delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean button = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (buttonRect.contains(downX, downY)) {
                    buttonColor = PRESSED_BUTTON_COLOR;
                    invalidate();
                }
                Log.d("wangwu action:", "MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("wangwu action:", "MotionEvent.ACTION_MOVE" + Math.abs(downX - event.getX()) + "----" + Math.abs(downY - event.getY()) + "--- " + touchSlop);
                // A move past the paging touch slop on either axis cancels the tap; the pressed
                // colour stays until UP.
                if (Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop)
                    pressed = false;
                break;
            case MotionEvent.ACTION_UP:
                Log.d("wangwu action:", "MotionEvent.ACTION_UP");
                // A completed tap anywhere in the view reaches the listener; button is true only
                // if this state has a button and the finger lifted inside its rectangle.
                if (pressed) {
                    if (hasButton) {
                        button = buttonRect.contains(event.getX(), event.getY());
                    }
                    if (listener != null) {
                        listener.onButtonClick(state, button);
                    }
                }
                if (buttonColor != DEFAULT_BUTTON_COLOR) {
                    buttonColor = DEFAULT_BUTTON_COLOR;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                // CANCEL and any other action only clear pressed, leaving buttonColor as it is.
                pressed = false;
                break;
        }

        return true;
    }

    private Drawable getStateIcon(int state) {
        return ActivityCompat.getDrawable(getContext(), iconResIds.get(state));
    }

    private void initStateMaps() {
        iconResIds = new SparseIntArray(5);

        mainTexts = new SparseArray<String>(5);

        buttonTexts = new SparseArray<String>(5);

        subTexts = new SparseArray<String>(5);

        iconResIds.put(STATE_EMPTY, R.drawable.book_comment_reply_none);
        iconResIds.put(STATE_ERROR, R.drawable.book_comment_fail_icon);
        iconResIds.put(STATE_LOADING, R.drawable.batchdownload_loading);
        iconResIds.put(STATE_COPYRIGHT, R.drawable.copyright_expires);
        iconResIds.put(STATE_OFFLINE, R.drawable.book_offline);

        mainTexts.put(STATE_EMPTY, "什么也没有，哭晕在厕所_(:3 」∠)_");
        mainTexts.put(STATE_ERROR, "不怕不怕，点击页面刷新再来！");
        mainTexts.put(STATE_LOADING, "加载撒欢，马上就来...");
        mainTexts.put(STATE_COPYRIGHT, "亲爱的读者，本书版权到期");
        mainTexts.put(STATE_OFFLINE, "亲爱的读者，本书已下线");

        subTexts.put(STATE_COPYRIGHT, "我们还有更多精彩的图书" + SUB_SEPARATOR + "祝你阅读愉快！");
        subTexts.put(STATE_OFFLINE, "我们还有更多精彩的图书" + SUB_SEPARATOR + "祝你阅读愉快！");
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_EMPTY:
                icon = getStateIcon(STATE_EMPTY);
                mainText = mainTexts.get(STATE_EMPTY);
                break;
            case STATE_ERROR:
                icon = getStateIcon(STATE_ERROR);
                mainText = mainTexts.get(STATE_ERROR);
                break;
            case STATE_LOADING:
                icon = getStateIcon(STATE_LOADING);
                mainText = mainTexts.get(STATE_LOADING);
                break;
            case STATE_COPYRIGHT:
                icon = getStateIcon(STATE_COPYRIGHT);
                mainText = mainTexts.get(STATE_COPYRIGHT);
                subText = subTexts.get(STATE_COPYRIGHT);
                break;
            case STATE_OFFLINE:
                icon = getStateIcon(STATE_OFFLINE);
                mainText = mainTexts.get(STATE_OFFLINE);
                subText = subTexts.get(STATE_OFFLINE);
                break;
        }
        hasButton = !TextUtils.isEmpty(buttonTexts.get(this.state));
        hasSubText = !TextUtils.isEmpty(subTexts.get(this.state));
        invalidate();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setStateText(int state, String stateString) {
        setStateIconAndText(state, NO_VALUE, stateString);
    }

    public void setStateIcon(int state, int drawableResId) {
        setStateIconAndText(state, drawableResId, null);
    }

    /**
     * NO_VALUE keeps the icon, and a null or empty string keeps the text. Only the maps change;
     * the icon and mainText fields are not refreshed, so new values show after the next setState
     * for that state.
     */
    public void setStateIconAndText(int state, int drawableResId, String stateString) {
        if (drawableResId != NO_VALUE) {
            iconResIds.put(state, drawableResId);
        }
        if (!TextUtils.isEmpty(stateString)) {
            mainTexts.put(state, stateString);
        }
        invalidate();
    }

    /**
     * Call this after the view's height changes so the next draw reads the canvas height again.
     */
    public void resetCanvasHeight() {
        canvasHeight = 0;
        invalidate();
    }

    public void setButtonText(int state, String buttonText) {
        // Stores the text unless buttonTextFlag equals NO_VALUE; an empty text removes the button.
        // hasButton is recomputed for the current state only, so text set for another state takes
        // effect once that state is set.
        if (buttonTextFlag != NO_VALUE) {
            buttonTexts.put(state, buttonText);
        }
        hasButton = !TextUtils.isEmpty(buttonTexts.get(this.state));
        invalidate();
    }

    /**
     * 设置TDStatusView向上偏移距离
     *
     * @param offsetY 偏移量
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public interface OnButtonClickListener {
        /**
         * state is the state when the tap ended, and button tells whether the tap landed on the
         * button.
         */
        void onButtonClick(int state, boolean button);
    }

}
