/*
 * Keeps the caller's full text and, on each layout, shows a copy cut to maxLines with a trailing
 * ellipsis. setText records the full text unless the view is showing its own cut copy. onLayout
 * measures with StaticLayout at the inner width and swaps the text only when the result differs.
 * Nothing is ever cut until setMaxLines has been called.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that cuts its text to maxLines and ends it with "...", for multi-line text where
 * TextView's own ellipsize does not work.
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "...";

    private int maxLines;
    /**
     * Without a setMaxLines call the text is never cut.
     */
    private boolean maxLinesSet;
    /**
     * The caller's whole text; every cut is made from this, never from what is currently shown.
     */
    private CharSequence fullText;
    /**
     * Set while onLayout shows the cut copy, so that setText does not replace fullText with it.
     */
    private boolean programmaticChange;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        maxLinesSet = true;
        // A new limit needs a new cut, which the next onLayout makes.
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!programmaticChange) {
            fullText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        CharSequence shown = ellipsize(fullText, width);
        // Comparing plain strings ends the cycle: once the cut copy is shown, the next layout
        // finds the two equal and sets nothing.
        if (!shown.toString().equals(getText().toString())) {
            programmaticChange = true;
            try {
                setText(shown);
            } finally {
                programmaticChange = false;
            }
        }
    }

    private CharSequence ellipsize(CharSequence text, int width) {
        Layout layout = createLayout(text, width);
        if (!maxLinesSet || layout.getLineCount() <= maxLines) {
            return text;
        }
        // Drop characters from the end of the last allowed line until the text with "..." fits.
        int end = layout.getLineEnd(maxLines - 1);
        while (end > 0 && createLayout(text.subSequence(0, end).toString().trim() + ELLIPSIS, width).getLineCount() > maxLines) {
            end--;
        }
        return text.subSequence(0, end).toString().trim() + ELLIPSIS;
    }

    private Layout createLayout(CharSequence text, int width) {
        // Uses the view's paint and line spacing, with includePad false, so the line counts match
        // what the view measures.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
