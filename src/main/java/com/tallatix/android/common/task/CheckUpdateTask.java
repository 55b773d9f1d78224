/*
 * Checks the server for a new app version, records the check in preferences and, on a usable
 * reply, drives the follow-up: the settings dot flag, an EventBus notice, a background download of
 * the package, and an install or update dialog. checkUpdate runs in the background and stores when
 * and what was checked. deliverResult then runs with that result and first echoes it, possibly
 * null, to the optional callback. The silent flag both drops errors and limits how often the
 * dialogs appear per day and per version.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.account.UpdateManager;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.EventMessage;

import org.greenrobot.eventbus.EventBus;

class CheckUpdateTask extends AsyncLoadTask {
    /**
     * 是否安静查询（不提示错误信息）
     */
    final boolean silent;
    final CallBackInterface callback;
	final AccountManager manager;
    /**
     * This field hides the inherited activity field, so the dialogs below use this constructor
     * argument, which may be null.
     */
    final Activity activity;

    CheckUpdateTask(AccountManager manager,
                    Activity context, ApiService apiService,
                    String message, boolean showLoading,
                    boolean cancelable, boolean finishOnClose,
                    boolean silent, CallBackInterface callback, Activity activity) {
        super(context, apiService, message, showLoading,
                cancelable, finishOnClose);
        this.manager = manager;
        this.silent = silent;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((UpdateInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return checkUpdate();
    }

    public UpdateInfo checkUpdate() throws Exception {
        UpdateInfo updateInfo = manager.http.checkUpdate();
        // A null reply skips every preference write, so the values from the previous check remain.
        if (updateInfo != null) {
            AppPreferences.setAppFlag("lastUpdateTime", AppUtil.getCurrentTimeString());
            AppPreferences.setAppFlagBoolean("lastUpdateIsForce", updateInfo.isForceUpdate());
            AppPreferences.setAppFlag("lastUpdateInfo", updateInfo.getUpdateInfo());
            // lastUpdateVersion stores the installed app's version name, not the version offered
            // by the server.
            AppPreferences.setAppFlag("lastUpdateVersion", AppUtil.getVersionName());
        }
        return updateInfo;
    }

    @Override
    public void onError(Exception e) {
        // In silent mode errors are dropped entirely, and in neither mode is the callback called
        // from here.
        if (!silent) {   // 非安静查询
            super.onError(e);
        }
    }

    public void deliverResult(UpdateInfo updateInfo) {
        if (updateInfo == null) // 请求失败
        {
            if (callback != null) {
                callback.callBack(null);
            }
        } else // 请求成功
        {
            if (callback != null) {  // 回显
                callback.callBack(updateInfo);
            }
            // 版本更新获取回复成功
            if (updateInfo.getResponseInfo().getStatus() == 100
                    && updateInfo.getUpdateVersion() != null
                    && updateInfo.getUpdateVersion().length() > 0) {
                // The dot is raised only when the offered version differs from the one last seen
                // here, or, on the first check, from the installed version; an equal version
                // leaves the flag as it was. For example, a stored 2.1 with an offered 2.2 sets it
                // to true, while a stored 2.2 with an offered 2.2 changes nothing.
                String lastMineUpdateVersion = AppPreferences.getAppFlag("lastMineUpdateVersion", "");
                if (lastMineUpdateVersion.length() > 0) {
                    if (!lastMineUpdateVersion.equals(updateInfo.getUpdateVersion())) {
                        AppPreferences.setAppFlagBoolean("ifShowSettingDot", true);
                    }
                } else {
                    AppPreferences.setAppFlagBoolean("ifShowSettingDot", !AppUtil.getVersionName().equals(updateInfo.getUpdateVersion()));
                }
                AppPreferences.setAppFlag("lastMineUpdateVersion", updateInfo.getUpdateVersion());
                // 发送事件：检测到安装包有版本更新
                EventMessage eventMessage = new EventMessage(12289, updateInfo.getUpdateVersion());
                EventBus.getDefault().post(eventMessage);
                // 后台自动下载安装包
                boolean currentIsAutoDownload = AppPreferences.getAppFlagBoolean("isautodownload", true);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setUrl(UpdateInfo.getSrc());
                downloadTask.setAutoStart(true);
                downloadTask.setMd5(UpdateInfo.getMD5());
                // A package that has already been fully downloaded leads to the install dialog.
                // Otherwise the download may be queued and the update dialog is considered.
                if (downloadTask.isCompleted()) {  // 安装包已下载，弹出安装提示框
                    // In silent mode the dialog is limited by a once-per-day flag keyed by the
                    // current date and by a per-version counter kept under the version plus
                    // "installDialogTime". A forced update ignores both limits. Otherwise a
                    // counter of 2 still shows the dialog and becomes 3, after which the dialog
                    // stays hidden for that version.
                    boolean installIsShown = AppPreferences.getAppFlagBoolean("installDialogshowtoday" + AppUtil.getCurrentDate(), false);
                    int installTime = AppPreferences.getAppFlagInt(updateInfo.getUpdateVersion() + "installDialogTime");
                    if (silent) {   // 静默检测时弹出
                        // 强制更新时每次都弹出
                        if (updateInfo.isForceUpdate() || (!installIsShown && installTime < 3)) {
                            new UpdateManager().showInstallDialog(activity, updateInfo, downloadTask.getFile().getAbsolutePath());
                            AppPreferences.setAppFlagBoolean("installDialogshowtoday" + AppUtil.getCurrentDate(), true);
                            AppPreferences.setAppFlagInt(updateInfo.getUpdateVersion() + "installDialogTime", 1 + installTime);
                        }
                    } else if (activity != null) {    // 非静默检测会直接弹出
                        new UpdateManager().showInstallDialog(activity, updateInfo, downloadTask.getFile().getAbsolutePath());
                    }
                } else {    // 安装包未下载，弹出下载提示框
                    // The download is queued at priority 2 only when auto download is enabled, and
                    // the dialog below is decided independently of it.
                    if (currentIsAutoDownload) {
                        downloadTask.setPriority(2);
                        DownloadManager.getInstance().enqueue(downloadTask);
                    }
                    if (activity != null) {
                        boolean updateIsShown = AppPreferences.getAppFlagBoolean("updateDialogshowtoday" + AppUtil.getCurrentDate(), false);
                        // The update dialog counter is stored under the bare version string,
                        // separate from the install counter, with the same once-per-day limit and
                        // the same limit of fewer than three showings.
                        int updateTime = AppPreferences.getAppFlagInt(updateInfo.getUpdateVersion());
                        if (silent) {   // 静默检测时弹出
                            // 强制更新时每次都弹出
                            if (updateInfo.isForceUpdate() || (!updateIsShown && updateTime < 3)) {
                                new UpdateManager().showUpdateDialog(activity, updateInfo);
                                AppPreferences.setAppFlagBoolean("updateDialogshowtoday" + AppUtil.getCurrentDate(), true);
                                AppPreferences.setAppFlagInt(updateInfo.getUpdateVersion(), 1 + updateTime);
                            }
                        } else {    // 非静默检测会直接弹出
                            // A check that is not silent shows the dialog every time and does not
                            // touch the counters.
                            new UpdateManager().showUpdateDialog(activity, updateInfo);
                        }
                    }
                }
            }
        }
    }
}
