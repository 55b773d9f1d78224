/*
 * Drives the in-app update flow through dialogs and a download queue. showUpdateDialog offers the
 * update. Its button calls startUpdate for forced updates, which shows a progress dialog without a
 * button, or startDownload for optional ones, which only enqueues the download. Tasks go to
 * DownloadManager together with serviceCallback. Progress and commands come back through
 * UpdateServiceCallback, and failures end in showRetryDialog. The static isUpdating flag keeps a
 * second update from starting while one is under way.
 */
package com.tallatix.android.common.account;

import android.app.Activity;

import com.tallatix.android.common.download.DownloadCallbackInterface;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;
import com.tallatix.lightnovel.R;

/*更新管理类*/
public class UpdateManager {
    /**
     * Shared by all instances. startUpdate and startDownload set it; resetUpdating,
     * RetryClickListener, the MSG_RESET_FLAG command and startUpdate's fetch fallback clear it.
     */
    static boolean isUpdating = false;
    /**
     * These command codes are matched in UpdateServiceCallback.onCommand.
     */
    public static final int MSG_RESET_FLAG = 4128;
    public static final int MSG_OPEN_SETTINGS = 4144;
    public static final int MSG_INSTALL_FAILED = 4160;
    public static final int MSG_UNREGISTER = 4176;
    /**
     * Progress dialog that startUpdate creates once and reuses on later calls. onProgress and
     * ProgressRunnable read it, and showRetryDialog cancels it when it is showing.
     */
    UpdateDialog dialog;
    /**
     * One callback per manager; this same instance is passed to every enqueue and is unregistered
     * on MSG_UNREGISTER.
     */
    DownloadCallbackInterface serviceCallback = new UpdateServiceCallback(this);
    UpdateInfo updateInfo;
    Activity activity;
    /**
     * Milliseconds of the last accepted progress-bar update, which ProgressRunnable uses for its
     * one-second throttle.
     */
    long lastProgressTime=0;

    /**
     * 是否正在更新
     */
    public static boolean isUpdating() {
        return isUpdating;
    }

    public static void resetUpdating() {
        isUpdating = false;
    }

    public void showUpdateDialog(final Activity context, final UpdateInfo newUpdateInfo) {
        // This flag decides what each listener does. When it is set, Update Now calls startUpdate
        // and Back calls clearUserSession; when it is not, they call startDownload and cancel the
        // dialog.
        final boolean isForceUpdate = newUpdateInfo.isForceUpdate();
        final UpdateDialog dialog = new UpdateDialog(context, isForceUpdate);
        // getUpdateVersion fills the placeholder in the menu_update_fmt format string.
        dialog.setTitleText(String.format(context.getString(R.string.menu_update_fmt), newUpdateInfo.getUpdateVersion()));
        dialog.setContentText(newUpdateInfo.getUpdateInfo());
        dialog.setButton(R.string.menu_update_now, new UpdateNowClickListener(this,dialog,isForceUpdate,context,newUpdateInfo));
        dialog.setBackKeyListener(new ForceUpdateCancelListener(this,isForceUpdate,context,dialog));
        dialog.setOnKeyListener(new ForceUpdateKeyListener(this,isForceUpdate,context));
        dialog.show();
    }


    public void showInstallDialog(final Activity context, final UpdateInfo newInfo, final String apkPath) {
        boolean isForceUpdate = newInfo.isForceUpdate();
        UpdateDialog dialog = new UpdateDialog(context, isForceUpdate);
        dialog.setTitleText(context.getString(R.string.menu_update_install));
        // The content is the install message formatted with the app name, followed by a newline
        // and the release notes.
        dialog.setContentText(AppUtil.getString(R.string.menu_update_install_msg, new Object[]{AppUtil.getString(R.string.app_name)}) + "\n" + newInfo.getUpdateInfo());
        dialog.setButton("立即安装", new InstallNowClickListener(this,context,apkPath));
        dialog.setBackKeyListener(new NoInstallClickListener(this,isForceUpdate,context,dialog));
        dialog.setOnKeyListener(new DialogBackKeyListener(this,isForceUpdate,context));
        dialog.show();
    }

    /**
     * Unlike startUpdate, this shows no progress dialog and sets task type 1, which
     * startDownloadTask does not. The URL and MD5 come from UpdateInfo's static accessors.
     */
    final void startDownload(Activity context, UpdateInfo newUpdateInfo) {
        // While isUpdating is true, the whole call is ignored.
        if (!isUpdating) {
            this.activity = context;
            isUpdating = true;
            this.updateInfo = newUpdateInfo;
            DownloadTask task = new DownloadTask();
            task.setUrl(UpdateInfo.getSrc());
            task.setTitle(context.getResources().getString(R.string.app_name));
            task.setMd5(UpdateInfo.getMD5());
            task.setForceUpdate(newUpdateInfo.isForceUpdate());
            task.setType(1);
            DownloadManager.getInstance().enqueue(task, serviceCallback);
        }
    }


    final void startUpdate(Activity context, UpdateInfo newUpdateInfo) {
        if (!isUpdating) {
            isUpdating = true;
            // activity and updateInfo are stored before startDownloadTask runs, because that
            // method reads both fields.
            this.updateInfo = newUpdateInfo;
            String src = UpdateInfo.getSrc();
            this.activity = context;
            // The dialog is created only once per manager, so a retry reuses it, and its listeners
            // keep the activity from the first call.
            if (dialog == null) {
                dialog = new UpdateDialog(context, true);
                dialog.setTitle(R.string.menu_update);
                dialog.setContentText("正在升级...");
                dialog.setProgressVisible(true);
                dialog.setButtonVisible(false);
                dialog.setBackKeyListener(new ExitClickListener(this,context));
                dialog.setOnKeyListener(new ExitKeyListener(this,context));
            }
            // With no source yet, isUpdating is cleared and user info is fetched;
            // UpdateInfoCallBack then starts the download or shows the retry dialog. The progress
            // dialog is shown on both paths.
            if (src != null && src.length() > 0) {
                startDownloadTask();
            } else {
                isUpdating = false;
                new AccountManager().fetchUserInfo(context, new UpdateInfoCallBack(this,context));
            }
            // The isShowing check keeps a dialog that is already visible from a retry from being
            // shown again.
            if (!dialog.isShowing())
                dialog.show();
        }
    }


    /**
     * Needs activity and updateInfo to be set. startUpdate sets both, and UpdateInfoCallBack
     * stores updateInfo before calling this.
     */
    final void startDownloadTask() {
        DownloadTask task = new DownloadTask();
        task.setUrl(UpdateInfo.getSrc());
        task.setTitle(activity.getResources().getString(R.string.app_name));
        task.setMd5(UpdateInfo.getMD5());
        task.setForceUpdate(updateInfo.isForceUpdate());
        DownloadManager.getInstance().enqueue(task, serviceCallback);
    }

    final void showRetryDialog(final Activity context, final UpdateInfo newUpdateInfo) {
        // The progress dialog is cancelled, but the field still holds it, so a later startUpdate
        // reuses it instead of building a new one.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        // This local dialog hides the field, so the retry dialog is never stored on the manager
        // and onProgress never updates it.
        final UpdateDialog dialog = new UpdateDialog(context, true);
        dialog.setTitle(R.string.menu_update);
        dialog.setContentText("升级失败,请重试！");
        dialog.getProgressBar().setProgress(0);
        dialog.setButton(R.string.retry, new RetryClickListener(this,dialog,context,newUpdateInfo));
        dialog.setBackKeyListener(new SettingsClickListener(this,context));
        dialog.setOnKeyListener(new BackKeyExitListener(this,context));
        dialog.show();
    }
}
