/*
 * Builds the comment as one spannable. Each mark chosen by a flag bit is added in red, followed by
 * a space, and then the comment itself. When the view has a line limit, a CommentTextEllipsizer is
 * posted to cut the text.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论内容: the comment text with its marks in front (置顶, 精华, 打赏), cut to the view's maxLines
 * with "..." once it has been laid out.
 */
public class CommentTextView extends TextView {

    /** style bits for the comment text: 2 = top, 4 = highlight, 8 = tip */
    private static final int FLAG_TOP = 2;
    private static final int FLAG_HIGHLIGHT = 4;
    private static final int FLAG_TIP = 8;

    /**
     * Colours the marks only; the comment text keeps the view's own colour.
     */
    private static final int COLOR_MARK = 0xffff4c4c;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCommentText(String text) {
        setCommentText(text, 0, 0);
    }

    public void setCommentText(String text, int flags) {
        setCommentText(text, flags, 0);
    }

    /**
     * flags is a bit set. For example, 6 = 2|4 shows the top and highlight marks but not the tip
     * mark. tipTadou appears only when FLAG_TIP is set.
     */
    public void setCommentText(String text, int flags, int tipTadou) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if ((flags & FLAG_TOP) != 0) {
            appendMark(builder, "置顶");
        }
        if ((flags & FLAG_HIGHLIGHT) != 0) {
            appendMark(builder, "精华");
        }
        if ((flags & FLAG_TIP) != 0) {
            appendMark(builder, "打赏" + tipTadou + "塔豆");
        }
        // Null text leaves just the marks.
        builder.append(text == null ? "" : text);
        setText(builder);

        // The cut needs the text's layout, so it runs after the next layout pass.
        int maxLines = getMaxLines();
        // getMaxLines returns Integer.MAX_VALUE when there is no limit and -1 when the limit was
        // set in pixels; both cases skip the cut.
        if (maxLines > 0 && maxLines < Integer.MAX_VALUE) {
            post(new CommentTextEllipsizer(this, maxLines));
        }
    }

    private static void appendMark(SpannableStringBuilder builder, String mark) {
        int start = builder.length();
        builder.append(mark);
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text added at either edge. The
        // space after the mark lies outside the span.
        builder.setSpan(new ForegroundColorSpan(COLOR_MARK), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ');
    }
}
