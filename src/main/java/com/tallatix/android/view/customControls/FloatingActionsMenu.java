/*
 * Lays out an add button in the bottom-right corner with the other child buttons stacked above it.
 * onLayout puts each button at its open position and, while the menu is closed, shifts it down
 * onto the add button and makes it transparent. Each button's LayerTypeHost params then update
 * four animators and add them, once per view, to the shared expand and collapse sets. expand and
 * collapse flip the expanded flag, cancel the other set and start their own, so layout and
 * animation agree on which state is shown.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 悬浮菜单: a round add button; a tap on it fans the other buttons of the menu out above it (and
 * turns its icon by 135 degrees), a second tap folds them back under it.
 */
public class FloatingActionsMenu extends ViewGroup {

    private static final int ANIMATION_DURATION = 300;
    /**
     * Every button's animators share these: the expand move overshoots and settles, while the
     * collapse slows to a stop.
     */
    private static final Interpolator EXPAND_INTERPOLATOR = new OvershootInterpolator();
    private static final Interpolator COLLAPSE_INTERPOLATOR = new DecelerateInterpolator(3f);
    private static final Interpolator ALPHA_INTERPOLATOR = new DecelerateInterpolator();

    int addButtonColorNormal = 0xffff4c4c;
    int addButtonColorPressed = 0xffe04343;
    RotatingDrawable rotatingDrawable;
    /**
     * One set per direction. Each button's params add two animators to each set in setAnimations,
     * so starting a set moves all the buttons together.
     */
    final AnimatorSet expandAnimation = new AnimatorSet().setDuration(ANIMATION_DURATION);
    final AnimatorSet collapseAnimation = new AnimatorSet().setDuration(ANIMATION_DURATION);

    private final AlphaProperty alphaProperty = new AlphaProperty(this, "alpha");
    private final TranslationYProperty translationYProperty = new TranslationYProperty(this, "translationY");
    private final RotatingFloatingActionButton addButton;
    private final int buttonSpacing;
    /**
     * onLayout reads this to place buttons open or folded, so a layout pass in either state keeps
     * that state.
     */
    private boolean expanded;
    private OnMenuToggleListener toggleListener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp, used both between buttons and above the add button.
        buttonSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        addButton = new RotatingFloatingActionButton(this, context);
        addButton.updateBackground();
        addButton.setOnClickListener(new MenuToggleClickListener(this));
        addView(addButton, super.generateDefaultLayoutParams());
    }

    /**
     * 设置加号按钮的图标
     */
    public void setAddButtonIcon(int icon) {
        addButton.setIcon(icon);
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        this.toggleListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Does nothing when already open. The running collapse is cancelled first so that both sets
     * never drive the buttons at once. The listener is told at the start, not when the animation
     * ends.
     */
    public void expand() {
        if (!expanded) {
            expanded = true;
            collapseAnimation.cancel();
            expandAnimation.start();
            if (toggleListener != null) {
                toggleListener.onMenuExpanded();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            expandAnimation.cancel();
            collapseAnimation.start();
            if (toggleListener != null) {
                toggleListener.onMenuCollapsed();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The add button is drawn last, so the folded buttons lie hidden under it.
        bringChildToFront(addButton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest visible child. Height is the visible children stacked with
        // buttonSpacing between them: heights 56, 40 and 40 with 48 px spacing give 56 + 48 + 40 +
        // 48 + 40 = 232.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight() + (height > 0 ? buttonSpacing : 0);
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        // The add button sits in the bottom-right corner inside the padding.
        int addTop = b - t - getPaddingBottom() - addButton.getMeasuredHeight();
        addButton.layout(right - addButton.getMeasuredWidth(), addTop, right, addTop + addButton.getMeasuredHeight());

        // The other buttons stand above the add button, the last added one nearest to it.
        int bottom = addTop - buttonSpacing;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == addButton || child.getVisibility() == GONE) {
                continue;
            }
            int top = bottom - child.getMeasuredHeight();
            // Centres each button over the add button: right 300, add width 56 and button width 40
            // give left 252, so both centres are at 272.
            int left = right - (addButton.getMeasuredWidth() + child.getMeasuredWidth()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), bottom);

            // The shift that puts the button's centre on the add button's centre. With addTop 200,
            // add height 56, button height 40 and top 100, it is 200 + 8 - 100 = 108.
            float collapsedY = addTop + (addButton.getMeasuredHeight() - child.getMeasuredHeight()) / 2f - top;
            // Folded buttons are also fully transparent, so they stay hidden where the add button
            // does not cover them.
            child.setTranslationY(expanded ? 0f : collapsedY);
            child.setAlpha(expanded ? 1f : 0f);
            LayerTypeHost params = (LayerTypeHost) child.getLayoutParams();
            // Runs on every layout, so the animators' end values follow the latest positions.
            params.setAnimations(child, collapsedY);
            bottom = top - buttonSpacing;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Every child's params are wrapped in a LayerTypeHost, so the cast in onLayout holds.
        return new LayerTypeHost(super.generateDefaultLayoutParams());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayerTypeHost(super.generateLayoutParams(attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayerTypeHost(super.generateLayoutParams(p));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayerTypeHost;
    }

    /**
     * The layout params of a menu button; they hold the animators that move it in and out.
     */
    class LayerTypeHost extends ViewGroup.LayoutParams {
        private final ObjectAnimator expandDir = new ObjectAnimator();
        private final ObjectAnimator expandAlpha = new ObjectAnimator();
        private final ObjectAnimator collapseDir = new ObjectAnimator();
        private final ObjectAnimator collapseAlpha = new ObjectAnimator();
        private View target;

        LayerTypeHost(ViewGroup.LayoutParams source) {
            super(source);
            expandDir.setInterpolator(EXPAND_INTERPOLATOR);
            expandAlpha.setInterpolator(ALPHA_INTERPOLATOR);
            collapseDir.setInterpolator(COLLAPSE_INTERPOLATOR);
            collapseAlpha.setInterpolator(COLLAPSE_INTERPOLATOR);
            expandDir.setProperty(translationYProperty);
            collapseDir.setProperty(translationYProperty);
            expandAlpha.setProperty(alphaProperty);
            collapseAlpha.setProperty(alphaProperty);
            expandAlpha.setFloatValues(0f, 1f);
            collapseAlpha.setFloatValues(1f, 0f);
        }

        void setAnimations(View view, float collapsedY) {
            // The values are refreshed on every call. The animators join the sets and get
            // listeners only when the view changes, so repeated layouts add nothing twice.
            expandDir.setFloatValues(collapsedY, 0f);
            collapseDir.setFloatValues(0f, collapsedY);
            if (target != view) {
                target = view;
                expandDir.setTarget(view);
                expandAlpha.setTarget(view);
                collapseDir.setTarget(view);
                collapseAlpha.setTarget(view);
                expandAnimation.play(expandAlpha);
                expandAnimation.play(expandDir);
                collapseAnimation.play(collapseAlpha);
                collapseAnimation.play(collapseDir);
                // A hardware layer only while the button moves.
                expandDir.addListener(new LayerTypeListener(this, view));
                collapseDir.addListener(new LayerTypeListener(this, view));
            }
        }
    }

    /**
     * The add button's icon, drawn turned by rotation degrees around its centre.
     */
    public static class RotatingDrawable extends LayerDrawable {
        private float rotation;

        public RotatingDrawable(Drawable drawable) {
            // The single layer is the wrapped icon; the rotation is applied only at draw time.
            super(new Drawable[]{drawable});
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
            // invalidateSelf asks the drawable's callback, normally the view showing it, to
            // redraw.
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // save and restore keep the rotation from reaching anything drawn after the icon.
            canvas.save();
            canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
            super.draw(canvas);
            canvas.restore();
        }
    }

    public interface OnMenuToggleListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }
}
