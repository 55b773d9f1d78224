/*
 * Builds a vertical panel in code: a preview text, two ColorPicker views side by side for font and
 * background, and a confirm button. Each picker keeps a colour and three pixel positions. Touching
 * a picker recomputes its colour from those positions and repaints the preview. setup() sets the
 * listener and the starting colours and positions from the settings, and the confirm button passes
 * both colours and all positions to that listener.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.model.BookSettingInfo;

/**
 * 自定义主题: two colour pickers, one for the font and one for the background, over a preview of
 * the two; "确定" hands both colours and the pickers' positions to the listener.
 * Each picker is a square (x1: saturation, y1: brightness) above a hue bar (x2), positions in
 * pixels as the settings keep them.
 */
public class CustomThemeView extends LinearLayout {

    private final TextView preview;
    private final ColorPicker fontPicker;
    private final ColorPicker bgPicker;
    private ThemeChangeListener listener;

    public CustomThemeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff7f7f7);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);

        preview = new TextView(context);
        preview.setText("预览：自定义阅读主题");
        preview.setGravity(Gravity.CENTER);
        preview.setPadding(pad, pad, pad, pad);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(HORIZONTAL);
        // Both pickers are 130dp squares, converted to whole pixels.
        fontPicker = new ColorPicker(this, dp(130));
        bgPicker = new ColorPicker(this, dp(130));
        pickers.addView(titled("字体颜色", fontPicker));
        pickers.addView(titled("背景颜色", bgPicker));
        addView(pickers);

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(0xffff4c4c);
        confirm.setPadding(pad, pad / 2, pad, pad / 2);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setup there is no listener, so tapping confirm does nothing.
                if (listener != null) {
                    listener.onThemeChanged(fontPicker.color, bgPicker.color, fontPicker.x1, fontPicker.y1,
                            bgPicker.x1, bgPicker.y1, fontPicker.x2, bgPicker.x2);
                }
            }
        });
        addView(confirm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Starts from the custom colours and picker positions kept in the settings.
     */
    public void setup(BookSettingInfo settings, ThemeChangeListener listener) {
        this.listener = listener;
        // The stored colour is used as it is and is not recomputed from the positions until the
        // next touch; positions beyond this picker's size are pulled to its edge.
        fontPicker.set(settings.getCustomFontColor(), settings.getCustomFontX1(), settings.getCustomFontY1(), settings.getCustomFontX2());
        bgPicker.set(settings.getCustomBgColor(), settings.getCustomBgX1(), settings.getCustomBgY1(), settings.getCustomBgX2());
        updatePreview();
    }

    void updatePreview() {
        preview.setTextColor(fontPicker.color);
        preview.setBackgroundColor(bgPicker.color);
    }

    private LinearLayout titled(String title, View picker) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setPadding(dp(6), dp(6), dp(6), dp(6));
        TextView label = new TextView(getContext());
        label.setText(title);
        column.addView(label);
        column.addView(picker);
        return column;
    }

    private int dp(float value) {
        // Converts dp to pixels for the current display and truncates to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface ThemeChangeListener {
        void onThemeChanged(int fontColor, int bgColor, float fontX1, float fontY1, float bgX1, float bgY1,
                            float fontX2, float bgX2);
    }

    /**
     * One colour: the square picks saturation (left to right) and brightness (top to bottom) of the
     * hue picked on the bar under it.
     */
    static class ColorPicker extends View {
        final CustomThemeView owner;
        final int size;
        /**
         * An eighth of the square's side with integer division: a 390-pixel square gives 48.
         */
        final int barHeight;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color;
        float x1;
        float y1;
        /**
         * Position along the hue bar, kept within 0 to size like x1 and y1.
         */
        float x2;

        ColorPicker(CustomThemeView owner, int size) {
            super(owner.getContext());
            this.owner = owner;
            this.size = size;
            this.barHeight = size / 8;
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(3);
            markPaint.setColor(Color.WHITE);
        }

        void set(int color, float x1, float y1, float x2) {
            this.color = color;
            this.x1 = clamp(x1);
            this.y1 = clamp(y1);
            this.x2 = clamp(x2);
            invalidate();
        }

        private float clamp(float v) {
            return Math.max(0, Math.min(v, size));
        }

        private float hue() {
            // Maps the bar position linearly onto 0 to 360 degrees: x2 at size / 2 gives 180.
            return x2 * 360f / size;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is the square, one bar height of gap and then the bar itself: size + 2 *
            // barHeight.
            setMeasuredDimension(size, size + barHeight * 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The square is painted in two layers: a white-to-pure-hue horizontal gradient, then a
            // transparent-to-black vertical overlay. This matches the saturation and brightness
            // mapping in onTouchEvent.
            int pure = Color.HSVToColor(new float[]{hue(), 1f, 1f});
            paint.setShader(new LinearGradient(0, 0, size, 0, Color.WHITE, pure, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, size, size, paint);
            paint.setShader(new LinearGradient(0, 0, 0, size, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, size, size, paint);

            // Seven stops 60 degrees apart, from 0 to 360, spread evenly across the bar.
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
            }
            // The bar starts one bar height below the square, which leaves the gap counted in
            // onMeasure.
            float barTop = size + barHeight;
            paint.setShader(new LinearGradient(0, 0, size, 0, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, barTop, size, barTop + barHeight, paint);
            paint.setShader(null);

            // The saturation/brightness marker is a circle half a bar high; the hue marker is a
            // 4-pixel-wide outline at x2.
            canvas.drawCircle(x1, y1, barHeight / 2f, markPaint);
            canvas.drawRect(x2 - 2, barTop, x2 + 2, barTop + barHeight, markPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A touch at or above the square's bottom edge moves the saturation/brightness point;
            // anything lower, gap or bar, moves the hue. Every action is handled and true is
            // returned, so the whole gesture keeps arriving.
            if (event.getY() <= size) {
                x1 = clamp(event.getX());
                y1 = clamp(event.getY());
            } else {
                x2 = clamp(event.getX());
            }
            // Example with size 390, x1 195, y1 0: saturation 0.5 and brightness 1. At y1 390 the
            // brightness is 0 and the colour is black whatever the hue.
            color = Color.HSVToColor(new float[]{hue(), x1 / size, 1f - y1 / size});
            invalidate();
            // The preview follows every touch, but the listener only hears of it on confirm.
            owner.updatePreview();
            return true;
        }
    }
}
