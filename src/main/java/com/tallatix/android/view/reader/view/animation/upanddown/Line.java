/*
 * Line holds one laid-out row of the reader, either ordinary text or a special row (cover, chapter
 * title, chapter first line, separator line or danmaku-count marker) chosen by type. A layout pass
 * creates it with a type, which fixes height and top, and then feeds characters through appendChar
 * until it returns false; at that point any pending Latin run has been turned into a Word and the
 * row has been justified. The page then sets offset, and draw, getBottom, isOverflow and
 * isAboveTop all work on top + offset. Drawing uses the paint objects shared through
 * ReaderFontState rather than copies. The row can be saved and rebuilt through Parcel, with
 * writeToParcel and readFromParcel keeping the same field order.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;
import com.tallatix.android.view.reader.view.marker.LineMarker;
import com.tallatix.android.view.reader.view.marker.MarkerBase;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class Line implements Parcelable {
    /**
     * The platform uses this to rebuild lines that were written with writeToParcel.
     */
    public static final Parcelable.Creator<Line> CREATOR = new LineCreator();
    /**
     * toString reads it only for type 2: a positive value returns the title text without its
     * leading newline. It is also carried through the Parcel.
     */
    int extra;
    /**
     * Set by setType according to type. The constructor copies it into top.
     */
    public int height;
    public boolean selected;
    /**
     * Bottom edge of the row before offset is added. setType starts it equal to height, and
     * getBottom returns top + offset.
     */
    public int top;
    /**
     * Pen position after the last appended character. justifyWords sets it to width, and toString
     * uses it as the exclusive right bound of the text.
     */
    public int currentX;

    /**
     * 绘制时的纵坐标(用于实现滚动)
     */
    private int offset;

    /**
     * 行内容
     */
    List<Word> words = new ArrayList<>();

    /**
     * Captured from ReaderFontState when the line is constructed, so later width changes do not
     * reach existing lines.
     */
    private int width;

    /**
     * A reference to the shared text paint, not a copy. The setStrokeWidth calls in drawContent
     * change that shared object. setType(2) and readFromParcel switch it to the title paint.
     */
    Paint paint = ReaderFontState.getInstance().textPaint;

    /**
     * Latin letters that are waiting to become one Word. They are already counted in currentX but
     * are not in words until a non-letter or an overflow flushes them.
     */
    StringBuilder currentWord = new StringBuilder();

    /**
     * For type 6 rows this also serves as the paragraph id of the marker and of the danmaku count
     * lookup.
     */
    private int pageIndex;
    private int position;

    private Book book;
    private Chapter chapter;


    // 普通段落 0
    // 封面 1
    // 章节标题 2
    // 章节第一行 3
    // 间隔线 5
    // 弹幕数标记 6
    int type = 0;

    /**
     * Created lazily the first time a type 6 row is drawn. Until then dispatchTouch returns false.
     */
    private MarkerBase decorator;

    Line(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * book must be assigned before setType, because type 3 calls book.isLocalBook().
     */
    public Line(Book book, Chapter chapter, int type) {
        this.book = book;
        this.chapter = chapter;
        this.width = ReaderFontState.getInstance().width;
        setType(type);
    }

    /**
     * offsetY is added to every vertical coordinate. Type 1 draws the cover, type 5 a full-width
     * line at top + offsetY, type 6 a count bubble, and every other type draws its words as text.
     */
    private void drawContent(Canvas c, int offsetY) {
        switch (type) {
            case 1:
                drawCover(c, offsetY);
                break;
            case 5:
                paint.setStrokeWidth(AppUtil.dpToPx(1.0f));
                // 绘制间隔线
                c.drawLine(0, top + offsetY, width, top + offsetY, paint);
                break;
            case 6: {
                // The count is looked up on every draw, so the bubble follows changes without any
                // relayout.
                int num = TeaseWindow.getInstance().getDanMuValue(chapter.getChapterId(), pageIndex);
                if (decorator == null) {
                    ParagraphInfo paragraph = new ParagraphInfo();
                    paragraph.setBookId(TeaseWindow.getInstance().getBookId());
                    paragraph.setChapterId(chapter.getChapterId());
                    paragraph.setParagraphId(pageIndex);
                    decorator = new LineMarker(new RectF(), paragraph, this);
                }
                if (num > 0) {
                    // The copy keeps the halved text size from reaching the shared paint.
                    Paint paint = new Paint(this.paint);
                    paint.setTextSize(paint.getTextSize() / 2);
                    decorator.setBounds(TeaseUtils.computeBubbleRect(currentX, offsetY, width));
                    decorator.drawLabel(num + "", c, paint);
                }
                break;
            }
            default:
                paint.setStrokeWidth(AppUtil.dpToPx(1.5f));
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // The midpoint of the font's top and bottom metrics. Subtracting it centres the
                // glyphs vertically around a point half a text size above the row's bottom.
                float deltaY = (metrics.top + metrics.bottom) / 2;
                for (int i = 0; i < words.size(); i++) {
                    Word word = words.get(i);
                    // The x passed here is the horizontal centre of the word, word.x + width / 2.
                    c.drawText(String.valueOf(word.text), word.x + word.width / 2, top + offsetY - paint.getTextSize() / 2 - deltaY, paint);
                }

        }
    }

    /**
     * Uses the scroll offset set by setOffset, while drawFromTop draws as if the offset were 0.
     */
    public void draw(Canvas c) {
        drawContent(c, offset);
    }

    public void drawFromTop(Canvas c) {
        drawContent(c, 0);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * For example, top 40 with offset 200 gives a bottom of 240 in page coordinates.
     */
    public int getBottom() {
        return top + offset;
    }

    public int getOffset() {
        return offset;
    }


    public boolean dispatchTouch(float x, float y, View view) {
        return decorator != null && decorator.hitTest(x, y, view);
    }

    /**
     * For local books this turns a character index into a byte-based file position: twice the
     * index plus chapterNum * 8192, capped at book.size. For example, index 100 in chapter 3 gives
     * 200 + 24576 = 24776. Other books keep the value unchanged.
     */
    public void setPosition(int position) {
        if (book.isLocalBook()) {
            position = position * 2 + chapter.chapterNum * 8192;
            if (position > book.size)
                position = book.size;
        }
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** 行首在文件（本地书按字节）或章节里的位置 */
    public int getStart() {
        return position;
    }

    /** 行的长度，本地书按字节（UTF-16LE 每字两字节） */
    public int getLength() {
        // Counts the characters of the stored words only. A pending Latin run in currentWord is
        // not included.
        int count = 0;
        for (Word word : words) {
            count += word.text == null ? 0 : word.text.length();
        }
        return book.isLocalBook() ? count * 2 : count;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public Book getBook() {
        return book;
    }

    /**
     * Sets height for the given type and then resets top to it. Type 4 gets 105dp. A type not
     * listed keeps the current height, which is 0 for a new line. Type 2 also switches paint to
     * the title paint and sizes the row as its text size plus 5dp. Type 3 is reduced by
     * MarkerBase.totalSize when the book is not local.
     */
    void setType(int type) {
        switch (type) {
            case 0:
                height = ReaderFontState.getInstance().lineHeight;
                break;
            case 1:
                height = ReaderFontState.getInstance().pageHeight; // 封面
                break;
            case 2:
                paint = ReaderFontState.getInstance().titlePaint;
                height = (int) paint.getTextSize() + AppUtil.dpToPx(5); // 章节标题
                break;
            case 3:
                height = ReaderFontState.getInstance().firstLineHeight; // 章节第一行
                if (!book.isLocalBook())
                    height -= MarkerBase.totalSize;
                break;
            case 4:
                height = AppUtil.dpToPx(105);
                break;
            case 5:
                height = AppUtil.dpToPx(10); // 间隔线
                break;
            case 6:
                height = MarkerBase.totalSize;
                break;
        }
        this.type = type;
        this.top = height;
    }

    private void drawCover(Canvas c, int offsetY) {
        c.save();
        c.translate(0, offsetY);
        String title = book.getTitle();
        List<String> titles = new ArrayList<String>();
        int lineCount = 8;
        // The number of 18dp characters that fit in 80% of the width. For example, width 1080 and
        // 54px per character give 864 / 54 = 16.
        int singleLetterLength = (int) ((float) (width) * (1 - 0.2f) / AppUtil.dpToPx(18));
        // Titles of up to 8 characters use 8 per line. Longer ones use their own length, capped at
        // that capacity, so a 12-character title with capacity 16 fits on one line.
        if (title.length() > lineCount)
            lineCount = title.length() > singleLetterLength ? singleLetterLength : title.length();
        // The title is split into at most three pieces, and any text beyond three full lines is
        // dropped.
        for (int i = 0; i < 3; i++) {
            if (title.length() <= lineCount) {
                titles.add(title);
                break;
            } else {
                titles.add(title.substring(0, lineCount));
                title = title.substring(lineCount);
            }
        }
        // Sized so that a full title line spans 80% of the width.
        float titleSize = (float) (width) * (1 - 0.2f) / lineCount;
        Paint paint = new Paint(ReaderFontState.getInstance().textPaint);
        paint.setTextSize(titleSize);
        float x = (float) (width) * 0.1f;
        float extra = 0f;
        // A single title line is centred. extra = 0.5 then moves the author half a title size
        // higher. Several lines are left-aligned at 10% of the width.
        if (titles.size() == 1) {
            paint.setTextAlign(Paint.Align.CENTER);
            x = width / 2;
            extra = 0.5f;
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }
        for (int i = 0; i < titles.size(); i++) {
            // Lines are stacked upward so that the last one sits at y = width / 4.
            c.drawText(titles.get(i), x, width / 4 - ((titles.size() - 1 - i) * (titleSize + AppUtil.dpToPx(5))),
                    paint);
        }
        // The author wraps at 14 characters per line, with no limit on the number of lines, and
        // each line is centred at 70% of the width.
        lineCount = 14;
        float authorSize = (float) (width) * (1 - 0.3f) / lineCount;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(authorSize);
        titles.clear();
        title = book.getAuthor();
        while (title.length() > lineCount) {
            titles.add(title.substring(0, lineCount));
            title = title.substring(lineCount);
        }
        titles.add(title);
        for (int i = 0; i < titles.size(); i++)
            c.drawText(titles.get(i), width / 2, width / 4 + (1 - extra) * titleSize + authorSize + i * authorSize
                    * 1.8f, paint);
        String section = "本书由星河书苑进行电子版制作与发行";
        // Only this notice's length is used here: it sets the font size so that the notice fills
        // 64% of the width.
        lineCount = section.length();
        float sectionSize = (float) (width) * 0.8f * 0.8f / lineCount;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(sectionSize);
        List<String> messages = new ArrayList<String>();
        // Integer division plus one, so 25000 words shows 3 and 20000 also shows 3.
        messages.add("字数：" + (book.getWordCount() / 10000 + 1) + "万");
        if (!TextUtils.isEmpty(book.getCopyright()))
            messages.add(book.getCopyright());
        messages.add("本书由星河书苑进行电子版制作与发行");
        messages.add("版权所有 · 侵权必究");
        for (int i = 0; i < messages.size(); i++)
            c.drawText(messages.get(i), width / 10, (float) (height * 2 / 3 + i * sectionSize * 1.5), paint);
        paint.setTextSize((float) (sectionSize * 1.2));
        c.drawText("版权信息", width / 10, height * 2 / 3 - 3 * sectionSize, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // Night mode chooses the alternate logo. The bitmap is decoded on each draw, centred
        // horizontally with a bottom margin of width / 10, and recycled right after drawing.
        int resId = BookActivity.getInstance().getBookSettings().isNightMode() ? R.drawable.logo_cover_night : R.drawable.logo_cover;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(),
                resId);
        c.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, height - bitmap.getHeight() - width / 10, paint);
        bitmap.recycle();
        c.restore();
    }

    /**
     * Re-justifies the remaining words after the removal. Returns null when the row is empty. A
     * type 3 row needs at least three words for the justification step.
     */
    public Word removeLastWord() {
        if (words.size() > 0) {
            Word word = words.remove(words.size() - 1);
            justifyWords();
            return word;
        } else {
            return null;
        }
    }

    public int getIndent() {
        // Type 3 rows begin with two indent words, and the indent is taken as twice the first
        // word's width. The row must not be empty.
        return (type != 3) ? 0 : words.get(0).width * 2;
    }

    /**
     * 查找横坐标x处的字的起始横坐标
     */
    public int findWordX(int x) {
        // Skips the two indent words of a type 3 row and returns the x of the first word whose
        // centre lies right of x. For example, a word at 40 with width 20 is returned for x = 45
        // but not for x = 55. Past the last word it returns currentX.
        for (int i = (type == 3) ? 2 : 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word.x + word.width / 2 > x) {
                return word.x;
            }
        }
        return currentX;
    }

    @Override
    public String toString() {
        // Types 3 and 2 get a leading newline, except for a type 2 row with a positive extra.
        String string = getTextBetween(0, currentX);
        switch (type) {
            case 3:
                string = "\n" + string;
                break;
            case 2:
                if (extra > 0)
                    return string;
                string = "\n" + string;
        }
        return string;
    }

    /**
     * Selects words by their start x in the half-open range [offsetX0, offsetX1). Pending letters
     * in currentWord are never included.
     */
    public String getTextBetween(int offsetX0, int offsetX1) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word.x >= offsetX0 && word.x < offsetX1) {
                sb.append(word.text);
            }
        }
        return sb.toString();
    }

    public int getWordCount() {
        return words.size();
    }

    public int getFontHeight() {
        // On the cover, half the page height counts as the font height, so isAboveTop can fire
        // only after the cover is half scrolled off.
        if (type == 1)
            return height / 2; // 封面
        return (int) paint.getTextSize();
    }

    boolean hasRoom() {
        // The row fits only if its text is not above the page top and its bottom is not below the
        // page height.
        return !isAboveTop() && !isOverflow();
    }

    boolean isOverflow() {
        // The cover is never treated as overflowing.
        if (type == 1)
            return false;
        return getBottom() > ReaderFontState.getInstance().pageHeight;
    }

    boolean isAboveTop() {
        // True when the top of the text, bottom minus font height, has moved above 0.
        return getBottom() - getFontHeight() < 0;
    }

    /**
     * Places one character and returns false when it does not fit; the caller must then start a
     * new line with it. gapX is the character's width: the font height for CJK, otherwise the
     * measured width. gapY is the gap before it: charGap for CJK and for a letter that starts a
     * Latin run. For example, with width 1000, currentX 980, a 30px CJK character and charGap 4,
     * 980 + 4 + 30 = 1014 > 1000, so the row is full.
     */
    public boolean appendChar(char ch) {
        boolean succeed = true;
        boolean isLatinLetter = isLatinLetter(ch);
        int gapY = 0;
        int gapX = getFontHeight();
        if (isCjkChar(ch)) {
            gapY = ReaderFontState.getInstance().charGap;
        } else {
            gapX = (int) paint.measureText(String.valueOf(ch));
            if (isLatinLetter && currentWord.length() == 0) {
                gapY = ReaderFontState.getInstance().charGap;
            }
        }
        if (currentX + gapY + gapX > width) {
            // The pending run is flushed without an x. The justification that follows gives it its
            // position.
            if (currentWord.length() > 0) {
                Word word = new Word();
                word.text = currentWord.toString();
                word.width = (int) paint.measureText(currentWord.toString());
                words.add(word);
                currentWord.setLength(0);
            }
            justifyWords(); //当前行两端对齐
            succeed = false;
        } else { // 当前行能放下该字符
            // A non-letter ends any Latin run. The run becomes a Word ending charGap before
            // currentX, and then the character is stored as its own Word.
            if (!isLatinLetter) {
                if (currentWord.length() > 0) {
                    Word word = new Word();
                    word.text = currentWord.toString();
                    word.width = (int) paint.measureText(currentWord.toString());
                    currentWord.setLength(0);
                    word.x = currentX - word.width - ReaderFontState.getInstance().charGap;
                    if (words.size() == 0) {
                        word.x = 0;
                        gapY = 0;
                    }
                    words.add(word);
                }
                Word word = new Word();
                word.x = currentX + gapY;
                // The first word of a row always starts at 0 with no leading gap.
                if (words.size() == 0) {
                    word.x = 0;
                    gapY = 0;
                }
                word.text = String.valueOf(ch);
                word.width = gapX;
                words.add(word);
            } else {
                // Letters only extend the run. currentX still advances below, so the run's width
                // is already reserved.
                currentWord.append(ch);
            }
            currentX += gapY + gapX;
        }
        return succeed;
    }

    /**
     * Spreads the spare width evenly across the gaps between words. The remainder goes one extra
     * pixel at a time to words whose index is below it. For example, width 100 with three 20px
     * words gives 40 spare and x = 0, 40, 80, while 41 spare gives 0, 41, 81.
     */
    private void justifyWords() {
        int sumWordLength = 0;
        for (Word word : words) {
            sumWordLength += word.width;
        }
        int wordInterval = words.size() - 1;
        int indent = 0;
        int wordToJustify = 0;
        // On type 3 the two indent words stay where they are. Layout starts at word 2's current x,
        // and twice the first word's width is left out of the sum.
        if (type == 3) {
            wordToJustify = 2;
            indent = words.get(wordToJustify).x;
            wordInterval -= wordToJustify;
            sumWordLength -= words.get(0).width * wordToJustify;
        }
        // With exactly one gap-less word, nothing moves and currentX is not changed. An empty row
        // still sets currentX to width.
        if (wordInterval != 0) {
            int spareSpaceSum = width - indent - sumWordLength;
            int spareSpace = spareSpaceSum / wordInterval;
            int spareSpaceMod = spareSpaceSum % wordInterval;
            for (int i = wordToJustify; i < words.size(); i++) {
                Word word = words.get(i);
                word.x = indent;
                indent += word.width;
                if (i < spareSpaceMod) {
                    indent += spareSpace + 1;
                } else {
                    indent += spareSpace;
                }
            }
            currentX = width;
        }
    }

    public Word getWord(int i) {
        return words.get(i);
    }

    private boolean isLatinLetter(char ch) {
        // ASCII A–Z and a–z only. Accented letters and digits are not Latin letters here.
        return 65 <= ch && ch <= 90 || 97 <= ch && ch <= 122;
    }

    private boolean isCjkChar(char ch) {
        // The CJK Unified Ideographs range. Full-width punctuation falls outside it and is
        // measured instead.
        return ch >= '\u4e00' && ch <= '\u9fbb';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(height);
        dest.writeInt(currentX);
        dest.writeInt(width);
        dest.writeInt(top);
        dest.writeInt(offset);
        dest.writeTypedList(words);
        dest.writeInt(position);
        dest.writeInt(extra);
        dest.writeInt(pageIndex);
        dest.writeParcelable(book, flags);
        dest.writeParcelable(chapter, flags);
    }

    private void readFromParcel(Parcel in) {
        this.type = in.readInt();
        // paint is rebuilt from type. decorator is recreated on the first draw.
        if (this.type == 2) {
            paint = ReaderFontState.getInstance().titlePaint;
        } else {
            paint = ReaderFontState.getInstance().textPaint;
        }
        this.height = in.readInt();
        this.currentX = in.readInt();
        this.width = in.readInt();
        this.top = in.readInt();
        this.offset = in.readInt();
        in.readTypedList(words, Word.CREATOR);
        this.position = in.readInt();
        this.extra = in.readInt();
        this.pageIndex = in.readInt();
        this.book = in.readParcelable(Book.class.getClassLoader());
        this.chapter = in.readParcelable(Chapter.class.getClassLoader());
    }

    /**
     * Returns the same value as getPosition.
     */
    public int getPositionCache() {
        return position;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

}
