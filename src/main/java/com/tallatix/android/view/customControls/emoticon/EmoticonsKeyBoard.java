/*
 * Builds its whole view tree in code: a horizontal bar with the emoticon button and a growing
 * input field, and below it a grid of emoticon buttons that starts hidden. The emoticon button
 * calls toggleEmoticonPanel, which swaps between the grid and the soft keyboard and tells the
 * toggle listener which one is showing. Grid taps write straight into the field's text at the
 * selection. resetKeyboard and clearInput close both kinds of input.
 */
package com.tallatix.android.view.customControls.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评论输入栏: an input field with an emoticon button; the button swaps the soft keyboard for a
 * panel of emoticons, and a tapped emoticon is put in at the cursor.
 */
public class EmoticonsKeyBoard extends LinearLayout {

    /** the key of the emoticon panel for toggleEmoticonPanel */
    public static final int FUNC_EMOTICON = -1;

    /**
     * Seven columns, so the 28 entries below fill exactly four rows.
     */
    private static final int COLUMNS = 7;
    /**
     * Each code point becomes a string through Character.toChars, so code points above the 16-bit
     * range become surrogate pairs.
     */
    private static final int[] EMOTICONS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606,
            0x1F609, 0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612,
            0x1F614, 0x1F618, 0x1F61C, 0x1F620, 0x1F622, 0x1F62D, 0x1F631,
            0x1F633, 0x1F644, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F339, 0x2764};

    private final EditText editText;
    private final TextView emoticonButton;
    private final GridLayout panel;
    private OnEmoticonToggleListener toggleListener;

    public EmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        emoticonButton = new TextView(context);
        // The button label is built from a code point in the same way as the panel entries.
        emoticonButton.setText(new String(Character.toChars(0x1F60A)));
        emoticonButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        emoticonButton.setPadding(0, 0, pad, 0);
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmoticonPanel(FUNC_EMOTICON);
            }
        });
        bar.addView(emoticonButton);
        editText = new EditText(context);
        editText.setHint("说点什么吧");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setMaxLines(4);
        // Width 0 with weight 1 lets the field take all of the bar's width that the button leaves.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        panel = new GridLayout(context);
        panel.setColumnCount(COLUMNS);
        panel.setPadding(pad, pad, pad, pad);
        for (int codePoint : EMOTICONS) {
            final String emoticon = new String(Character.toChars(codePoint));
            TextView item = new TextView(context);
            item.setText(emoticon);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection ends are -1 when the field has no cursor; clamping them to 0 makes
                    // the emoticon go in at the start.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    // min and max put the ends in order because a selection may run backwards. A
                    // selected range is replaced, and an empty one becomes an insert at the
                    // cursor.
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoticon);
                }
            });
            panel.addView(item);
        }
        // The panel starts hidden, so the soft keyboard is the default input.
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnEmoticonToggleListener(OnEmoticonToggleListener listener) {
        this.toggleListener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public View getEmoticonButton() {
        return emoticonButton;
    }

    /**
     * Shows the panel of the given key (FUNC_EMOTICON) in place of the soft keyboard, or, when it
     * is already showing, goes back to the keyboard.
     */
    public void toggleEmoticonPanel(int key) {
        // Any other key does nothing, and the listener is not told.
        if (key != FUNC_EMOTICON) {
            return;
        }
        // The panel counts as hidden whenever it is not VISIBLE; this class itself only sets
        // VISIBLE and GONE.
        boolean show = panel.getVisibility() != VISIBLE;
        if (show) {
            // The keyboard goes away before the panel appears; on the other branch, openKeyboard
            // hides the panel itself.
            hideSoftInput();
            panel.setVisibility(VISIBLE);
        } else {
            openKeyboard();
        }
        if (toggleListener != null) {
            toggleListener.onEmoticonToggle(show);
        }
    }

    public void openKeyboard() {
        panel.setVisibility(GONE);
        // The field takes focus first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes both the panel and the soft keyboard; the text stays.
     */
    public void resetKeyboard() {
        panel.setVisibility(GONE);
        hideSoftInput();
    }

    public void clearInput() {
        editText.setText("");
        resetKeyboard();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private int dp(float value) {
        // The cast truncates: 8 dp at density 1.33 gives 10.64, which becomes 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Told when the emoticon panel opens (true) or gives way to the keyboard (false).
     */
    public interface OnEmoticonToggleListener {
        void onEmoticonToggle(boolean showEmoticons);
    }
}
