/*
 * Reader page view that draws page turns with OpenGL through GLSurfaceView, rendering only when
 * requestRender is called. It owns three PageTexture objects, which it shares with whichever
 * animator onLayoutChanged builds from the book's flip model, and it installs
 * GLPageAnimationCallback for finished turns. onSurfaceChanged sets up a 2D projection and drops
 * old textures; when the drawable size differs from the stored one, it also rebuilds the
 * background bitmaps and repaginates. onDrawFrame clears to the book background colour, lets the
 * animator draw, and uses needsRedraw to schedule one extra frame. Textures are deleted on the GL
 * thread when the view pauses.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.tallatix.android.view.reader.view.animation.CurlAnimation;
import com.tallatix.android.view.reader.view.animation.PageTexture;
import com.tallatix.android.view.reader.view.animation.TextureSlideAnimation;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLPageView extends ReaderPageView implements GLSurfaceView.Renderer {

    /**
     * Set in onSurfaceChanged and read by TextureReleaseTask; it stays null until the first
     * surface exists.
     */
    GL10 gl = null;
    protected int bitmapSize = 20;
    protected PageTexture textureFront;
    protected PageTexture textureBack;
    protected PageTexture textureOverlay;
    /**
     * Set by onPageChanged(true) and by onSurfaceChanged; onDrawFrame consumes it to request one
     * follow-up frame.
     */
    private boolean needsRedraw = false;

    public GLPageView(Context context) {
        super(context);
        setRenderer(this);
        // With on-demand rendering, a frame is drawn only after requestRender, which onPageChanged
        // calls.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.textureOverlay = new PageTexture(this.bitmapSize);
        this.textureBack = new PageTexture(this.bitmapSize);
        this.textureFront = new PageTexture(this.bitmapSize);
    }

    @Override
    public void onPause() {
        if (dragging) {
            dragging = false;
        }
        // Deletion is queued to run on the GL thread, where the GL context is current, before the
        // superclass pauses rendering.
        queueEvent(new TextureReleaseTask(this));
        super.onPause();
    }

    @Override
    public void onLayoutChanged() {
        if (pageAnimator != null) {
            // The old animator is released before being replaced, while the three textures are
            // kept and handed to the new one.
            pageAnimator.release();
        }
        this.textureFront.setBackgroundColor(activity.getBookSettings().getBgColor());
        this.textureBack.setBackgroundColor(activity.getBookSettings().getBgColor());
        this.textureOverlay.setBackgroundColor(activity.getBookSettings().getBgColor());

        pageAnimator = null;
        // Model 1 builds a slide animation; 0 and any unknown value fall back to the curl
        // animation.
        switch (activity.getBookSettings().getFlipPageModel()) {
            case 0:
                // The width comes from the page layout and the height from TeaseWindow.offsetX,
                // which onSurfaceChanged stores as the surface height.
                pageAnimator = new CurlAnimation((int) activity.getPageLayout().pageWidth, (int) TeaseWindow.getInstance().offsetX, this.textureFront, this.textureBack, this.textureOverlay);
                break;
            case 1:
                pageAnimator = new TextureSlideAnimation((int) activity.getPageLayout().pageWidth,(int) TeaseWindow.getInstance().offsetX, this.textureFront, this.textureBack, this.textureOverlay);
                break;
            default:
                pageAnimator = new CurlAnimation((int) activity.getPageLayout().pageWidth, (int) TeaseWindow.getInstance().offsetX, this.textureFront, this.textureBack, this.textureOverlay);
                break;
        }
        // All three slots start on baseBitmap, so the animator has something to draw until page
        // bitmaps are set.
        pageAnimator.setBitmaps(baseBitmap, baseBitmap, baseBitmap);
        pageAnimator.setCallback(new GLPageAnimationCallback(this));
    }

    @Override
    public void onPageChanged(boolean isChangeLayout) {
        // true makes onDrawFrame request one more frame after this one; false clears any pending
        // request.
        needsRedraw = isChangeLayout;
        requestRender();
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        try {
            int bg = activity.getBookSettings().getBgColor();
            // Each colour channel is scaled from 0–255 to GL's 0–1 range; for example, 255 gives
            // 1.0 and 128 gives about 0.5.
            gl.glClearColor((float) Color.red(bg) / 255f,
                    (float) Color.green(bg) / 255f,
                    (float) Color.blue(bg) / 255f,
                    (float) Color.alpha(bg) / 255f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();
            if (this.pageAnimator != null) {
                this.pageAnimator.drawFrame(gl);
            }
            activity.onFrameDrawn();
            // 需要重绘
            if (needsRedraw) {
                // The flag is cleared before onPageChanged(false), so the follow-up frame takes
                // the else branch and exactly one extra frame is drawn.
                needsRedraw = false;
                onPageChanged(false);
            } else {
                resumeSettings();
            }
        } catch (NullPointerException ignored) {
        } catch (OutOfMemoryError ignored) { }
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        this.gl = gl;
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The height excludes the layout's topY, so the viewport covers only the page area below
        // it; for example, display height 1920 and topY 60 give h 1860.
        int h = activity.getWindowManager().getDefaultDisplay().getHeight() - activity.getPageLayout().topY;
        gl.glViewport(0, 0, w, h);
        float aspectRatio = (float) w / (float) h;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The projection spans x from -aspect to +aspect and y from -1 to 1; for w 1080 and h
        // 1860, x runs from about -0.58 to 0.58.
        GLU.gluOrtho2D(gl, -aspectRatio, aspectRatio, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // This renderer callback runs on the GL thread, so closing menus and popups is posted to
        // the UI thread.
        activity.runOnUiThread(new RefreshPageTask(this));
        try {
            // Textures from the previous surface are deleted, and each check skips a texture whose
            // id array is still null.
            if (this.textureFront != null && this.textureFront.getTextureIds() != null) {
                gl.glDeleteTextures(1, this.textureFront.getTextureIds(), 0);
            }
            if (this.textureBack != null && this.textureBack.getTextureIds() != null) {
                gl.glDeleteTextures(1, this.textureBack.getTextureIds(), 0);
            }
            if (this.textureOverlay != null && this.textureOverlay.getTextureIds() != null) {
                gl.glDeleteTextures(1, this.textureOverlay.getTextureIds(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pages are rebuilt if the background bitmap size, the stored width, or the height stored
        // in TeaseWindow.offsetX differs from the new size.
        boolean sizeMismatch = baseBitmap != null
                && (w != baseBitmap.getWidth() || h != baseBitmap.getHeight());
        if (sizeMismatch || w != activity.getPageLayout().pageWidth || h != TeaseWindow.getInstance().offsetX) {
            activity.getPageLayout().pageWidth = w;
            TeaseWindow.getInstance().offsetX = h;
            // While flipEnabled is set or a book is loading, only the stored size is updated and
            // no pages are rebuilt.
            if (!flipEnabled) {
                if (!activity.loading) {
                    // Bitmaps are rebuilt before applySettings and updatePages, so the new pages
                    // render at the new size.
                    createBackgroundBitmaps();
                    activity.getPageLayout().applySettings(activity.getBookSettings());
                    try {
                        updatePages(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (!flipEnabled) {
            if (!activity.loading) {
            }
        }
        if (pageAnimator != null) {
            pageAnimator.setSize(w, h);
        }
        // flipEnabled only affects the current surface change, since it is cleared here on every
        // call.
        flipEnabled = false;
        // Forces one follow-up frame after the first frame drawn at the new size.
        needsRedraw = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0f, 0f, 0f, 1.0f);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        // This GL_NICEST hint replaces the GL_FASTEST one set on the previous line.
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        // With depth test and face culling off, pages draw in call order and both faces of a
        // curled page are visible.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_CULL_FACE);
    }
}
