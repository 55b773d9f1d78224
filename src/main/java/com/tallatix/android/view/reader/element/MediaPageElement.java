/*
 * Draws one image or video resource in the reader, either as a box inside a page or as a whole
 * page, and handles taps on it. draw and drawAt decode a picture from the ZIP entry entryName in
 * the archive at filePath. drawPage calls isDownloaded, which rebuilds filePath from the storage
 * root, the books folder and fileName, and then shows the media, or a placeholder with a loading
 * indicator while the file is still missing. downloadFile queues a task whose DownloadCallback
 * fills in downloaded and progress; on success a ProgressPoller thread keeps refreshing pages
 * until progress reaches 100. A tap can start the download, open the video player or open a
 * PhotoBrowser.
 */
package com.tallatix.android.view.reader.element;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.fileload.FileLoadHelper;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.view.controls.PhotoBrowser;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.android.view.reader.view.video.TDVideoActivity;
import com.tallatix.lightnovel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@NBSInstrumented
public class MediaPageElement extends PageElement {

    private String entryName = ""; // 压缩包内的条目名
    private String filePath = ""; // 存储路径
    private Bitmap bitmap = null;
    /**
     * Set once scaleToFit has run, so scaling happens at most once; copy carries the flag over.
     */
    boolean scaled = false;

    /**
     * Open photo browser for this element; later taps reuse it, and ControlsDismissListener resets
     * it to null when the browser closes.
     */
    PhotoBrowser controls = null;
    private String fileName;

    private float boundsX;
    private float boundsY;
    /**
     * viewWidth and viewHeight hold the page size given to drawPage, but onTouchEvent overwrites
     * them with the element size before it opens the browser.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * ProgressPoller reads this from its own thread and refreshes pages only while it is true;
     * every tap-up sets it back to true.
     */
    public boolean controlsVisible = true;

    private String downloadUrl;
    private String resourceId;

    /**
     * Percentage from 0 to 100, written by DownloadCallback and read by drawLoading and
     * ProgressPoller; polling stops once it equals 100.
     */
    int progress = 0;
    /**
     * ProgressPoller clears this when progress reaches 100, which ends its loop.
     */
    boolean keepPolling = true;

    private int mediaType;

    /**
     * Hit area of the play icon, set only by drawPage for media type 2; while it is null, a tap
     * opens the photo browser instead.
     */
    private Rect videoRect;

    /**
     * Hit area of the loading icon, set by drawLoading while downloaded is false; a tap inside it
     * queues the download.
     */
    private Rect loadingRect;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        ZipFile zipFile = null;
        // When filePath is empty, nothing is drawn, not even the default picture.
        if (!TextUtils.isEmpty(filePath)) {
            if (bitmap == null) {
                InputStream is = null;
                try {
                    // The ZipFile is opened on each decode and both it and the entry stream are
                    // closed in finally. Any failure here (missing archive, missing entry, bad image) just
                    // leaves bitmap null.
                    zipFile = new ZipFile(filePath);
                    is = zipFile.getInputStream(new ZipEntry(entryName));
                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // If decoding failed, the bundled default picture is drawn in its place.
            if (bitmap == null) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), R.drawable.img_book_defult);
            }
            if (bitmap != null) {
                int bitW = bitmap.getWidth();
                int bitH = bitmap.getHeight();
                // The whole bitmap is stretched into the element box from (getX, getY) to (getX +
                // getOffsetX, getY + getOffsetY), without keeping its aspect ratio.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitW, bitH), new Rect((int) getX(), (int) getY(), (int) (getX() + getOffsetX()), (int) (getY() + getOffsetY())), paint);
                // The bitmap is recycled after every draw, so none is held between frames and each
                // call decodes it again.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Decodes the same way as draw, but shifts the box by offsetX and offsetY. It has no filePath
     * check and no default picture, so a failed decode draws nothing. For example, an element at
     * (10, 20) of size 100 by 50 with offsets (0, 800) lands in the rect (10, 820) to (110, 870).
     */
    @Override
    public void drawAt(Canvas canvas, Paint paint, float offsetX, float offsetY) {
        ZipFile zipFile = null;
        if (bitmap == null) {
            InputStream is = null;
            try {
                zipFile = new ZipFile(filePath);
                is = zipFile.getInputStream(new ZipEntry(entryName));
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (bitmap != null) {
            int bitW = bitmap.getWidth();
            int bitH = bitmap.getHeight();
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitW, bitH), new Rect((int) (getX() + offsetX), (int) (getY() + offsetY), (int) (getX() + getOffsetX() + offsetX), (int) (getY() + getOffsetY() + offsetY)), paint);
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Stores width and height in viewWidth and viewHeight because drawLoading and the play-icon
     * placement read them from there.
     */
    @SuppressLint("NewApi")
    public void drawPage(Canvas c, float width, float height) {
        viewWidth = width;
        viewHeight = height;
        // 黑色 背景
        c.drawColor(Color.BLACK);

        // 尚未下载、网络类型为 1 且未在下载中时，自动开始下载
        if (!isDownloaded() && AppUtil.getNetworkInfo().getType() == 1 && !downloaded) {
            // downloaded is set by DownloadCallback, so once a download has reported success or
            // finish, this no longer queues a new task.
            downloadFile(getDownloadUrl(), fileName, getResourceId());
        }

        if (isDownloaded()) {
            // Only media types 1 and 2 draw anything here; any other type leaves the black
            // background.
            switch (mediaType) {
                case 1:
                    bitmap = AppUtil.loadBitmap(filePath);
                    if (bitmap != null) {
                        float bitWidth = bitmap.getWidth();
                        float bitHeight = bitmap.getHeight();
                        // The picture is scaled to the full view width and centred vertically
                        // within TeaseWindow's offsetX height, then lifted by the barrage height.
                        // For example, a view 1080 wide, an 800 by 600 picture and offsetX 1500
                        // give h = 810 and top = 345, so the rect runs from (0, 345) to (1080,
                        // 1155) before the shift.
                        float h = viewWidth * bitHeight / bitWidth;
                        float top = (TeaseWindow.getInstance().offsetX - h) / 2;
                        Rect rect = new Rect(0, (int) top, (int) viewWidth, (int) (h + top));
                        rect.offset(0, -TeaseWindow.getInstance().getBarrageHeight());
                        c.drawBitmap(bitmap, new Rect(0, 0, (int) bitWidth, (int) bitHeight), rect, new Paint());
                        bitmap.recycle();
                        bitmap = null;
                    }
                    break;
                case 2:
                    // MediaMetadataRetriever exists from API level 10, so on older devices type 2
                    // draws nothing.
                    if (Build.VERSION.SDK_INT >= 10) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(filePath);
                        // The frame at time 0 serves as a poster. It is stretched over the full
                        // width and the TeaseWindow offsetX height, then lifted by the barrage
                        // height.
                        bitmap = media.getFrameAtTime(0);
                        try {
                            media.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Rect rect = new Rect(0, 0, (int) viewWidth, (int) TeaseWindow.getInstance().offsetX);
                        rect.offset(0, -TeaseWindow.getInstance().getBarrageHeight());

                        if (bitmap != null) {
                            c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, new Paint());
                            bitmap.recycle();
                            bitmap = null;
                        }

                        Bitmap playIcon = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), R.drawable.video_play);

                        // The play icon is centred horizontally, with its bottom edge 33 dp above
                        // the bottom of the view.
                        videoRect = new Rect((int) (viewWidth - playIcon.getWidth()) / 2, (int) viewHeight - AppUtil.dpToPx(33.0F) - playIcon.getHeight(), (int) (viewWidth + playIcon.getWidth()) / 2, (int) viewHeight - AppUtil.dpToPx(33.0F));

                        c.drawBitmap(playIcon, new Rect(0, 0, playIcon.getWidth(), playIcon.getHeight()), videoRect, new Paint());
                        // videoRect is moved down by the barrage height after drawing, and
                        // onTouchEvent tests taps against this moved rect, not the drawn one.
                        videoRect.offset(0, TeaseWindow.getInstance().getBarrageHeight());
                        playIcon.recycle();
                    }
                    break;
            }
        } else {
            // Until the file is present, a placeholder picture is laid out the same way as a type
            // 1 image, and the loading indicator is drawn over it.
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), R.drawable.read_picture_bg);
            if (bitmap != null) {
                float bitWidth = bitmap.getWidth();
                float bitHeight = bitmap.getHeight();
                float h = viewWidth * bitHeight / bitWidth;
                float top = (TeaseWindow.getInstance().offsetX - h) / 2;
                Rect rect = new Rect(0, (int) top, (int) viewWidth, (int) (h + top));
                rect.offset(0, -TeaseWindow.getInstance().getBarrageHeight());
                c.drawBitmap(bitmap, new Rect(0, 0, (int) bitWidth, (int) bitHeight), rect, new Paint());
                bitmap.recycle();
                bitmap = null;
            }
            drawLoading(c);
        }
        if (TeaseWindow.getInstance().isNightMode()) {
            // An overlay with alpha 0x7f darkens the finished page by about half in night mode.
            c.drawColor(0x7f000000);
        }
        // Makes sure no bitmap is kept after drawPage returns.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Acts only on ACTION_UP. A tap inside loadingRect queues a download and then still goes on to
     * the checks below. A tap inside videoRect opens TDVideoActivity with filePath as the source.
     * For images, where videoRect is null, any tap opens or reuses the PhotoBrowser and returns
     * true. If building the browser throws, the event is reported as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            controlsVisible = true;
            if (loadingRect != null && loadingRect.contains((int) event.getX(), (int) event.getY())) {
                downloadFile(getDownloadUrl(), fileName, getResourceId());
            }

            if (videoRect != null && videoRect.contains((int) event.getX(), (int) event.getY())) {
                Intent videoViewIntent = new Intent(BookActivity.getInstance(), TDVideoActivity.class);
                videoViewIntent.putExtra("source", filePath);
                BookActivity.getInstance().startActivity(videoViewIntent);
                return true;
            }

            if (videoRect == null) {
                try {
                    if (controls == null) {
                        boundsX = getX();
                        boundsY = getY();
                        // The element's own box becomes the browser's starting bounds; the next
                        // drawPage puts the page size back into these fields.
                        viewWidth = getOffsetX();
                        viewHeight = getOffsetY();
                        controls = new PhotoBrowser(BookActivity.getInstance(), filePath, entryName, boundsX, boundsY, viewWidth, viewHeight);
                    }
                    // A new dismiss listener is set on every tap, including taps on a reused
                    // browser.
                    controls.setCloseListener(new ControlsDismissListener(this));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public boolean hasText() {
        String text = getText();
        return (text != null && text.length() > 0) ? true : false;
    }

    @Override
    public PageElement copy() {
        // The copy shares the download fields and filePath but not bitmap. filePath is filled in
        // again by isDownloaded when it finds a download URL.
        MediaPageElement copy = new MediaPageElement();

        copy.setLayer(getLayer());
        copy.setOffsetY(getOffsetY());
        copy.setOffsetX(getOffsetX());
        copy.setText(getText());
        copy.setEntryName(entryName);
        copy.setFilePath(filePath);
        copy.scaled = scaled;
        copy.mediaType = mediaType;
        copy.downloadUrl = downloadUrl;
        copy.resourceId = resourceId;
        copy.fileName = fileName;
        return copy;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public void setEntryName(String name) {
        this.entryName = name;
    }

    public String getEntryName() {
        return this.entryName;
    }

    /**
     * Releases the bitmap and clears entryName and the text. A later draw then fails the entry
     * lookup inside its try block and falls back to the default picture.
     */
    @Override
    public void clearText() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        entryName = null;
        setText((String) null);
    }

    /**
     * Scales the element size by the smaller of width and height divided by 480, only once. For a
     * 1080 by 1920 view the factor is 1080 / 480 = 2.25, so a 200 by 100 element becomes 450 by
     * 225.
     */
    public void scaleToFit(float width, float height) {
        if (!scaled) {
            scaled = true;
            float higher = width > height ? height : width;
            float factor = higher / 480;

            setOffsetX(getOffsetX() * factor);
            setOffsetY(getOffsetY() * factor);
        }
    }

    /**
     * Set by DownloadCallback on success or finish. It stops drawPage from queueing another
     * download and switches drawLoading from the tap-to-load icon to the progress ring.
     */
    boolean downloaded = false;

    /**
     * 资源是否已下载完成，同时更新本地文件路径
     */
    public boolean isDownloaded() {
        boolean success = false;
        // Local books and elements without a download URL report false and leave filePath
        // untouched. Otherwise filePath is rebuilt from the same save path that downloadFile uses,
        // so both point at one file. The result is the task's completion state for that path.
        if (!BookActivity.getInstance().isLocalBook() && !TextUtils.isEmpty(downloadUrl)) {
            DownloadTask task = new DownloadTask();
            task.setUrl(downloadUrl);
            task.setResourceId(resourceId);
            task.setSavePath(AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + fileName);
            filePath = task.getFile().getAbsolutePath();
            success = task.isCompleted();

        }

        return success;
    }

    public void drawLoading(Canvas c) {
        Bitmap loading = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), R.drawable.read_load_cricle);
        // The progress ring and percentage are drawn only once downloaded is true; before that,
        // the tappable loading icon is shown instead.
        if (downloaded) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(AppUtil.dpToPx(2.0F));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The white ring sweeps progress * 360 / 100 degrees from angle 0, so 45 percent
            // sweeps 162 degrees.
            c.drawArc(new RectF((viewWidth - loading.getWidth()) / 2, (viewHeight - loading.getHeight()) / 2, (viewWidth + loading.getWidth()) / 2, (viewHeight + loading.getHeight()) / 2), 0, progress * 360 / 100, false, paint);
            paint.reset();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(0);
            paint.setTextSize(AppUtil.dpToPx(9.0F));
            paint.setTypeface(Typeface.DEFAULT);

            String line = progress + "%";
            int textWidth = (int) paint.measureText(line);
            // The text is centred horizontally, with its baseline 7.5 px below the vertical
            // centre, since (viewHeight + 15) / 2 = viewHeight / 2 + 7.5.
            c.drawText(line, (viewWidth - textWidth) / 2, (viewHeight + 15) / 2, paint);

        } else {
            // The icon is centred in the view, and the rect is then moved down by the barrage
            // height to match where taps are tested.
            loadingRect = new Rect((int) (viewWidth - loading.getWidth()) / 2, (int) (viewHeight - loading.getHeight()) / 2, (int) (viewWidth + loading.getWidth()) / 2, (int) (viewHeight + loading.getHeight()) / 2);
            c.drawBitmap(loading, new Rect(0, 0, loading.getWidth(), loading.getHeight()), loadingRect, new Paint());
            loadingRect.offset(0, TeaseWindow.getInstance().getBarrageHeight());
        }

        // The icon is decoded on every call and recycled here in both branches.
        loading.recycle();
    }

    /**
     * The filePath parameter is a file name appended to the storage root and the books folder, the
     * same path isDownloaded builds. The task is resumable and reports back through a
     * DownloadCallback bound to this element. Each call queues a new task.
     */
    public void downloadFile(String downloadUrl, String filePath, String resourceId) {
        DownloadTask task = new DownloadTask();
        task.setUrl(downloadUrl);
        task.setSavePath(AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + filePath);
        task.setResumable(true);
        task.setResourceId(resourceId);

        task.setListener(new DownloadCallback(this));

        FileLoadHelper.getInstance().addTask(task);
    }

    /**
     * Starts a new polling thread on every call; each thread's loop ends when keepPolling turns
     * false.
     */
    public void startProgressThread() {
        Thread thread = new Thread(new ProgressPoller(this));

        thread.start();
    }

}
