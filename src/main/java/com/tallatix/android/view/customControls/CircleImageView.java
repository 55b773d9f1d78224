/*
 * Draws the ImageView's drawable as a circle. onDraw turns the drawable into a bitmap and scales
 * it so it covers the largest circle that fits inside the padding. It then paints that circle with
 * a bitmap shader. Drawables that are not bitmaps are rendered into a new bitmap on each draw.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: the image is scaled to fill the view (centre crop) and cut to the largest circle that
 * fits.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw; only its shader is replaced.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setScale resets it on every draw, so nothing carries over between frames.
     */
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the drawable appears only through the circle painted
        // here. With no drawable, or one that cannot become a bitmap, the view stays empty.
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        // Padding shrinks the drawing area. A 120x100 view with 10 px padding all round leaves
        // 100x80, which gives radius 40 centred at (60, 50).
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // centre crop: the shorter side of the bitmap covers the circle's diameter
        float scale = Math.max(radius * 2f / bitmap.getWidth(), radius * 2f / bitmap.getHeight());
        // Example: a 100x100 area and a 200x100 bitmap give radius 50 and scale max(100/200,
        // 100/100) = 1. The translation (-50, 0) then puts the middle 100x100 of the bitmap under
        // the circle.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP repeats the edge pixels if any part of the circle falls outside the scaled bitmap.
        // The shader is rebuilt per frame because the bitmap and the view size can change.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly, without drawing it again.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (colors, Glide's transition drawables) are drawn into a bitmap of the
        // view's size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // An intrinsic size of -1, as colors report, falls back to the view size. If that is zero
        // too, as before the first layout, the result is null and nothing is drawn.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // A fresh ARGB_8888 bitmap is made on every draw for such drawables.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
