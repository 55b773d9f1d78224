/*
 * Reader page view that draws page turns with a Canvas on its SurfaceHolder; its GLSurfaceView
 * renderer methods are empty. onLayoutChanged builds a flip animation from the book's flip model
 * and installs PageAnimationCallback. Each onPageChanged locks the canvas, lets the animator draw
 * the prev, current and next bitmaps (or draws baseBitmap when there is no animator), and posts
 * the result. A size change closes menus and the selection popup, stores the new size, and
 * repaginates when allowed.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.tallatix.android.view.reader.view.animation.FlipAnimation;
import com.tallatix.android.view.reader.view.animation.FlipAnimationWithBg;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfacePageView extends ReaderPageView implements GLSurfaceView.Renderer,
        SurfaceHolder.Callback {

    /**
     * Taken from getHolder, so onPageChanged can lock and post canvases.
     */
    private SurfaceHolder surfaceHolder;

    public SurfacePageView(Context context) {
        super(context);
        this.surfaceHolder = getHolder();
        // Registering as the holder callback lets surfaceCreated paint the first frame.
        surfaceHolder.addCallback(this);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onPause() {
        if (dragging) {
            dragging = false;
        }
        super.onPause();
    }

    @Override
    public void onLayoutChanged() {
        pageAnimator = null;
        // Model 1 uses FlipAnimation with no background colour; 0 and any other value use
        // FlipAnimationWithBg with the book's background colour.
        switch (activity.getBookSettings().getFlipPageModel()) {
            case 0:
                pageAnimator = new FlipAnimationWithBg((int)activity.getPageLayout().pageWidth, (int)TeaseWindow.getInstance().offsetX,activity.getBookSettings().getBgColor());
                break;
            case 1:
                pageAnimator = new FlipAnimation((int)activity.getPageLayout().pageWidth, (int) TeaseWindow.getInstance().offsetX);
                break;
            default:
                pageAnimator = new FlipAnimationWithBg((int)activity.getPageLayout().pageWidth, (int)TeaseWindow.getInstance().offsetX,activity.getBookSettings().getBgColor());
                break;
        }
            // Set after the switch, so the animator built for any model reports turns to
            // PageAnimationCallback.
            pageAnimator.setCallback(new PageAnimationCallback(this));
    }

    @Override
    public void onPageChanged(boolean isChangeLayout) {
        Canvas c = null;
        try {
            // lockCanvas can return null when no surface is ready; nothing is drawn then, but
            // settings are still resumed.
            c = surfaceHolder.lockCanvas();
            if (c != null) {
                drawBackground(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally posts the canvas even when drawing threw, so a locked canvas is
            // always released.
            if (c != null) {
                surfaceHolder.unlockCanvasAndPost(c);
            }
        }
        resumeSettings();
    }

    private void drawBackground(Canvas c) {
        try {
            if (pageAnimator != null) {
                // An installed animator takes precedence; baseBitmap is drawn at the origin only
                // when there is no animator.
                pageAnimator.draw(c, prevBitmap, currentBitmap, nextBitmap);
            } else if (baseBitmap != null) {
                c.drawBitmap(baseBitmap, 0, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Menus close and settings are cycled on every size change, before the size comparison.
        activity.getDialogManager().closeAllMenus(true);
        pauseSettings();
        resumeSettings();
        // 关闭菜单
        dismissSelectionPopup();
        // The full rebuild needs both width and height to differ; the stored height checked is
        // TeaseWindow.offsetX, while the new height goes to availableHeight. Example: 1080x1860 to
        // 1080x1700 takes the else branch, which resizes and repaginates without rebuilding
        // bitmaps or reapplying settings.
        if (w != activity.getPageLayout().pageWidth &&
                h != TeaseWindow.getInstance().offsetX) {
            activity.getPageLayout().pageWidth = w;
            activity.getPageLayout().availableHeight = h;
            // Skipped while flipEnabled is set, no animator exists yet, or a book is loading; only
            // the stored size changes then.
            if (!flipEnabled && pageAnimator != null && !activity.loading) {
                createBackgroundBitmaps();
                activity.getPageLayout().applySettings(activity.getBookSettings());
                pageAnimator.setSize(w,h);
                try {
                    updatePages(true);
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        }else {
            if (!flipEnabled && pageAnimator != null && !activity.loading){
                pageAnimator.setSize(w,h);
                try {
                    updatePages(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared after every size change, so flipEnabled suppresses work only in the one call
        // where it is already set.
        flipEnabled = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Paints the current page as soon as a surface exists.
        onPageChanged(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { }

    @Override
    public void onDrawFrame(GL10 gl) { }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) { }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) { }
}
