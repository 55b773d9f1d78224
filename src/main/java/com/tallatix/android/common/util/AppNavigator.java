/*
 * Static helpers that activities call to show dialogs, move between screens, open the reader and
 * post notifications. Links from notifications or other entry points go through
 * dispatchOpenAction. While HomePageActivity.isFinished is false it starts the target screen
 * directly. Otherwise it starts LoadingActivity with the link as the intent action, and
 * handleIntentAction maps the same action names onto screens later. The three provider login
 * methods hand a callback to ShareHelper, and onLoginSuccess applies the shared post-login steps.
 * Query-string helpers at the end split "k=v&k=v" text into a map.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tallatix.android.common.account.FontDownloadManager;
import com.tallatix.android.common.account.ShareHelper;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.MonthPayBottomDialog;
import com.tallatix.android.model.PushBookUpdateInfo;
import com.tallatix.android.model.PushInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.MySpaceActivity;
import com.tallatix.android.view.account.OtherSpaceActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserProfileActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.CommentLimitDialog;
import com.tallatix.android.view.dialog.MonthPayDialog;
import com.tallatix.android.view.dialog.OneMonthPayDialog;
import com.tallatix.android.view.dialog.PrivilegeDialog;
import com.tallatix.android.view.dialog.RecommendVoteDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.homepage.tab.MineTabFragment;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every field and method is static, so callers never create an instance; the two static dialog
 * fields are the only state shared between calls.
 */
public class AppNavigator {
    /**
     * isDialogShowing reads this field; null means no dialog is tracked.
     */
    private static BaseDialog currentDialog = null;
    private static Dialog pendingDialog = null;

    /**
     * Fills dialog_task_desc with the task name and trimmed finish condition, so
     * getFinishCondition must not return null. The close icon and the back key each get their own
     * listener before the dialog is shown.
     */
    public static void showTaskDescDialog(TaskActivity mContext, TaskData.Task task) {
        final BaseDialog ts = new BaseDialog(mContext);
        View view = View.inflate(mContext, R.layout.dialog_task_desc, null);
        TextView tvTaskname = (TextView) view.findViewById(R.id.tv_dialog_task_taskname);
        TextView tvCondition = (TextView) view.findViewById(R.id.tv_dialog_task_condition);
        tvTaskname.setText(task.getTaskName());
        tvCondition.setText(task.getFinishCondition().trim());
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_dialog_task_cancel);
        ivCancel.setOnClickListener(new CancelDialogListener(ts));
        ts.setOnKeyListener(new BackKeyCancelListener());
        ts.setCustomView(view);
        ts.show();
    }

    /**
     * Opens the reader at a chapter and offset, reusing the current reader when there is one;
     * isVisitor is accepted but not read here.
     */
    public static void openBookReader(Activity activity, String bookId, int chapterNum, String chapterID, int offset, int chapterTotalSize, boolean isVisitor) {
        BookInfo bookInfo = BookshelfManager.getInstance().getBookById(bookId);
        // A shelf book that is still serial-downloading gets a toast and no reader. A book missing
        // from the shelf (bookInfo null) skips this check and opens normally.
        if (bookInfo != null && bookInfo.getSerialDownloadFlag() && !bookInfo.getDownloadFinishFlag()) {
            AppUtil.showToast(AppUtil.getString(R.string.download_progressing), false);
            return;
        }

        // A pending push update for this book overrides the caller's total. For example, if the
        // caller passes 120 and the update map holds 125, the bundle carries 125. The entry is
        // then removed and its isUpdateList flag set to false, so the update is consumed exactly
        // once.
        Map<String, BookInfo> updateBookInfo = ApplicationData.getUpdateWarnInfo().updateBookInfo;
        if (updateBookInfo != null && updateBookInfo.containsKey(bookId)) {
            chapterTotalSize = updateBookInfo.get(bookId).getChapterTotalSize();
            ApplicationData.getUpdateWarnInfo().isUpdateList.put(bookId, false);
            ApplicationData.getUpdateWarnInfo().updateBookInfo.remove(bookId);
        }

        // One bundle serves both branches below, so openChapter and a freshly started BookActivity
        // receive the same keys.
        Bundle chapter = new Bundle();
        chapter.putString("bookId", bookId);
        chapter.putInt("chapterNum", chapterNum);
        chapter.putString("chapterID", chapterID);
        chapter.putInt("offset", offset);
        chapter.putInt("chapterTotalSize", chapterTotalSize);

        // Inside the reader the chapter switches in place instead of stacking a second
        // BookActivity.
        if (activity instanceof BookActivity) {
            ((BookActivity) activity).openChapter(chapter);
        } else {
            // The bundle travels as one extra named "BookActivity", not as separate extras.
            Intent intent = new Intent();
            intent.putExtra("BookActivity", chapter);
            intent.setClass(activity, BookActivity.class);
            activity.startActivity(intent);
        }
    }


    /**
     * Treats message as a URL and hands it to the activity's openUrl; the subscribe helpers below
     * build their URLs and route them here.
     */
    public static void showMessage(BaseActivity baseActivity, String message) {
        baseActivity.openUrl(message);
    }


    /**
     * True only when a dialog is tracked and it is currently on screen.
     */
    public static boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * The first button leads to login through LoginNowClickListener and the second closes the
     * dialog; content is left-aligned.
     */
    public static void showPasswordResetSuccess(Activity activity, ChangePasswordInfo loginResult) {
        final TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.reset_password_success_title);
        dialog.setContentTextRes(R.string.reset_password_success_msg);
        dialog.getContentView().setGravity(Gravity.LEFT);
        dialog.setFirstButton(R.string.reset_password_success_bunding, new LoginNowClickListener(activity, dialog));
        dialog.setSecondButton(R.string.reset_password_success_exit, new CloseBindDialogClickListener(dialog));
        dialog.show();
    }

    /**
     * Uses the same button wiring as showPasswordResetSuccess, but sets the title and content as
     * literal text, centers the content and applies its own title color.
     */
    public static void showNotLoggedInWarning(Activity activity) {
        final TextDialog dialog = new TextDialog(activity);
        dialog.setTitleText("风险提示！您还未登录塔读账号");
        dialog.setContentText((CharSequence) "为避免您的信息和财产损失，建议先登录，登录后可享受更多特权和服务");
        dialog.setTitleColor(-3655100);

        dialog.getContentView().setGravity(Gravity.CENTER);
        dialog.setFirstButton(R.string.login_im, new LoginNowClickListener(activity, dialog));
        dialog.setSecondButton(R.string.reset_password_success_exit, new CloseBindDialogClickListener(dialog));
        dialog.show();
    }

    /**
     * A callback cannot travel inside an Intent. It is stored in
     * ApplicationData.instance.callbacks under the current time in milliseconds, and that key goes
     * along as the "callbackkey" extra so the comment screen can look it up.
     */
    public static void openCommentPage(Activity activity, String bid, CallBackInterface callback) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("bookId", bid);
        intent.putExtra("type", 0);
        long key = System.currentTimeMillis();
        ApplicationData.instance.callbacks.put(key, callback);
        intent.putExtra("callbackkey", key);
        activity.startActivity(intent);
    }

    /**
     * Clears font download state before asking ApplicationData to exit, so downloads are dropped
     * first.
     */
    public static void clearUserSession(Activity activity) {
        FontDownloadManager.getInstance().clearAll();
        ApplicationData.instance.exitApp();
    }

    /**
     * Posts one notification per push entry that has a non-empty push time; entries with a null or
     * empty time are skipped.
     */
    public static void showPushNotifications(Context context, PushInfoList pushInfoList) {
        if (pushInfoList.getPushInfoList() != null) {
            for (int i = 0; i < pushInfoList.getPushInfoList().size(); i++) {
                PushInfo info = pushInfoList.getPushInfoList().get(i);
                // Skipped entries still use up their index i, so ids follow list position. For
                // example, the third entry always gets 1001012, even when the first two are
                // skipped.
                if (info.getPushTime() != null && info.getPushTime().length() > 0) {
                    // The manager is looked up again for every posted entry; each notification
                    // plays the default sound and clears itself when tapped.
                    NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notifyDetails = new Notification(NotificationHelper.getSmallIcon(), context.getString(R.string.app_name), System.currentTimeMillis());
                    notifyDetails.defaults = Notification.DEFAULT_SOUND;
                    notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;
                    // Without a URL, a tap opens LoadingActivity with CLEAR_TOP.
                    Intent intent = new Intent(context, LoadingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Bundle bundle = new Bundle();
                    String url = info.getPushUrl();
                    // With a URL, the intent is replaced. While the home page is alive, the
                    // browser opens with the URL as the "url" extra. Otherwise LoadingActivity
                    // gets the OPEN_BROWSER action with the URL as data, so the link survives the
                    // app restarting.
                    if (url != null && url.length() > 0) {
                        if (!HomePageActivity.isFinished) {
                            intent = new Intent(context, PopBrowserActivity.class);
                            Bundle paras = new Bundle();
                            paras.putString("url", url);
                            intent.putExtras(paras);
                        } else {
                            intent = new Intent(context, LoadingActivity.class);
                            intent.setAction("com.tallatix.android.OPEN_BROWSER");
                            intent.setData(Uri.parse(url));
                        }
                    }
                    // The attached "ServiceBundle" is always empty here.
                    intent.putExtra("ServiceBundle", bundle);
                    // Each entry uses its notification id as request code, so entries in one
                    // batch keep separate pending intents and their extras do not replace each
                    // other.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 1001010 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    String detail = info.getPushInfo();
                    notifyDetails.setLatestEventInfo(context, info.getPushTitle(), detail, contentIntent);
                    // The notification id equals the request code, so a later batch replaces
                    // earlier notifications at the same list position.
                    mgr.notify(1001010 + i, notifyDetails);
                }
            }
        }
    }

    /**
     * Turns a link string into one startActivity call. Each known action has a direct target for
     * when the home page is alive. Otherwise it falls back to LoadingActivity with the link as its
     * action, which handleIntentAction later resolves.
     */
    public static void dispatchOpenAction(Context context, String link) {
        Intent intent;
        if ("com.tallatix.android.OPEN_CHECKIN".equals(link)) {
            if (!HomePageActivity.isFinished) {
                intent = new Intent(context, CheckInActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if ("com.tallatix.android.OPEN_CREDITS".equals(link)) {
            if (!HomePageActivity.isFinished) {
                intent = new Intent(context, CreditsActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if ("com.tallatix.android.OPEN_PROFILE".equals(link)) {
            if (!HomePageActivity.isFinished) {
                // The profile screen needs a logged-in user. Login state comes from the cached
                // UserInfoResult file; if it is missing or logged out, LoginActivity opens with a
                // marker extra instead.
                UserInfoResult userinfo = (UserInfoResult) FileUtil.readObject(AppConstants.DATA_FILES_DIR, "UserInfoLayout_USER_INFO", UserInfoResult.class);
                if (userinfo != null && userinfo.isLogin()) {
                    intent = new Intent(context, UserProfileActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("unlogin_open_profile", "unlogin_open_profile");
                }
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if ("com.tallatix.android.OPEN_RANK".equals(link)) {
            if (!HomePageActivity.isFinished) {
                intent = new Intent(context, RankActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if ("com.tallatix.android.OPEN_SPACE".equals(link)) {
            if (!HomePageActivity.isFinished) {
                intent = new Intent(context, MySpaceActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if ("com.tallatix.android.OPEN_TASK".equals(link)) {
            if (!HomePageActivity.isFinished) {
                intent = new Intent(context, TaskActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if (link != null && link.startsWith("com.tallatix.android.OPEN_BOOKINFO")) {
            if (!HomePageActivity.isFinished) {
                int start = link.indexOf("/") + 1;
                if (start > link.length()) return;
                String bookId = link.substring(link.indexOf("/") + 1);
                intent = new Intent(context, BookInfoActivity.class);
                intent.putExtra("bookId", bookId);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else if (link != null && link.startsWith("com.tallatix.android.OPEN_MONTHPAY")) {
            if (!HomePageActivity.isFinished) {
                intent = null;
                try {
                    intent = new Intent(context, PopBrowserActivity.class);
                    intent.putExtra("url", AppUtil.buildUrl("/android/qingMengBaoYue/subscribe/"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(link);
            }
        } else {
            if (!HomePageActivity.isFinished) {
                intent = new Intent(context, PopBrowserActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
            }
            if (link != null && link.length() > 0) {
                if (!HomePageActivity.isFinished) {
                    Bundle paras = new Bundle();
                    paras.putString("url", link);
                    intent.putExtras(paras);
                } else {
                    // The OPEN_POP action plus the link as data carry the URL through
                    // LoadingActivity when the home page is gone.
                    intent.setAction("com.tallatix.android.OPEN_POP");
                    intent.setData(Uri.parse(link));
                }
            }
        }
        // NEW_TASK is set because context may be a service or receiver, and Android requires it
        // when starting an activity from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resolves the action names that dispatchOpenAction hands to LoadingActivity. Each maps
     * straight to its screen without checking the home page. The only exception is ACTION_VIEW,
     * which handles files opened from other apps.
     */
    public static void handleIntentAction(Activity activity, Intent intent) {
        String action = intent.getAction();
        if ("com.tallatix.android.OPEN_CHECKIN".equals(action)) {
            activity.startActivity(new Intent(activity, CheckInActivity.class));
        } else if ("com.tallatix.android.OPEN_CREDITS".equals(action)) {
            activity.startActivity(new Intent(activity, CreditsActivity.class));
        } else if ("com.tallatix.android.OPEN_PROFILE".equals(action)) {
            // Profile access is decided the same way as in dispatchOpenAction: a logged-in cached
            // user opens the profile, anyone else gets the login screen.
            UserInfoResult userinfo = (UserInfoResult) FileUtil.readObject(AppConstants.DATA_FILES_DIR, "UserInfoLayout_USER_INFO",
                    UserInfoResult.class);
            if (userinfo != null && userinfo.isLogin()) {
                activity.startActivity(new Intent(activity, UserProfileActivity.class));
            } else {
                Intent i = new Intent(activity, LoginActivity.class);
                i.putExtra("unlogin_open_profile", "unlogin_open_profile");
                activity.startActivity(i);
            }
        } else if ("com.tallatix.android.OPEN_RANK".equals(action)) {
            activity.startActivity(new Intent(activity, RankActivity.class));
        } else if ("com.tallatix.android.OPEN_SPACE".equals(action)) {
            activity.startActivity(new Intent(activity, MySpaceActivity.class));
        } else if ("com.tallatix.android.OPEN_TASK".equals(action)) {
            activity.startActivity(new Intent(activity, TaskActivity.class));
        } else if (action != null && action.startsWith("com.tallatix.android.OPEN_BOOKINFO")) {
            // The book id is split off exactly as in dispatchOpenAction, taking the text after the
            // first "/".
            int start = action.indexOf("/") + 1;
            if (start > action.length()) return;
            String bookId = action.substring(action.indexOf("/") + 1);
            Intent i = new Intent(activity, BookInfoActivity.class);
            i.putExtra("bookId", bookId);
            activity.startActivity(i);
        } else if (action != null && action.startsWith("com.tallatix.android.OPEN_MONTHPAY")) {
            // The cast requires the calling activity to be a BaseActivity; any other activity
            // throws ClassCastException for this action.
            BaseActivity baseActivity = (BaseActivity) activity;
            showSubscribeDialog(baseActivity);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // External files are handled only while the home page is alive.
            if (!HomePageActivity.isFinished) {
                // 加入书架
                File file = null;
                try {
                    // Any failure to resolve the URI is swallowed, and the method then does
                    // nothing.
                    file = resolveUriToFile(activity, intent.getData());
                } catch (Exception ignored) {
                }
                if (file != null && file.exists()) {
                    // Looking up by path means opening the same file twice reuses one shelf entry.
                    // A new entry takes an id generated from its path and the file name as its
                    // title, and the shelf is refreshed.
                    BookInfo bookInfo = BookshelfManager.getInstance().getBookByPath(file.getPath());
                    if (bookInfo == null) {
                        bookInfo = new BookInfo();
                        bookInfo.setBookId(AppUtil.generateBookId(file.getPath()));
                        bookInfo.setBookName(file.getName());
                        bookInfo.setBookPath(file.getPath());
                        BookshelfManager.getInstance().addBook(bookInfo);
                        AppUtil.refreshBookshelf(activity);
                    }
                    // Any open reader is closed first, so the new book does not open on top of it.
                    if (BookActivity.getInstance() != null) {
                        BookActivity.getInstance().exitReader();
                    }
                    BookshelfManager.getInstance().openBook(activity, bookInfo);
                }
            }
        }
    }

    /**
     * Returns null for schemes other than file and content, and for a file URI whose path comes
     * out empty.
     */
    private static File resolveUriToFile(Activity activity, Uri uri) {
        File file = null;
        if ("file".equals(uri.getScheme())) {

            String path = null;
            try {
                path = URLDecoder.decode(uri.toString().replace("file://", ""), "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {

            // A content URI is resolved by reading the MediaStore DATA column of the first row; if
            // the cursor has no rows, picturePath stays null.
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};

            Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
            try {
                picturePath = URLDecoder.decode(picturePath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            file = new File(picturePath);

        } else {
            AppUtil.logMessage("Uri Scheme:" + uri.getScheme());
        }
        return file;
    }

    /**
     * Parses the push's custom JSON into a list of book updates and keeps only books that are on
     * the shelf and have new chapters. It then posts one summary notification named after the most
     * recently stamped of those books.
     */
    public static void showBookUpdateNotification(Context context, UMessage msg) {
        List<BookInfo> bookInfoList = BookshelfManager.getInstance().getStoredBooks();
        String updateBookInfoJson = msg.custom;
        List<PushBookUpdateInfo> tempUpdateList = new ArrayList<PushBookUpdateInfo>();
        Gson gson = new Gson();
        List<PushBookUpdateInfo> updateList = null;
        try {
            // The type token supplies the generic List element type that Gson cannot infer from a
            // plain class.
            Type type = new PushBookUpdateListToken().getType();
            updateList = gson.fromJson(updateBookInfoJson, type);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is reported to analytics together with the raw payload, and nothing
            // is shown.
            MobclickAgent.reportError(ApplicationData.instance, "ToolsLogic.showUmengPushCustomHandler()\n" + updateBookInfoJson);
            return;
        }

        if (AppUtil.isListEmpty(updateList)) {
            return;
        }

        for (int i = 0; i < updateList.size(); i++) {
            String bid = updateList.get(i).getBookId();
            int pushBookTotalChapterNum = updateList.get(i).getChapterTotalSize();
            for (int j = 0; j < bookInfoList.size(); j++) {
                // An update counts only when its total exceeds the shelf's current chapter number.
                // For example, shelf chapter 50 with a pushed total of 52 is kept, while a pushed
                // total of 50 is dropped.
                if (bid.equals(bookInfoList.get(j).getBookId()) && pushBookTotalChapterNum > bookInfoList.get(j).getChapterInfo().getChapterNum()) {
                    tempUpdateList.add(updateList.get(i));
                }
            }
        }

        if (tempUpdateList.size() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            BookInfo newesetBook = null;
            PushBookUpdateInfo lastUpdateBook = null;
            // keep the updated book whose shelf entry has the latest timestamp
            for (int i = 0; i < tempUpdateList.size(); i++) {
                PushBookUpdateInfo book = tempUpdateList.get(i);
                BookInfo tempBook = BookshelfManager.getInstance().getBookById(book.getBookId());
                String time = tempBook.getTimeStamp();
                // The first entry seeds the choice; the null check on both references makes this
                // branch run only once.
                if (newesetBook == null || lastUpdateBook == null) {
                    newesetBook = tempBook;
                    lastUpdateBook = book;
                } else {
                    try {
                        // Only a strictly later time replaces the choice, so ties keep the earlier
                        // list entry, and a timestamp that fails to parse leaves the choice
                        // unchanged.
                        long t1 = format.parse(time).getTime();
                        long t2 = format.parse(newesetBook.getTimeStamp()).getTime();
                        if (t1 > t2) {
                            newesetBook = tempBook;
                            lastUpdateBook = book;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notifyDetails = new Notification(NotificationHelper.getSmallIcon(), context.getString(R.string.app_name), System.currentTimeMillis());
            notifyDetails.defaults = Notification.DEFAULT_SOUND;
            notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every summary
            // notification.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (lastUpdateBook != null) {
                // The title carries the count of updated books, for example 3 followed by the
                // fixed text; the body names the chosen book and its chapter.
                notifyDetails.setLatestEventInfo(context, tempUpdateList.size() + "本书有更新啦，快去看看吧~", "<<" + lastUpdateBook.getBookName() + ">> " + lastUpdateBook.getChapterName(), contentIntent);
                // This uses the same id 1001010 as the first entry posted by
                // showPushNotifications, so the two kinds of notification replace each other.
                mgr.notify(1001010, notifyDetails);
            }
        }

    }

    /**
     * Both buttons receive the same callback; the confirm and cancel listeners decide what to
     * report through it.
     */
    public static void showSwitchAccountDialog(final Activity activity, String message, final CallBackInterface callback) {
        final TextDialog ts = new TextDialog(activity);
        ts.setTitle(R.string.connect_message);
        ts.setContentText((CharSequence) message);
        ts.setFirstButton("切换", new SwitchAccountConfirmListener(callback, ts));
        ts.setSecondButton("取消", new SwitchAccountCancelListener(
                (CallBackInterface) callback, ts));
        ts.show();
    }

    /**
     * The message is split on the literal "tadu". With two or more parts, part one becomes the
     * headline and part two an indented description, and any further parts are dropped. split
     * discards trailing empty strings, so "Atadu" gives one part and the whole message is shown.
     */
    public static void showLoginPromptDialog(Activity activity, String message, String leftText, String rightText) {
        View layout = View.inflate(activity, R.layout.dialog_bottom_layout, null);
        String[] texts = message.split("tadu");
        Button btnConfirm = (Button) layout.findViewById(R.id.dialog_bottom_certain_btn);
        Button btnCancel = (Button) layout.findViewById(R.id.dialog_bottom_cancel_btn);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_exit_layout_tv);
        TextView descText = (TextView) layout.findViewById(R.id.dialog_exit_layout_cotent_txt);
        final BottomDialog bottomDialog = new BottomDialog(activity, layout, true, true, false);
        bottomDialog.show();
        // Every display is tracked and clears the "guidToLogin" flag, so the flag is cleared even
        // if the user dismisses without logging in.
        TrackingEvents.trackEvent("Login_Popup");
        AppPreferences.setAppFlagBoolean("guidToLogin", false);

        if (texts.length >= 2) {
            contentText.setText(texts[0]);
            descText.setVisibility(View.VISIBLE);
            descText.setText("　　" + texts[1]);
        } else {
            contentText.setText(message);
        }

        // The right text goes on the confirm button and the left text on the cancel button.
        btnConfirm.setText(rightText);
        btnCancel.setText(leftText);
        bottomDialog.setOnDismissListener(new BlankDismissListener());
        btnConfirm.setOnClickListener(new LoginPromptLoginListener(activity, bottomDialog));
        btnCancel.setOnClickListener(new LoginPromptLaterListener(bottomDialog));
    }


    /**
     * Confirm goes through BindingDialogContinueListener and cancel through CallBackFalseListener;
     * both get the dialog so they can close it.
     */
    public static void showExitConfirmDialog(final Activity activity, String message, String leftText, String rightText, final CallBackInterface callback) {
        View layout = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button btnConfirm = (Button) layout.findViewById(R.id.dialog_exit_certain_btn);
        Button btnCancel = (Button) layout.findViewById(R.id.dialog_exit_cancel_btn);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_exit_layout_tv);
        final BottomDialog bottomDialog = new BottomDialog(activity, layout, true, true, false);
        bottomDialog.show();
        contentText.setText(message);
        btnConfirm.setText(rightText);
        btnCancel.setText(leftText);
        bottomDialog.setOnDismissListener(new SilentDismissListener());
        btnConfirm.setOnClickListener(new BindingDialogContinueListener(activity, callback, bottomDialog));
        btnCancel.setOnClickListener(new CallBackFalseListener(callback, bottomDialog));
    }

    /**
     * The phone text view is handed to its listener so the tap can use that number.
     */
    public static void showCodeCancelDialog(Activity context) {
        View layout = View.inflate(context, R.layout.dialog_codecancle_layout, null);
        final BottomDialog bottomDialog = new BottomDialog(context, layout, true, true, false);
        bottomDialog.show();
        View btnConfirm = layout.findViewById(R.id.dialog_codecancel_back_btn);
        btnConfirm.setOnClickListener(new DismissDialogListener(bottomDialog));
        TextView mTvPhone = (TextView) layout.findViewById(R.id.tv_phone);
        mTvPhone.setOnClickListener(new CustomerServiceCallListener(mTvPhone, context, bottomDialog));
    }

    /**
     * Each null reward field becomes 0 first, because passing a null Integer to the int parameters
     * below would throw NullPointerException on unboxing.
     */
    public static void showGrowthGiftDialog(Activity ctx, RankGrowthResultInfo result, List<BookInfo> bookinfolist, String giftBookIds) {

        Integer tadou = result.getTadou();
        if (tadou == null) {
            tadou = 0;
        }
        Integer point = result.getPoint();
        if (point == null) {
            point = 0;
        }
        Integer gradeLevel = result.getGrowthLevel();
        if (gradeLevel == null) {
            gradeLevel = 0;
        }
        showGrowthRewardDialog(ctx, bookinfolist, giftBookIds, tadou, point, gradeLevel);
    }

    /**
     * Every section starts hidden and only the coupon row can reappear; point, bookinfolist and
     * giftBookIds are accepted but not displayed.
     */
    public static void showGrowthRewardDialog(final Activity ctx, List<BookInfo> bookinfolist, String giftBookIds, int tadou, final int point, int gradeLevel) {
        final BaseDialog dialog = new BaseDialog(ctx, R.style.TANUNCStyle);
        View selectDialogView = View.inflate(ctx, R.layout.rank_fragment_growth_itemclick_dialog, null);
        ((TextView) selectDialogView.findViewById(R.id.rank_growth_gift_title)).setText("恭喜您获得Lv." + gradeLevel + "级礼包");
        LinearLayout ll_tadou = (LinearLayout) selectDialogView.findViewById(R.id.rank_growth_gift_tadou);
        ((ImageView) selectDialogView.findViewById(R.id.rank_growth_gift_tadou_iv)).setImageResource(R.drawable.checkin_checkfull_gift);
        View ll_area = selectDialogView.findViewById(R.id.rank_growth_gift_area);
        LinearLayout ll_integ = (LinearLayout) selectDialogView.findViewById(R.id.rank_growth_gift_integral);
        LinearLayout ll_book = (LinearLayout) selectDialogView.findViewById(R.id.rank_growth_gift_book_ll);
        View view_last = selectDialogView.findViewById(R.id.rank_growth_gift_divider);
        TextView tv_tadouNum = (TextView) selectDialogView.findViewById(R.id.rank_growth_gift_tadouNum);
        ll_tadou.setVisibility(View.GONE);
        ll_integ.setVisibility(View.GONE);
        ll_area.setVisibility(View.GONE);
        view_last.setVisibility(View.GONE);
        ll_book.setVisibility(View.GONE);
        // A nonzero coupon amount also posts a refresh for the "mine" tab.
        if (tadou != 0) {
            ll_tadou.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("event_tab_my_refresh");
        }
        // The amount text is set even when its row stays hidden.
        tv_tadouNum.setText(tadou + "塔券");

        selectDialogView.findViewById(R.id.cancel).setOnClickListener(new CloseDialogListener(dialog));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation); // 添加动画

        dialog.setCustomView(selectDialogView);
        dialog.show();
        // The 270×180 dp size is applied to the window after show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = AppUtil.dpToPx(270.0F);
        params.height = AppUtil.dpToPx(180.0F);
        dialog.getWindow().setAttributes(params);
    }


    public static void showGiftGetFailedDialog(Activity activity) {
        View getfaillayout = View.inflate(activity, R.layout.rank_fragment_growth_gift_getfailed, null);
        final BottomDialog bottomDialog = new BottomDialog(activity, getfaillayout, true, true, false);
        TextView button = (TextView) getfaillayout.findViewById(R.id.rank_fragment_growth_gift_getfailed_close);
        button.setOnClickListener(new HideDialogListener(bottomDialog));
        bottomDialog.show();
    }

    /**
     * Posts the cancel-auto event and tracks the dialog before anything is shown.
     */
    public static void showGiveUpTaskDialog(final Activity activity, boolean isClearAll) {
        EventBus.getDefault().post("event_upanddown_cancleauto");
        TrackingEvents.trackEvent("task_give_up_dialog");
        // One AtomicBoolean starting at true is shared by the dialog and the "go to task"
        // listener, so both read and change the same flag.
        final AtomicBoolean mCancleTask = new AtomicBoolean(true);
        final BaseDialog dialog = new GiveUpTaskDialog(activity, R.style.TANUNCStyle, mCancleTask, activity, isClearAll);
        View dialogView = View.inflate(activity, R.layout.dialog_close_order, null);
        ImageView imgCancel = (ImageView) dialogView.findViewById(R.id.novice_gift_cancel);
        imgCancel.setOnClickListener(new DismissCancelListener(dialog));
        dialogView.findViewById(R.id.btn_goto_task).setOnClickListener(new TaskGiveUpListener(mCancleTask, dialog, activity));
        dialog.setCustomView(dialogView);
        dialog.show();
    }

    /**
     * Confirm goes through LoginRedirectListener and cancel through ReleaseDialogListener; unlike
     * showExitConfirmDialog, no dismiss listener is set.
     */
    public static void showExitDialog(Activity activity, String message, String leftText, String rightText) {
        View layout = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button btnConfirm = (Button) layout.findViewById(R.id.dialog_exit_certain_btn);
        Button btnCancel = (Button) layout.findViewById(R.id.dialog_exit_cancel_btn);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_exit_layout_tv);
        final BottomDialog bottomDialog = new BottomDialog(activity, layout, true, true, false);
        bottomDialog.show();
        contentText.setText(message);
        btnConfirm.setText(rightText);
        btnCancel.setText(leftText);
        btnConfirm.setOnClickListener(new LoginRedirectListener(bottomDialog, activity));
        btnCancel.setOnClickListener(new ReleaseDialogListener(bottomDialog));

    }


    /**
     * 第一次充值奖励提示
     */
    public static void showFirstChargeReward(Activity ctx) {
        // Tracks the event and then passes a fixed activity id and title to the shared
        // first-recharge dialog.
        TrackingEvents.trackEvent("FristCharge_RewardDialog");
        showFirstRechargeDialog(ctx, "3", "任意充值");
    }

    /**
     * Same dialog with a different activity id and title; no tracking event is sent.
     */
    public static void showReadingTimeReward(Activity ctx) {
        showFirstRechargeDialog(ctx, "6", "阅读30分钟");
    }

    /**
     * Shows a reward summary. The coupon, point and growth rows are found by child index 0, 1 and
     * 2 of ll_topgift, so reordering that layout changes which amount lands in which row.
     */
    public static void showCouponRewardDialog(Activity ctx, int tadou, int integ, int growupPoint,
                                              List<BookInfo> mBookInfoList, String giftBookIds) {
        // Books count only for a non-null, non-empty list.
        boolean isHasBooks = false;
        if (!(mBookInfoList != null && mBookInfoList.size() != 0)) {
            isHasBooks = false;
        }else {
            isHasBooks = true;
        }
        final BaseDialog dialog = new BaseDialog(ctx, R.style.TANUNCStyle);
        View selectDialogView = View.inflate(ctx, R.layout.checkin_checkfull_gift_coupons_dialog, null);
        ((TextView) selectDialogView.findViewById(R.id.rank_growth_gift_title)).setText("恭喜您获得奖励礼包");
        LinearLayout llGift = (LinearLayout) selectDialogView.findViewById(R.id.ll_topgift);
        if (tadou == 0) {
            llGift.getChildAt(0).setVisibility(View.GONE);

        } else {
            LinearLayout ll_tadou = (LinearLayout) llGift.getChildAt(0);
            ll_tadou.setVisibility(View.VISIBLE);

            ((TextView) ll_tadou.getChildAt(1)).setText(tadou + "塔券");
            EventBus.getDefault().post("event_tab_my_refresh");
        }
        if (integ == 0) {
            llGift.getChildAt(1).setVisibility(View.GONE);
        } else {

            LinearLayout ll_integ = (LinearLayout) llGift.getChildAt(1);
            ll_integ.setVisibility(View.GONE);
            ((TextView) ll_integ.getChildAt(1)).setText(integ + "积分");
        }
        if (growupPoint == 0) {
            llGift.getChildAt(2).setVisibility(View.GONE);
        } else {
            LinearLayout ll_growupPoint = (LinearLayout) llGift.getChildAt(2);
            ll_growupPoint.setVisibility(View.VISIBLE);
            ((TextView) ll_growupPoint.getChildAt(1)).setText(growupPoint + "成长值");
        }

        LinearLayout ll_book = (LinearLayout) selectDialogView.findViewById(R.id.rank_growth_gift_book_ll);
        View view_last = selectDialogView.findViewById(R.id.rank_growth_gift_divider);
        TextView tvBookname = (TextView) selectDialogView.findViewById(R.id.rank_growth_gift_book);
        view_last.setVisibility(View.GONE);
        ll_book.setVisibility(View.GONE);
        // A refresh event is posted here every time, so a nonzero coupon amount posts it twice.
        EventBus.getDefault().post("event_tab_my_refresh");

        // The divider appears only when both books and at least one nonzero reward are shown.
        if (isHasBooks) {
            if (tadou == 0 && integ == 0 && growupPoint == 0) {

                view_last.setVisibility(View.GONE);// diliver线
            }else {
                view_last.setVisibility(View.VISIBLE);
            }
            ll_book.setVisibility(View.VISIBLE);
        }
        // The book row always shows the same fixed label, whatever the list holds.
        tvBookname.setText("神秘书包");

        selectDialogView.findViewById(R.id.cancel).setOnClickListener(new ExitDialogListener(dialog));

        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation); // 添加动画

        dialog.setCustomView(selectDialogView);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = AppUtil.dpToPx(270.0F);

        // Books plus a reward give 290 dp and no books give 180 dp. Books with all three amounts
        // zero match neither branch, so the height keeps the window default.
        if (isHasBooks && !(tadou == 0 && integ == 0 && growupPoint == 0)) {
            params.height = AppUtil.dpToPx(290.0F);
        } else if (!isHasBooks) {
            params.height = AppUtil.dpToPx(180.0F);
        }
        dialog.getWindow().setAttributes(params);


    }

    /**
     * RewardClaimListener gets the content, progress, claim row, failure text and message views,
     * so the claim result can update them inside the open dialog.
     */
    private static void showFirstRechargeDialog(Activity ctx, String activityId, String title) {

        View selectDialogView = View.inflate(ctx, R.layout.dialog_over_first_rechange, null);
        final BaseDialog dialog = new BaseDialog(ctx, R.style.TANUNCStyle);
        dialog.setCustomView(selectDialogView);
        ((TextView) selectDialogView.findViewById(R.id.over_task_title)).setText(title);
        TextView tvContent = (TextView) selectDialogView.findViewById(R.id.tv_content);
        TextView tvMsg = (TextView) selectDialogView.findViewById(R.id.tv_message);
        ProgressBar progress = (ProgressBar) selectDialogView.findViewById(R.id.progress);
        Button btnGet = (Button) selectDialogView.findViewById(R.id.bt_get);
        View linearLayout = selectDialogView.findViewById(R.id.rl_get);
        View textView = selectDialogView.findViewById(R.id.tv_getfaile);
        selectDialogView.findViewById(R.id.cancel).setOnClickListener(new QuitDialogListener(dialog));

        btnGet.setOnClickListener(new RewardClaimListener(activityId, tvContent, progress, linearLayout,
                textView, tvMsg, dialog, ctx, title));

        dialog.show();

    }

    public static void showTaskRewardDialog(Activity ctx, int tadou, int integ, int point, String title) {
        // Nothing is shown when the amounts sum to zero. For example, (0, 0, 0) returns at once,
        // while (5, 0, 0) shows the coupon row.
        if ((tadou + integ + point) == 0) {
            return;
        }
        View selectDialogView = View.inflate(ctx, R.layout.dialog_get_reward, null);
        final BaseDialog dialog = new BaseDialog(ctx, R.style.TANUNCStyle);
        View llTadou = selectDialogView.findViewById(R.id.task_growth_gift_tadou);
        View llInteg = selectDialogView.findViewById(R.id.task_growth_gift_integral);
        View llPoint = selectDialogView.findViewById(R.id.ll_task_growup);
        TextView tvTitle = (TextView) selectDialogView.findViewById(R.id.rank_growth_gift_title);
        TextView tvTadou = (TextView) selectDialogView.findViewById(R.id.task_growth_gift_tadouNum);
        TextView tvInteg = (TextView) selectDialogView.findViewById(R.id.task_growth_gift_integralNum);
        TextView tvPoint = (TextView) selectDialogView.findViewById(R.id.tv_task_growup);

        tvTitle.setText(title);
        // A row becomes visible only for a positive amount; otherwise its visibility stays as the
        // layout sets it.
        if (tadou > 0) {
            llTadou.setVisibility(View.VISIBLE);
            tvTadou.setText(tadou + "塔券");
        }

        if (point > 0) {
            llPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(point + "成长值");
        }

        selectDialogView.findViewById(R.id.cancel).setOnClickListener(new CloseTaskDialogListener(dialog));
        dialog.setCustomView(selectDialogView);
        dialog.show();
    }

    /**
     * Uses the same "tadu" split and indented description as showLoginPromptDialog, with a
     * warning-colored headline. chargeParam goes only to the confirm listener.
     */
    public static void showChargeDialog(Activity activity, String message, String leftText, String rightText, String chargeParam) {
        View layout = View.inflate(activity, R.layout.dialog_bottom_layout, null);
        String[] texts = message.split("tadu");
        Button btnConfirm = (Button) layout.findViewById(R.id.dialog_bottom_certain_btn);
        Button btnCancel = (Button) layout.findViewById(R.id.dialog_bottom_cancel_btn);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_exit_layout_tv);
        contentText.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_warning_color)));
        TextView descText = (TextView) layout.findViewById(R.id.dialog_exit_layout_cotent_txt);
        final BottomDialog bottomDialog = new BottomDialog(activity, layout, true, true, false);
        bottomDialog.show();
        TrackingEvents.trackEvent("Signin-buqian_ChargeDialog");

        if (texts.length >= 2) {
            contentText.setText(texts[0]);
            descText.setVisibility(View.VISIBLE);
            descText.setText("　　" + texts[1]);
        } else {
            contentText.setText(message);
        }

        btnConfirm.setText(rightText);
        btnCancel.setText(leftText);
        btnConfirm.setOnClickListener(new ChargeBrowserClickListener(activity, chargeParam, bottomDialog));
        btnCancel.setOnClickListener(new DismissChargeDialogClickListener(bottomDialog));
    }


    /**
     * Each of the three provider rows gets its own listener bound to the task activity and dialog;
     * close only dismisses.
     */
    public static void showThirdPartyLoginDialog(TaskActivity activity) {

        View loginDialog = View.inflate(activity, R.layout.dialog_third_login, null);
        final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
        loginDialog.findViewById(R.id.tv_wx).setOnClickListener(new TaskBindPrimaryClickListener(activity, dialog));
        loginDialog.findViewById(R.id.tv_qq).setOnClickListener(new TaskBindSecondaryClickListener(activity, dialog));
        loginDialog.findViewById(R.id.tv_xl).setOnClickListener(new TaskBindTertiaryClickListener(activity, dialog));

        loginDialog.findViewById(R.id.close).setOnClickListener(new DismissTaskDialogClickListener(dialog));

        dialog.setCustomView(loginDialog);
        dialog.show();

    }


    /**
     * Goes through ShareHelper.loginQQ, passing type both to the helper and to the callback.
     */
    public static void loginWithProvider(Activity activity, String type) {
        ApplicationData.instance.getShareHelper().loginQQ(activity, new QqLoginCallBack(activity, type),
                type);

    }

    /**
     * Goes through ShareHelper.loginWeibo, passing type both to the helper and to the callback.
     */
    public static void bindWithProvider(final Activity activity, String type) {
        ApplicationData.instance.getShareHelper().loginWeibo(activity, new WeiboLoginCallBack(activity, type),
                type);
    }

    /**
     * Goes through ShareHelper.loginWeixin, passing type both to the helper and to the callback.
     */
    public static void loginWithCallbackProvider(Activity activity, String type) {
        ApplicationData.instance.getShareHelper().loginWeixin(activity, new WechatLoginCallBack(activity, type), type);
    }

    /**
     * Reads uid, authParams, headImageUrl and nickName from static ShareHelper fields, so those
     * must be filled in before this is called.
     */
    static void requestWithCallback(String token, Activity activity, String type) {

        new AccountManager().registerLogin(activity, token, ShareHelper.uid,
                ShareHelper.authParams, ShareHelper.headImageUrl,
                ShareHelper.nickName, false, new SimpleLoginCallBack(activity, type), type);
    }

    /**
     * A "bind" id shows the bind toast and any other value the login toast. TaskActivity gets a
     * task refresh event.
     */
    static void onLoginSuccess(Activity activity, String activityId) {
        if ("bind".equals(activityId)) {
            AppUtil.showToast("绑定成功", true);
        } else {
            AppUtil.showToast("登录成功", true);

        }
        if (activity instanceof TaskActivity) {
            EventBus.getDefault().post("event_refresh_task_data");
        }
        try {
            // The main screen is refreshed by event when it is alive; otherwise the cached user
            // data is cleared. A NullPointerException from either path is printed and the
            // remaining steps still run.
            if (!HomePageActivity.isFinished) {
                EventBus.getDefault().post("event_td_main_refresh");
            } else {
                MineTabFragment.clearUserCache(activity);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Logged-in state is set after the refresh events are posted, and a LoginActivity caller
        // is finished last.
        ApplicationData.instance.getApiManager().setLoggedIn(true);

        if (activity instanceof LoginActivity) {
            activity.finish();
        }
    }

    /**
     * Shows the dialog only when the parsed money is above 0 and at least one of the three show
     * flags is 0 or less. For example, flags 1, 1, 0 show it and 1, 1, 1 do not. Any exception,
     * including bad JSON, is swallowed silently.
     */
    public static void showMonthPayDialog(BaseActivity mContext, String result) {
        try {
            Gson gson = new Gson();
            MonthPayBottomDialog monthPayInfo =
                    gson.fromJson(result, MonthPayBottomDialog.class);
            if (monthPayInfo != null && monthPayInfo.getMoney() > 0) {
                if (monthPayInfo.getIsShowAliPay() <= 0 || monthPayInfo.getIsShowQQPay() <= 0 || monthPayInfo.getIsShowWechat() <= 0) {
                    MonthPayDialog pDialog = new MonthPayDialog(mContext, monthPayInfo);
                    pDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void showFreePeriodDialog(BaseActivity mContext) {
        final UserInfo userInfo = ApplicationData.instance.getApiManager().getCurrentUser();
        // Requires a current user; the dialog needs both a positive day count and a positive show
        // flag.
        if (userInfo.getFreePeriodDays() > 0 && userInfo.getIsShowFreePeriodDialog() > 0) {
            PrivilegeDialog pDialog = new PrivilegeDialog(mContext, userInfo.getFreePeriodDays());
            pDialog.show();
        }
    }

    public static void showOneMonthPayDialog(BaseActivity mContext, String message) {
        String userId = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
        String saveId = AppPreferences.getAppFlag("one_month_pay_dialog", null);
        // Shown once per username. The name is stored before showing, so the same user never sees
        // it again, while a different user does.
        if (saveId == null || !TextUtils.equals(userId, saveId)) {
            AppPreferences.setAppFlag("one_month_pay_dialog", userId);
            OneMonthPayDialog pDialog = new OneMonthPayDialog(mContext, message);
            pDialog.show();
        }
    }

    public static void showRechargeDialog(BaseActivity mContext,
                                          String chapterName, String bookId, int chapterNum) {
        RecommendVoteDialog pDialog = new RecommendVoteDialog(mContext, bookId,
                chapterName, chapterNum);
        pDialog.show();
    }

    public static void showChapterSubscribeDialog(BaseActivity mContext, String bookId) {
        // The bookId argument is placed as the value of the chapterNum query parameter before the
        // URL is built.
        String url = "/android/qingMengBaoYue/subscribe/?chapterNum=" + bookId;
        url = AppUtil.buildUrl(url);
        showMessage(mContext, url);
    }

    public static void showSubscribeDialog(BaseActivity mContext) {
        String url = "/android/qingMengBaoYue/subscribe/";
        url = AppUtil.buildUrl(url);
        showMessage(mContext, url);
    }

    public static void showMonthPayReachDialog(Activity mContext, String message) {
        boolean isShow = AppPreferences.getAppFlagBoolean(
                "month_pay_reach_time_dialog", false);
        // The flag is set before showing, so this dialog appears at most once, for any user.
        if (!isShow) {
            AppPreferences.setAppFlagBoolean(
                    "month_pay_reach_time_dialog", true);
            CommentLimitDialog pDialog = new CommentLimitDialog(mContext, 3, message);
            pDialog.show();
        }

    }

    public static void showCommentLimitDialog(Activity mContext, int type) {
        CommentLimitDialog pDialog = new CommentLimitDialog(mContext, type);
        pDialog.show();
    }

    public static void checkVersionGuide() {
        String currVersion = AppPreferences.getAppFlagString("versionName");
        if (TextUtils.isEmpty(currVersion)) {
            currVersion = AppPreferences.getAppFlagString("APPVersionName");
        }

        // Needs a version with at least two dots. It takes the text between the first dot and the
        // last character, then keeps it up to the next dot. For example, "5.3.2" gives "3.", then
        // "3", which compares as a string below "4" and sets both guide flags.
        String lowVersion = currVersion.substring(currVersion.indexOf(".") + 1, currVersion.length() - 1);
        String lastVer = lowVersion.substring(0, lowVersion.indexOf("."));

        if (lastVer.compareTo("4") < 0) {
            AppPreferences.setAppFlagBoolean("isShowTabMyGuideKey", true);//"我"引导
            AppPreferences.setAppFlagBoolean("read_guide_show_speaker_change", true);
        }
    }

    public static void openUserSpace(Context mContext, String uid, boolean self, int fromPage) {
        // Opening your own space skips tracking. For another user, fromPage 1 to 5 selects a
        // tracking event, and any other value sends none.
        if (self) {
            Intent intent = new Intent(mContext, MySpaceActivity.class);
            mContext.startActivity(intent);
        } else {
            switch (fromPage) {
                case 1:
                    TrackingEvents.trackEvent("bookshelf_shuyoucomment_headphoto_hiscenter");
                    break;
                case 2:
                    TrackingEvents.trackEvent("bookdetails_shuyoucomment_headphoto_hiscenter");
                    break;
                case 3:
                    TrackingEvents.trackEvent("reader_tucao_headphoto_hiscenter");
                    break;
                case 4:
                    TrackingEvents.trackEvent("reader_settings_shuyoucomment_headphoto_hiscenter");
                    break;
                case 5:
                    TrackingEvents.trackEvent("bookdetails_shuyoucomment_details_headphoto_hiscenter");
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(mContext, OtherSpaceActivity.class);
            intent.putExtra(OtherSpaceActivity.EXTRA_USER_ID, uid);
            mContext.startActivity(intent);
        }

    }

    /**
     * 解析url请求参数
     *
     * @param url arg0=1&arg1=111&arg2=2222222
     */
    public static Map<String, Object> parseQueryParams(String url) {
        // Splits on "&" and then each pair on "=", keeping only pairs with exactly two parts. For
        // example, "a=1&b&c=x=y" gives {a=1}, and "d=" is dropped because split removes the
        // trailing empty value. Values are not URL-decoded, and a repeated key keeps its last
        // value.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("&")) {
                String kvStr[] = url.split("&");
                for (int i = 0; i < kvStr.length; i++) {
                    String kv[] = kvStr[i].split("=");
                    if (kv.length == 2) {
                        paramsMap.put(kv[0], kv[1]);
                    }
                }
            } else {
                String kv[] = url.split("=");
                if (kv.length == 2) {
                    paramsMap.put(kv[0], kv[1]);
                }
            }
        }
        return paramsMap;
    }

    /**
     * Returns "" when the key is absent or nothing parsed; otherwise the stored string. For
     * example, ("b", "a=1&b=2") returns "2".
     */
    public static Object getQueryParam(String queryKey, String url) {
        Map<String, Object> map = parseQueryParams(url);
        String value = "";
        if (map.isEmpty()) {
            return value;
        }
        return map.containsKey(queryKey) ? map.get(queryKey) : value;
    }
}
