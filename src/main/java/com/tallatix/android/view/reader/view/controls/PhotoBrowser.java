/*
 * The constructor stores the image source and the page rectangle, initView builds the views and
 * starts MyImageView's first animateTo, and showDialog displays the result. The image view sits in
 * a static field, which PhotoClickListener and PhotoKeyListener use to rerun animateTo with the
 * same rectangle. close cancels the dialog and clears that field.
 */
package com.tallatix.android.view.reader.view.controls;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Full-screen dialog that loads one image from a zip (or, with no entry name, the downloaded image
 * file) and animates it between the page position and full view.
 */
@NBSInstrumented
public class PhotoBrowser {
    BookActivity activity;
    private View rootView;
    private Dialog dialog;
    private FrameLayout frameLayout;
    RelativeLayout container;
    private ViewTreeObserver layoutObserver;
    int screenWidth;
    int screenHeight;
    /**
     * Insets of the image on the page in pixels. The animation rectangle is left, top,
     * displayWidth - left - right and availableHeight - top - bottom.
     */
    float left = 0;
    float top = 0;
    float right = 0;
    float bottom = 0;
    int displayWidth = 0;
    int availableHeight = 0;
    int offset;
    private String zipPath;
    private String entryName;
    private CloseListener closeListener = null;
    private Bitmap bitmap;
    /**
     * Being static, only one browser's image view is reachable at a time, and after close it is
     * null.
     */
    static MyImageView imageView;

    public PhotoBrowser(BookActivity activity,
                        final String zipPath2,
                        final String entryName2,
                        float left2,
                        float top2,
                        float width,
                        float height) {
        this.activity = activity;
        this.zipPath = zipPath2;
        this.entryName = entryName2;
        this.left = left2;
        this.top = top2;
        // The width and height arguments are stored as right and bottom and are subtracted as
        // insets when the rectangle is built.
        this.right = width;
        this.bottom = height;
        initView();
        showDialog();
    }

    private void initView() {

        frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = View.inflate(activity, R.layout.photo_browser_view_layout, null);
        frameLayout.addView(rootView);
        rootView.bringToFront();
        container = (RelativeLayout) rootView.findViewById(R.id.photo_brower_view_layout_rl);
        imageView = (MyImageView) rootView.findViewById(R.id.photo_brower_view_layout_iv);

        WindowManager wm = activity.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        Display display = activity.getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        // Height below the page layout's topY; the rectangle uses this instead of the full display
        // height.
        availableHeight = display.getHeight() - activity.getPageLayout().topY;

        // 250 is the most background alpha the container is faded to. The container starts at 0,
        // and the first run raises it in steps of 25.
        imageView.setAlpha(250);
        Drawable background = container.getBackground();
        background.setAlpha(0);
        // Example: on a 1080-pixel-wide display with left 100 and right 80, the width passed is
        // 900. The freshly inflated view is in STATE_SHRINK, so this run starts at the page
        // rectangle and moves to zero.
        imageView.animateTo(container, left, top, displayWidth - left - right, availableHeight - top - bottom);
        if(bitmap == null){
            InputStream is = null;
            ZipFile zipFile = null;
            try {
                // An empty entryName means zipPath names the image file itself rather than an
                // archive.
                if (TextUtils.isEmpty(entryName)) {
                    // 下载来的图片（章节资源）是文件本身，不在压缩包里
                    is = new FileInputStream(zipPath);
                } else {
                    zipFile = new ZipFile(zipPath);
                    // getInputStream looks the entry up by name, so a new ZipEntry that holds only
                    // the name is enough.
                    ZipEntry zipEntry = new ZipEntry(entryName);
                    is = zipFile.getInputStream(zipEntry);
                }
                // The decode reads the stream through, so the stream and the zip can be closed in
                // finally once it returns.
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                imageView.setImageBitmap(bitmap);
                imageView.setActivity(activity);
                layoutObserver = imageView.getViewTreeObserver();
                layoutObserver.addOnGlobalLayoutListener(new PhotoLayoutListener(this));
            } catch (Exception e1) {
                e1.printStackTrace();
            }finally{
                if (is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (zipFile != null){
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Set again on every path, including null when loading failed.
        imageView.setImageBitmap(bitmap);
        imageView.setStateListener(new PhotoStateListener(this));
        imageView.setOnClickListener(new PhotoClickListener(this));
    }

    private void showDialog() {
        // The key listener makes the back key run the animation instead of dismissing the dialog.
        dialog = new Dialog(activity, R.style.dialog_full_title);
        dialog.setContentView(frameLayout);
        dialog.setOnKeyListener(new PhotoKeyListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface CloseListener {
        void onClose();
    }

    public static MyImageView getImageView() {
        return imageView;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Calls closeListener whenever a dialog exists, with no null check, so setCloseListener must
     * be called before this.
     */
    final void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                if (imageView != null) {
                    imageView.destroyDrawingCache();
                    imageView = null;
                }
            }
            closeListener.onClose();
        }

    }
}
