/*
 * Shows a full-screen reading guide: after the window appears, a hand image slides onto a target
 * image, then a click area appears and three ripple images pulse one after another until the user
 * touches the middle image. showAtLocation posts HandAnimationRunnable, which calls animateHand;
 * when that animation ends HandAnimationListener shows clickLayout and calls startWaves, which
 * starts wave1 at once and has WaveHandler start wave2 and wave3 later. A touch on the middle
 * image goes to GuideTouchListener, which clears the waves, dismisses the window and tells the
 * owning activity.
 */
package com.tallatix.android.view.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tallatix.lightnovel.R;

public class BottomPopupWindow extends PopupWindow {
    /**
     * wave2 message 信息
     */
    private static final int WAVE2_MESSAGE = 2;

    /**
     * wave3 message 信息
     */
    private static final int WAVE3_MESSAGE = 3;

    /**
     * 延迟时间
     */
    private static final int WAVE_DELAY = 600;

    /**
     * hand translate duration
     */
    private static final int TRANSLATE_DURATION = 1000;

    private ImageView middleImage;

    private ImageView handImage;

    private ImageView normalImage;

    private ImageView wave1;

    /**
     * Package-private, with wave3 and their animations, so WaveHandler can start the second and
     * third ripples.
     */
    ImageView wave2;

    ImageView wave3;

    private AnimationSet wave1Animation;


    AnimationSet wave2Animation;


    AnimationSet wave3Animation;

    /**
     * Made visible by HandAnimationListener once the hand animation ends.
     */
    RelativeLayout clickLayout;

    /**
     * Built with the popup, so the no-argument Handler binds to the looper of the thread that
     * constructs the popup and delivers the delayed wave messages there.
     */
    private Handler handler = new WaveHandler(this);

    @SuppressLint("InflateParams")
	public BottomPopupWindow(Context context, final boolean isBookActivity) {
        super(context);
        // 设置视图
        View menuView = LayoutInflater.from(context).inflate(R.layout.layout_read_guide_animation, null);
        // 设置弹窗大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置内容视图
        this.setContentView(menuView);
        // 设置弹窗焦点
        this.setFocusable(true);
        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.update();
        }
        normalImage = menuView.findViewById(R.id.normal);

        wave1 = menuView.findViewById(R.id.wave1);

        wave2 = menuView.findViewById(R.id.wave2);

        wave3 = menuView.findViewById(R.id.wave3);

        handImage = menuView.findViewById(R.id.read_guide_hand);

        clickLayout = menuView.findViewById(R.id.clickbtn_rl);

        middleImage = menuView.findViewById(R.id.read_guide_middle);

        wave1Animation = createWaveAnimation();

        wave2Animation = createWaveAnimation();

        wave3Animation = createWaveAnimation();

        // isBookActivity decides which activity singleton is told when the guide closes.
        middleImage.setOnTouchListener(new GuideTouchListener(this, isBookActivity));

    }

    /**
     * 波纹放大并渐隐的循环动画
     */
    private AnimationSet createWaveAnimation() {
        // Passing true makes the scale and alpha parts share one interpolator.
        AnimationSet result = new AnimationSet(true);

        // Grows from its own size to double, pivoting on the view's centre, while alpha fades from
        // 1 to 0.1; both run 1800 ms and repeat forever, so each ripple keeps pulsing until its
        // animation is cleared.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(1800);
        alphaAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        result.addAnimation(scaleAnimation);
        result.addAnimation(alphaAnimation);
        return result;
    }

    /**
     * start waves
     */
    final void startWaves() {
        wave1.startAnimation(wave1Animation);
        // With WAVE_DELAY at 600, the second ripple starts at 600 ms and the third at 1200 ms,
        // staggering the three pulses.
        handler.sendEmptyMessageDelayed(WAVE2_MESSAGE, WAVE_DELAY);
        handler.sendEmptyMessageDelayed(WAVE3_MESSAGE, WAVE_DELAY * 2);
    }

    /**
     * 手指移动动画
     */
    final void animateHand() {
        int[] locationNormal = new int[2];
        int[] locationHand = new int[2];
        normalImage.getLocationOnScreen(locationNormal);
        handImage.getLocationOnScreen(locationHand);
        // The hand is moved from its own top-left toward this centre of the target, offset by 7
        // and 5 pixels. For a 40x40 target at (100, 200) and a hand at (300, 500): centre (120,
        // 220), tx = 187, ty = 285, so the hand translates by (-187, -285) and its top-left ends
        // at (113, 215).
        int dx = locationNormal[0] + normalImage.getWidth() / 2;
        int dy = locationNormal[1] + normalImage.getHeight() / 2;
        int tx = locationHand[0] - dx + 7;
        int ty = locationHand[1] - dy + 5;
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        // Both axes move together over TRANSLATE_DURATION; translation is relative to the laid-out
        // position, which is why the offsets are negated.
        set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(handImage, "translationY", new float[]{-ty}).setDuration(TRANSLATE_DURATION), com.nineoldandroids.animation.ObjectAnimator.ofFloat(handImage, "translationX", new float[]{-tx}).setDuration(TRANSLATE_DURATION));
        set.addListener(new HandAnimationListener(this));
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * clear waves
     */
    final void clearWaves() {
        wave1.clearAnimation();
        wave2.clearAnimation();
        wave3.clearAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // animateHand reads on-screen positions, so it runs 100 ms after the window is shown
        // instead of inside this call.
        wave2.postDelayed(new HandAnimationRunnable(this), 100);
    }

    /**
     * 关闭popup
     */
    final void closePopup() {
        this.dismiss();
    }
}
