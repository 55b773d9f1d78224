/*
 * Loads the chosen photo into a zoomable view. On confirm, onClick starts ClipRunnable on a new
 * thread along with a progress dialog. clipImage crops the square framed in the middle of the
 * view, scales it down and writes it as PNG to the cache directory, returning the path or null.
 * uploadAvatar reports a null path as a failure and otherwise uploads the file.
 */
package com.tallatix.android.view.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.ClipZoomImageView;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.lightnovel.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像：缩放、拖动照片，取中间的正方形，裁好后上传
 */
public class ClipActivity extends BaseActivity implements View.OnClickListener {

    /** 头像的最大边长 */
    private static final int AVATAR_SIZE = 300;

    ClipZoomImageView clipView;
    /** 裁好的头像文件路径，裁剪失败为 null */
    String clipResult;
    private Bitmap source;
    private int border;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        // The crop frame's inset from each view edge: 20 dp converted to pixels, which at density
        // 3 is 60 px.
        border = (int) (20 * getResources().getDisplayMetrics().density);
        clipView = (ClipZoomImageView) findViewById(R.id.clip_image);
        findViewById(R.id.clip_ok).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        // A missing extra, a missing file or an image that cannot be decoded all give null, and
        // the screen closes.
        source = decode(getIntent().getStringExtra("path"));
        if (source == null) {
            AppUtil.showToast("图片不存在，请重新选择", false);
            finish();
            return;
        }
        clipView.setImageBitmap(source);
    }

    /** 按屏幕大小缩小读入，免得大照片占满内存 */
    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample while half the current size still reaches the longer screen side. For
        // a 4000x3000 photo on a 1080x1920 screen, 4000/2=2000 ≥ 1920 gives 2, then 4000/4=1000
        // stops, so the photo decodes at about 2000x1500. If the bounds could not be read,
        // outWidth is -1 and the sample stays 1.
        while (max > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_cancel:
                finish();
                break;
            case R.id.clip_ok:
                ProgressDialog dialog = new ProgressDialog(this, "正在上传...", false, true);
                new Thread(new ClipRunnable(this, dialog)).start();
                break;
            default:
                break;
        }
    }

    /**
     * 取裁剪框（视图中间的正方形）里的那部分照片，存成 png，返回路径
     */
    String clipImage() {
        if (source == null) {
            return null;
        }
        int width = clipView.getWidth();
        int height = clipView.getHeight();
        // For example, a 1080x1600 view with a 60 px border gives a side of 960 and the frame (60,
        // 320, 1020, 1280) in view coordinates.
        int side = Math.min(width, height) - 2 * border;
        RectF rect;
        // A side of zero or less also occurs when the view is smaller than twice the border.
        if (side > 0) {
            rect = new RectF((width - side) / 2f, (height - side) / 2f, (width + side) / 2f, (height + side) / 2f);
            Matrix inverse = new Matrix();
            // Inverting the image matrix maps the frame from view coordinates back into bitmap
            // pixels, whatever zoom and pan have been applied.
            clipView.getImageMatrix().invert(inverse);
            inverse.mapRect(rect);
        } else {
            // 还没排版时取照片中间的正方形
            int s = Math.min(source.getWidth(), source.getHeight());
            rect = new RectF((source.getWidth() - s) / 2f, (source.getHeight() - s) / 2f,
                    (source.getWidth() + s) / 2f, (source.getHeight() + s) / 2f);
        }
        // Rounding and clamping keep the crop inside the bitmap; a frame lying wholly outside it
        // leaves an empty range and returns null.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(source.getWidth(), Math.round(rect.right));
        int bottom = Math.min(source.getHeight(), Math.round(rect.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        Bitmap clipped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        if (clipped.getWidth() > AVATAR_SIZE) {
            // The width is capped at 300 and the height kept in proportion: 960x960 becomes
            // 300x300 and 600x500 becomes 300x250. Narrower crops are left as they are.
            clipped = Bitmap.createScaledBitmap(clipped, AVATAR_SIZE, AVATAR_SIZE * clipped.getHeight() / clipped.getWidth(), true);
        }
        // The timestamp gives each crop a new file name in the app's cache directory.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传裁好的头像
     */
    void uploadAvatar(ProgressDialog dialog, String path) {
        if (path == null) {
            dialog.dismiss();
            AppUtil.showToast("裁剪失败，请重试", false);
            return;
        }
        FileUploadBean upload = new FileUploadBean();
        upload.setFile(new File(path));
        // The dialog and path go to UploadAvatarCallback; this method dismisses the dialog only on
        // the null-path branch.
        new AccountManager().uploadFile(new UploadAvatarCallback(this, dialog, path), upload, this, "", false, false, false);
    }
}
