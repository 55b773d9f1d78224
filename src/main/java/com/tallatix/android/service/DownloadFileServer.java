/*
 * Runs file downloads as an Android Service that can be both started and bound. A start request's
 * Bundle becomes a message on a private HandlerThread. Message 1 checks the network: on WiFi it
 * re-posts itself as message 2, on another connected network it opens TransparentActivity with the
 * Bundle, and with no connection it shows a toast. Message 2 hands a plain DownloadTask to
 * FileLoadHelper. EventBus events follow a second path that builds a task with a notification and
 * listeners, or broadcasts a resume. Bound clients get progress and finish calls through a
 * RemoteCallbackList filtered by an Integer cookie.
 */
package com.tallatix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tallatix.android.common.aidl.DownloadCallbackInterface;
import com.tallatix.android.common.aidl.IDownloadService;
import com.tallatix.android.common.fileload.core.DownloadNotification;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.fileload.FileLoadHelper;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.StringUtil;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.customControls.TransparentActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class DownloadFileServer extends Service {

    private final static String TAG = "tadu:DownloadFileServer";

    public static interface DownloadListener {

        public void onDownloadStarted();

        public void onDownloadFinished(Bundle data);
    }

    public static interface DownloadConfirmListener {

        public void onConfirmed();
    }

    public static final int MSG_CONFIRM_DOWNLOAD = 1;

    public static final int MSG_DOWNLOAD_NOW = 2;

    public static final String FILE_URL_EXTRA = "file_url_extra";

    public static final String FILE_NAME_EXTRA = "file_name_extra";

    public static final String NOTIFY_TITLE_EXTRA = "notify_title_extra";

    public static final String NOTIFY_ID_EXTRA = "notify_id_extra";

    public static final String DIALOG_TYPE_EXTRA = "dialog_type_extra";

    public static final String DOWNLOAD_TYPE_EXTRA = "download_type_extra";

    public static final String FILE_MD5_EXTRA = "file_md5_extra";

    public static final String HAS_PROGRESS_CALLBACK_EXTRA = "has_progress_callback_extra";

    public static final String HAS_CONNECTION_EXTRA = "has_connection_extra";

    /**
     * looper and handler are set by ensureWorkerThread and are volatile, so other threads calling
     * enqueueTask see them once they are written.
     */
    private volatile Looper looper;

    private volatile DownloadHandler handler;

    private volatile int taskCount;

    /**
     * Each callback is paired with an Integer cookie naming the download type it wants, which
     * notifyProgress and notifyFinished compare against.
     */
    final RemoteCallbackList<DownloadCallbackInterface> callbacks = new RemoteCallbackList<DownloadCallbackInterface>();

    private final IDownloadService.Stub binder = new DownloadServiceBinder(this);

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, so binding alone runs onCreate
     * and builds the worker thread.
     */
    public static void bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadFileServer.class);
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    public static void start(Context context, Bundle data) {
        Intent intent = new Intent(context, DownloadFileServer.class);
        intent.putExtras(data);
        context.startService(intent);
    }

    public static void debind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A registration failure is printed and ignored so the worker thread is still created, but
        // onEventMainThread then receives no events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ensureWorkerThread();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Bundle data = intent.getExtras();
        enqueueTask(data);
        // START_NOT_STICKY: if the process is killed, the service is not recreated, and messages
        // already queued on the worker are lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Quitting the looper drops queued messages. Nulling handler lets ensureWorkerThread build
        // a fresh thread if enqueueTask runs later, and kill unregisters every callback.
        looper.quit();
        handler = null;
        callbacks.kill();
    }

    final void enqueueTask(Bundle data) {
        ensureWorkerThread();
        if (data != null) {
            String url = data.getString(FILE_URL_EXTRA);
            // the download type doubles as the handler message code
            int type = data.getInt(DOWNLOAD_TYPE_EXTRA, MSG_CONFIRM_DOWNLOAD);
            // A null Bundle or a missing or empty URL posts nothing. Otherwise the message carries
            // arg1 = 1 and the Bundle as obj. A type other than 1 or 2 matches no case in
            // handleMessage.
            if (!TextUtils.isEmpty(url)) {
                Message.obtain(handler, type, 1, 0, data).sendToTarget();
            }
        }
    }

    private void ensureWorkerThread() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("DownloadService");
            thread.start();
            looper = thread.getLooper();
            handler = new DownloadHandler(looper);
        }
    }

    final class DownloadHandler extends Handler {

        DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadFileServer.MSG_CONFIRM_DOWNLOAD:
                    Bundle bundle = (Bundle) msg.obj;
                    checkNetworkAndDownload(bundle, new DownloadConfirmListener() {

                        @Override
                        public void onConfirmed() {
                            // enqueueTask posts arg1 = 1, so a WiFi confirm queues the download.
                            if (msg.arg1 == 1) {
                                // The new message reuses the same Bundle. Its arg values of 999
                                // are not read by the MSG_DOWNLOAD_NOW case.
                                Message nextMessage = obtainMessage(MSG_DOWNLOAD_NOW, 999, 999, msg.obj);
                                nextMessage.sendToTarget();
                            }
                        }
                    });

                    break;
                case DownloadFileServer.MSG_DOWNLOAD_NOW:
                    downloadFile((Bundle) msg.obj);
                    break;
            }
        }
    }

    void notifyProgress(int type, int progress) {
        // beginBroadcast must be paired with finishBroadcast below, or the next beginBroadcast
        // throws. A RemoteException from a dead client is ignored. Example: with cookies 1, 2, 1
        // and type 1, the first and third callbacks are called.
        int N = callbacks.beginBroadcast();
        DownloadCallbackInterface cb;

        for (int i = 0; i < N; i++) {
            try {
                if (type == (Integer) callbacks.getBroadcastCookie(i)) {
                    cb = callbacks.getBroadcastItem(i);
                    cb.onProgress(progress);
                }
            } catch (RemoteException e) {

            }
        }
        callbacks.finishBroadcast();
    }

    void notifyFinished(int type, int status) {
        // Uses the same pairing and cookie filter as notifyProgress, but matching clients get
        // onFinished(status).
        int N = callbacks.beginBroadcast();
        DownloadCallbackInterface cb;

        for (int i = 0; i < N; i++) {
            try {
                if (type == (Integer) callbacks.getBroadcastCookie(i)) {
                    cb = callbacks.getBroadcastItem(i);
                    cb.onFinished(status);
                }
            } catch (RemoteException e) {

            }
        }
        callbacks.finishBroadcast();
    }

    private void startTransparentActivity(Bundle bundle) {
        Intent intent = new Intent(getBaseContext(), TransparentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context,
        // which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        getApplication().startActivity(intent);
    }

    // check the current network
    private void checkNetworkAndDownload(Bundle data, DownloadConfirmListener listener) {
        NetworkInfo info = AppUtil.getNetworkInfo();
        // Only a connected WiFi link confirms at once. A connected non-WiFi link hands the whole
        // Bundle to the dialog activity, and with no connection only a toast is shown, so no task
        // is queued.
        if (info.isConnectToNetwork()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.onConfirmed();
            } else {
                // 显示对话框
                startTransparentActivity(data);
            }
        } else {
            AppUtil.showToast("网络连接异常,请检查网络!", true);
        }
    }

    /**
     * This path sets only the URL, MD5 and file name. Unlike startNewDownload, it attaches no
     * notification or listeners.
     */
    private void downloadFile(Bundle data) {
        String url = data.getString(FILE_URL_EXTRA);
        String md5 = data.getString(FILE_MD5_EXTRA);
        String fileName = data.getString(FILE_NAME_EXTRA);

        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setMd5(md5);
        task.setFileName(fileName);
        FileLoadHelper.getInstance().addTask(task);
    }

    final void startNewDownload(Bundle bundle) {
        String url = bundle.getString(FILE_URL_EXTRA);
        String fileName = bundle.getString(FILE_NAME_EXTRA);
        String notifyTitle = bundle.getString(NOTIFY_TITLE_EXTRA);
        String fileMD5 = bundle.getString(FILE_MD5_EXTRA);
        // Both flags default to false when the Bundle lacks them, and both go to
        // DownloadTaskListener.
        boolean hasProgressCallback = bundle.getBoolean(HAS_PROGRESS_CALLBACK_EXTRA, false);
        boolean hasConnection = bundle.getBoolean(HAS_CONNECTION_EXTRA, false);

        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setFileName(fileName);
        task.setMd5(fileMD5);
        // The task's own notify flag is turned off, and a separate DownloadNotification is created
        // below with StringUtil.hash(url) as its id argument.
        task.setNotify(false);
        DownloadNotification noti = DownloadNotification.Factory.getInstance().create(this, task, notifyTitle,
                StringUtil.hash(url));
        noti.setListener(new DownloadProgressListener(this, bundle, task));

        task.setListener(new DownloadTaskListener(this, noti, hasConnection, hasProgressCallback, fileMD5));
        FileLoadHelper.getInstance().addTask(task);
    }

    /**
     * 继续下载
     */
    public void resumeNotification(Bundle data) {

        // A missing id reads as 0, and 0 sends nothing. For id 5, the broadcast action is
        // action.contrlnotif5 with intent_button_id 1004.
        int downloadId = data.getInt(NOTIFY_ID_EXTRA, 0);

        AppUtil.log(TAG, "下载继续 " + "通知栏ID：" + downloadId);

        if (downloadId != 0) {
            Intent contrlIntent = new Intent("action.contrlnotif" + downloadId);
            contrlIntent.putExtra("intent_button_id", 1004);
            sendBroadcast(contrlIntent);
        }
    }

    public void installApk(String filePath) {
        File downloadFile = new File(filePath);
        // The installer opens only when the path names an existing regular file that
        // FileUtil.isValidApk accepts. Otherwise the call does nothing.
        if (downloadFile.exists() && downloadFile.isFile()) {
            if (FileUtil.isValidApk(DownloadFileServer.this, filePath)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(downloadFile),
                        "application/vnd.android.package-archive");
                DownloadFileServer.this.startActivity(intent);
            }
        }
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread whatever the method is
     * named. Event 28673 starts a download with a notification and 32769 resumes one, and any
     * other id is ignored. For both, getObj() must be a Bundle.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(EventMessage message) {
        if (message.getId() == 28673) {
            AppUtil.log(TAG, "下载开始");
            startNewDownload((Bundle) message.getObj());
        } else if (message.getId() == 32769) {
            AppUtil.log(TAG, "下载继续");
            resumeNotification((Bundle) message.getObj());
        }
    }
}
