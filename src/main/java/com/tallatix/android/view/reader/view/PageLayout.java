/*
 * Turns the book settings and the display size into page geometry and paints for text layout.
 * applySettings recomputes margins, header and footer bands, the text paint and the paints copied
 * from it, column spacing and characters per page. It also writes heights into the shared
 * TeaseWindow instance. Listeners call it after each settings change, before reloading the page,
 * and findIndex queries a small per-key cache of sorted positions.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

import java.util.LinkedHashMap;
import java.util.TreeSet;

public class PageLayout {

    private BookActivity bookActivity;

    public float pageWidth;
    public float contentTop;

    public float contentWidth;
    public float contentHeight;
    public float  contentLeft;
    public float availableHeight;
    public int backgroundColor;
    public Paint textPaint;
    public Paint headerPaint;
    public Paint footerPaint;
    public Paint titlePaint;
    public Paint paintBookTitle;
    public Paint paintShadowAdjust;
    public float  charGap;
    public int fontSizePx;
    public float lineGap;
    public float extraLineGap;
    public float maxCharX;
    public int linesPerPage;
    public float curOffY;
    public int topY;
    public float leftMargin;
    public float everyHor;
    public float rightMargin;
    public int headTop;
    public int headBot;
    public int headY;
    public int headInter;
    public int contentTopMargin;
    public int contentTopOffset;
    public int headStart;
    public int footBot;
    public int footInter;
    /**
     * Both arrays are indexed by settings.getLineSpace(), so the stored line space must lie in
     * 0..3; the middle and large buttons store 2 and 3.
     */
    public final float[] LINE_MULTIPLIERS = {0.4f, 0.7f, 0.9f, 1.1f};
    public final float[] LINE_SPACING_MULTIPLIERS = {2.0f, 2.5f, 3.0f, 3.5f};

    /**
     * Only textPaint exists after construction; the header, footer, title and other derived paints
     * stay null until applySettings runs.
     */
    public PageLayout(BookActivity activity) {
        this.backgroundColor = Color.TRANSPARENT;
        this.charGap = 0;
        this.lineGap = 0;
        this.extraLineGap = 0;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.headerPaint = null;
        this.footerPaint = null;
        this.titlePaint = null;
        this.paintBookTitle = null;
        this.paintShadowAdjust = null;
        this.maxCharX = 0;
        this.linesPerPage = 0;
        this.curOffY = 0;
        this.topY = 0;
        this.leftMargin = 0;
        this.everyHor = 0;
        this.rightMargin = 0;
        this.contentTopMargin = 0;
        this.headTop = 0;
        this.headBot = 0;
        this.headY = 0;
        this.headInter = 0;
        this.contentTopOffset = 0;
        this.headStart = 0;
        this.footBot = 0;
        this.footInter = 0;
        this.bookActivity = activity;
    }

    public void applySettings(BookSettingInfo settings) {
        try {
            // Any exception below is caught and printed, so fields set before the failure keep
            // their new values and later ones keep their old values.
            TeaseWindow temp = TeaseWindow.getInstance();
            if (settings.isStatebar()) {
                this.topY = bookActivity.getStatusBarHeight();
            } else {
                this.topY = 0;
            }
            this.backgroundColor = settings.getBgColor();
            this.pageWidth = bookActivity.getWindowManager().getDefaultDisplay().getWidth();
            // The TeaseWindow singleton receives the display height minus the status bar in
            // offsetX and the status bar height in offsetY; availableHeight is that height less
            // its barrage height.
            temp.offsetX = bookActivity.getWindowManager().getDefaultDisplay().getHeight() - this.topY;
            this.availableHeight = temp.offsetX - temp.getBarrageHeight();
            temp.offsetY = topY;
            // 顶部(头部)
            headTop = AppUtil.dpToPx(17);
            headBot = AppUtil.dpToPx(14);
            headY = AppUtil.dpToPx(120);
            headInter = AppUtil.dpToPx(12);
            // contentTopMargin and contentTopOffset both come to 17 + 12 + 14 dp, since headStart
            // equals headTop and footBot matches headBot.
            contentTopMargin = headTop + headInter + headBot;
            headStart = headTop;
            footBot = AppUtil.dpToPx(14);
            footInter = headInter;
            contentTopOffset = headStart + headInter + footBot;

            this.fontSizePx = AppUtil.dpToPx(settings.getFontSize());
            // Gaps are truncated to whole pixels: with a 48 px font and line space 1, lineGap is
            // (int)33.6 = 33 and extraLineGap is (int)(120 - 33) = 87.
            this.lineGap = (int) (fontSizePx * LINE_MULTIPLIERS[settings.getLineSpace()]);
            this.extraLineGap = (int) (fontSizePx * LINE_SPACING_MULTIPLIERS[settings.getLineSpace()] - lineGap);
            this.leftMargin = AppUtil.dpToPx(22);
            this.rightMargin = AppUtil.dpToPx(22);
            this.textPaint.setTextSize(this.fontSizePx);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setColor(settings.getFontColor());
            paintShadowAdjust = new Paint();
            paintShadowAdjust.setColor(Color.parseColor("#42505050"));
            // Both "default" and a null style fall back to sans-serif; any other name is loaded as
            // a .ttf file under the storage root's font directory.
            if ("default".equals(settings.getFontStyle())) {
                textPaint.setTypeface(Typeface.SANS_SERIF);
            } else {
                try {
                    if (settings.getFontStyle() == null) {
                        textPaint.setTypeface(Typeface.SANS_SERIF);
                    } else {
                        textPaint.setTypeface(Typeface.createFromFile(AppUtil.getStorageRoot()
                                + AppConstants.FONT_DIR + settings.getFontStyle() + ".ttf"));
                    }
                } catch (Exception e) {
                    // A font that fails to load resets the style to "default" and saves the
                    // settings, so later calls use sans-serif while this call keeps the previous
                    // typeface.
                    e.printStackTrace();
                    settings.setFontStyle("default");
                    AppPreferences.saveBookSettings(settings);
                }
            }
            this.everyHor = this.pageWidth * 0.1f;
            // The derived paints are copied from textPaint after its size, colour and typeface are
            // set, so each inherits the chosen typeface.
            this.paintBookTitle = new Paint(this.textPaint);
            this.paintBookTitle.setTextSize(AppUtil.dpToPx(30));
            this.paintBookTitle.setTextAlign(Paint.Align.CENTER);
            this.paintBookTitle.setColor(settings.getFontColor());
            this.titlePaint = new Paint(this.textPaint);
            this.titlePaint.setTextSize((float) (this.textPaint.getTextSize() * 1.3));
            this.titlePaint.setFakeBoldText(true);
            this.headerPaint = new Paint(this.textPaint);
            this.headerPaint.setTextSize(this.headInter);
            this.headerPaint.setColor(settings.getFontColor());
            this.footerPaint = new Paint(this.textPaint);
            this.footerPaint.setTextSize(this.headInter);
            this.footerPaint.setColor(settings.getFontColor());
            this.contentLeft = this.leftMargin;
            this.contentWidth = this.pageWidth - this.leftMargin - this.rightMargin;
            // 列数 = 内容宽 / 字号 - 1
            int columnCount = (int) (contentWidth / fontSizePx - 1.0f);
            // charGap spreads the width the columns leave over across the gaps between them: a
            // 1000 px content width and 48 px font give 19 columns and (1000 - 912) / 18 ≈ 4.9 px.
            charGap = (contentWidth - fontSizePx * columnCount) / (columnCount - 1);
            this.contentHeight = this.availableHeight - headStart - footInter - footBot - headTop - headInter - headBot;
            this.contentTop = contentTopOffset;
            this.maxCharX = contentWidth - fontSizePx;
            // 每页行数 * 每行字数
            linesPerPage = (int) ((contentHeight + lineGap) / (fontSizePx + lineGap)) * (int) (contentWidth / fontSizePx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 装载章节
     *
     * @param chapterInfo 章节实体
     */
    public void loadChapter(ChapterInfo chapterInfo) {
        try {
            // Only chapters numbered above zero are measured; a null chapter or a non-positive
            // number does nothing, and any exception from measuring goes to handleChapterError.
            if (chapterInfo != null && chapterInfo.getChapterNum() > 0) {
                bookActivity.getReaderView().measureChapterBottom(chapterInfo);
            }
        } catch (Exception e) {
            bookActivity.handleChapterError();
        }
    }
    /**
     * 按键保存位置集合的缓存，最多保留三项
     */
    private LinkedHashMap<String, TreeSet<Integer>> searchResult = new LruSelectionCache(this);

    public LinkedHashMap<String, TreeSet<Integer>> getSearchResult() {
        return searchResult;
    }

    /**
     * Returns -1 when no set is stored for chapterKey or AppUtil.isEmpty reports it empty,
     * otherwise the result of TeaseUtils.countBelow for position.
     */
    public int findIndex(String chapterKey, int position) {
        int value = -1;
        TreeSet<Integer> treeSet = searchResult.get(chapterKey);
        if(!AppUtil.isEmpty(treeSet)) {
            value = TeaseUtils.countBelow(treeSet, position);
        }
        return value;
    }
}
