/*
 * Slide page turn for the GL view. The GL pass clears to the front texture's background color on
 * every frame, and canvas drawing goes to an internal FlipAnimation. This class keeps the touch
 * and timing state, while the delegate only positions the two pages.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

/**
 * 平滑翻页（GL 视图）：GL 帧只铺页面底色，画布上两页并排滑动。
 */
public class TextureSlideAnimation extends PageAnimation {

    final PageTexture front;
    final PageTexture back;
    final PageTexture overlay;
    private final PageAnimation canvasFlip;

    public TextureSlideAnimation(int width, int height, PageTexture front, PageTexture back, PageTexture overlay) {
        super(width, height);
        this.front = front;
        this.back = back;
        this.overlay = overlay;
        canvasFlip = new FlipAnimation(width, height);
    }

    @Override
    public void drawFrame(GL10 gl) {
        int color = front.getBackgroundColor();
        gl.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void setSize(int w, int h) {
        // The delegate's size must follow, because FlipAnimation places the bottom page at its own
        // width minus offset.
        super.setSize(w, h);
        canvasFlip.setSize(w, h);
    }

    @Override
    protected void drawFlip(Canvas canvas, Bitmap top, Bitmap bottom, float offset) {
        canvasFlip.drawFlip(canvas, top, bottom, offset);
    }
}
