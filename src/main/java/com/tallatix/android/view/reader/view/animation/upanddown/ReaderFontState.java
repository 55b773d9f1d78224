/*
 * Holds one shared set of layout numbers for every line. apply recomputes them from the settings
 * and the screen size, and every caller reads the new values because all of them use the single
 * instance.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Paint;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.reader.view.marker.MarkerBase;

/**
 * 上下滚动排版用的字号、画笔和行高，按阅读设置算出，各行共用。
 */
public class ReaderFontState {

    private static final ReaderFontState instance = new ReaderFontState();

    /** 正文字号（像素） */
    public int fontSize;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 一行的宽度 */
    public int width;
    /** 普通行的高度（字高加行距） */
    public int lineHeight;
    /** 章节第一行（标题下）的高度 */
    public int firstLineHeight;
    /** 一屏的高度，也是封面的高度 */
    public int pageHeight;
    /** 字间距 */
    public int charGap;

    public static ReaderFontState getInstance() {
        return instance;
    }

    /**
     * 按设置和屏幕大小重算
     */
    public void apply(BookSettingInfo settings, int screenWidth, int screenHeight) {
        fontSize = AppUtil.dpToPx((float) settings.getFontSize());
        textPaint.setTextSize(fontSize);
        textPaint.setColor(settings.getFontColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // titlePaint copies textPaint first and then changes its size, weight and alignment;
        // reversing the order would lose those changes.
        titlePaint.set(textPaint);
        titlePaint.setTextSize(fontSize * 1.3f);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        int margin = AppUtil.dpToPx(22);
        // The line width is the screen width minus 22 dp on each side.
        width = screenWidth - margin * 2;
        float[] spacing = {0.4f, 0.7f, 0.9f, 1.1f};
        int space = settings.getLineSpace();
        // Line-space settings 0 to 3 pick a spacing factor, and any other value falls back to
        // index 1 (0.7). For example, a 48 px font at index 2 gives 48 + (int) 43.2 = 91 px per
        // line and a character gap of 48 / 10 = 4.
        if (space < 0 || space >= spacing.length) {
            space = 1;
        }
        lineHeight = fontSize + (int) (fontSize * spacing[space]);
        firstLineHeight = lineHeight + MarkerBase.totalSize;
        pageHeight = screenHeight;
        charGap = Math.max(1, fontSize / 10);
    }
}
