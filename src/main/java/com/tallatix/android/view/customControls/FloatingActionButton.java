/*
 * A fixed 48 dp square ImageButton whose whole look is its background. That background is a state
 * list of two coloured circles with the icon layered on top and centred by insets. The icon comes
 * from android:src when the button is inflated, or from setIcon, and both rebuild the background.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 悬浮按钮: a round button in colorNormal (colorPressed while pressed) with its icon in the middle.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * updateBackground reads these colours, so a change shows only after it runs again.
     */
    int colorNormal = 0xffff4c4c;
    int colorPressed = 0xffe04343;
    private int icon;
    /**
     * 48 dp in pixels, for example 144 px at density 3.
     */
    private final int size;

    /**
     * Buttons made in code build their background once their owner has set them up (setIcon or
     * updateBackground).
     */
    public FloatingActionButton(Context context) {
        super(context);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // The icon from the layout (android:src) becomes part of the background.
        icon = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        // The src image is taken out of the foreground, so the icon is drawn once, as a background
        // layer.
        setImageDrawable(null);
        updateBackground();
    }

    public void setIcon(int icon) {
        this.icon = icon;
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always size by size, whatever the parent allows.
        setMeasuredDimension(size, size);
    }

    Drawable getIconDrawable() {
        if (icon != 0) {
            return getResources().getDrawable(icon);
        }
        // Without an icon, a transparent layer with no intrinsic size stands in, and its size
        // falls back to size/2 below.
        return new ColorDrawable(0);
    }

    void updateBackground() {
        StateListDrawable circle = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable picks the first matching
        // entry, and the empty set matches every state.
        circle.addState(new int[]{android.R.attr.state_pressed}, createCircle(colorPressed));
        circle.addState(new int[]{}, createCircle(colorNormal));
        Drawable iconDrawable = getIconDrawable();
        LayerDrawable background = new LayerDrawable(new Drawable[]{circle, iconDrawable});
        // The icon keeps its own size, centred in the circle.
        int iconWidth = iconDrawable.getIntrinsicWidth() > 0 ? iconDrawable.getIntrinsicWidth() : size / 2;
        int iconHeight = iconDrawable.getIntrinsicHeight() > 0 ? iconDrawable.getIntrinsicHeight() : size / 2;
        // Example: size 144 and a 72 px icon give an inset of 36 on each side. An icon larger than
        // the button gets inset 0 and is stretched to the button's bounds.
        int insetX = Math.max(0, (size - iconWidth) / 2);
        int insetY = Math.max(0, (size - iconHeight) / 2);
        background.setLayerInset(1, insetX, insetY, insetX, insetY);
        setBackgroundDrawable(background);
    }

    private static Drawable createCircle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }
}
