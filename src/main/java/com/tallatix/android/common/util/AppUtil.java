/*
 * Static helpers shared across the app, each getting its Context from the application instance.
 * They cover toasts and a single progress dialog, resource and screen lookups, version and device
 * strings, time formatting, storage paths, network state, and request URLs built from the
 * configured server address. HeaderUtil and XmlResponseParser depend on buildUrl, getHost,
 * getStorageRoot and getFileName. Static state is kept for the main-thread handler, the one
 * progress dialog, the last accepted click time and the cached device id.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallatix.android.ServerConfig;
import com.tallatix.android.common.account.EventConstants;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 全局静态工具：提示、资源、版本、时间、存储路径、网络状态和服务器地址。
 * 服务器地址只取自应用自己的设置：调试开关写下的 lastip 文件，否则取资源里的地址。
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * Bound to the main looper when the class loads, so toasts posted from worker threads run on
     * the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds at most one dialog; showProgressDialog dismisses the previous one before creating the
     * next.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shared by every caller of isFastClick, so a click accepted anywhere starts the window for
     * all of them.
     */
    private static long lastClickTime = 0;

    /**
     * Filled by the first getUuid call; reads and writes happen under that synchronized method's
     * class lock.
     */
    private static String uuid;

    /**
     * May be null before the application instance is set; showToast checks for that.
     */
    static Context context() {
        return ApplicationData.instance;
    }

    /*********************** 提示 ************************/

    /**
     * 显示提示，isLong 为 true 时显示较长时间；可在任意线程调用
     */
    public static void showToast(final String text, final boolean isLong) {
        if (TextUtils.isEmpty(text) || context() == null)
            return;
        // A toast needs a Looper thread, so calls made off the main thread are posted to
        // mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId, boolean isLong) {
        showToast(getString(resId), isLong);
    }

    /**
     * 带图标的提示
     */
    public static void showIconToast(Context context, int iconRes, Context textContext) {
        // The icon is built with context, while the label uses textContext and shows that
        // context's app_name string.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(textContext);
        text.setText(textContext.getString(R.string.app_name));
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showProgressDialog(Activity activity, String message) {
        // Dismissing first keeps a single dialog referenced; the new one cannot be cancelled by
        // the user, so dismissProgressDialog must be called to close it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // dismiss can throw once the dialog's window is gone, e.g. after its activity
            // finished; the error is printed and the reference is still cleared.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        // Writes only while debugEnabled is set; String.valueOf turns a null message into "null".
        if (ApplicationData.debugEnabled)
            Log.d(tag, String.valueOf(message));
    }

    /**
     * Same output as log(String).
     */
    public static void logMessage(String message) {
        log(TAG, message);
    }

    /*********************** 资源 ************************/

    /**
     * 取资源文字；颜色资源返回 "#aarrggbb"
     */
    public static String getString(int resId, Object... args) {
        Context context = context();
        TypedValue value = new TypedValue();
        // Passing true resolves references, so a color alias yields its final color value.
        context.getResources().getValue(resId, value, true);
        // Color resources are formatted as eight hex digits, e.g. data 0xFF336699 gives
        // "#ff336699".
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return String.format("#%08x", value.data);
        }
        // Format arguments are used only for string resources and are ignored for colors.
        if (args != null && args.length > 0)
            return context.getString(resId, args);
        return context.getString(resId);
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getChannelId() {
        return getString(R.string.channelsNo);
    }

    /*********************** 屏幕 ************************/

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * getScale() + 0.5f);
    }

    public static float getDimension(int resId) {
        return context().getResources().getDimension(resId);
    }

    public static float getScale() {
        return context().getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getResolution() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        // e.g. "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension and returns 0 where the platform
        // defines none.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void layoutView(View view, int x, int y, int width, int height) {
        // Converts a position and size into the left, top, right, bottom that View.layout takes.
        view.layout(x, y, x + width, y + height);
    }

    public static boolean isFastClick(long interval) {
        // Returns true while fewer than interval ms have passed since the last accepted click, and
        // only a false result updates lastClickTime; with interval 500, clicks at 0, 300 and 600
        // give false, true, false.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval)
            return true;
        lastClickTime = now;
        return false;
    }

    /**
     * 设置窗口亮度，brightness 小于 0 时跟随系统
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Values are on a 0–255 scale, and 0 is raised to 1, so 0 gives 1/255 and 25 gives
            // about 0.098.
            lp.screenBrightness = Math.max(brightness, 1) / 255.0f;
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 按夜间模式设置调整窗口亮度
     */
    public static void applyAppNightMode(Activity activity) {
        // Night mode uses the fixed level 25; otherwise the override is removed and the system
        // brightness applies again.
        if (AppPreferences.getAppFlagBoolean("isOpenAppNightKey", false)) {
            setScreenBrightness(activity, 25);
        } else {
            setScreenBrightness(activity, -1);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        // Falls back to the decor view so a window token is available even when nothing has focus.
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    public static Bitmap loadBitmap(String path) {
        // Returns null for an empty path or a missing file, and also when decoding runs out of
        // memory.
        if (TextUtils.isEmpty(path) || !new File(path).exists())
            return null;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /*********************** 版本 ************************/

    public static String getVersionName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
            // Gives an empty string both when versionName is unset and when the package lookup
            // fails.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * "3.2.1" 去掉点后的整数 321
     */
    public static int parseVersionCode(String versionName) {
        // Removes every dot, so a name containing anything other than digits and dots throws
        // NumberFormatException.
        return Integer.parseInt(versionName.replace(".", ""));
    }

    /**
     * "3.2.1" 的主版本号 3
     */
    public static int parseVersionMajor(String versionName) {
        try {
            // Uses the text before the first dot; a non-numeric, empty or null name gives 0.
            return Integer.parseInt(versionName.split("\\.")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPlatform() {
        // "android" followed directly by the release string, with no space; HeaderUtil sends it as
        // the platform header.
        return "android" + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    public static String getRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        // Values are in KB from integer division, e.g. 5 000 000 free bytes print as free:4882K.
        return "free:" + runtime.freeMemory() / 1024 + "K total:" + runtime.totalMemory() / 1024 + "K max:"
                + runtime.maxMemory() / 1024 + "K";
    }

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, such as a missing permission, gives an empty string instead of an
            // exception.
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorCode() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm.getSimOperator();
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True only when the SIM state is READY; absent, locked or unknown states count as no
        // card.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean canSendSms() {
        // Checks only that the device has telephony, not the SIM state; hasSimCard covers that.
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static void sendSms(Activity activity, String number, String text) {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }

    /**
     * 设备唯一标识，取不到 ANDROID_ID 时生成一个并保存
     */
    public static synchronized String getUuid() {
        if (uuid != null)
            return uuid;
        // Tries ANDROID_ID first, then the id stored under the "uuid" preference, then a new
        // random UUID that is stored for later runs; the result is cached, so it stays fixed for
        // the life of the process.
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = AppPreferences.getAppFlagString("uuid");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                AppPreferences.setAppFlag("uuid", id);
            }
        }
        uuid = id;
        return uuid;
    }

    public static boolean canStartPushService() {
        // The push service is never started while a custom server address is enabled.
        return !ServerConfig.isCustomIpEnabled();
    }

    public static int getPluginState() {
        // Returns 1 when the plug-in directory has at least one entry, and 0 when it is empty,
        // missing or unreadable, since list then returns null.
        String[] files = new File(AppConstants.READ_PLUG_DIR).list();
        return files != null && files.length > 0 ? 1 : 0;
    }

    /*********************** 时间 ************************/

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeString() {
        // A fixed locale keeps the digits and pattern the same whatever the device language; the
        // time zone is still the device's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * HH:mm，阅读页页脚的时间
     */
    public static String getTimeString() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 周一为 1，周日为 7
     */
    public static String getWeekday() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1, so Monday 2 becomes 1, Saturday 7 becomes 6, and Sunday
        // maps to 7.
        return String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
    }

    /**
     * 本周一零点的毫秒数
     */
    public static long getWeekStartTime() {
        Calendar c = Calendar.getInstance();
        // Making Monday the first day means setting DAY_OF_WEEK to MONDAY picks this week's
        // Monday, so on a Sunday the result is six days earlier, not the next day.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isInCurrentWeek(long time) {
        long start = getWeekStartTime();
        // Half-open range from Monday 00:00 up to exactly 604 800 000 ms later.
        return time >= start && time < start + 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * 刚刚 / n分钟前 / n小时前 / n天前 / 日期
     */
    public static String formatRelativeTime(long time, long now) {
        // Works in whole seconds, e.g. 90 000 ms is 90 s and gives "1分钟前", two days gives "2天前",
        // and 30 days or more falls through to a yyyy-MM-dd date; a time in the future gives
        // negative seconds and so "刚刚".
        long diff = (now - time) / 1000;
        if (diff < 60)
            return "刚刚";
        if (diff < 60 * 60)
            return diff / 60 + "分钟前";
        if (diff < 24 * 60 * 60)
            return diff / 3600 + "小时前";
        if (diff < 30 * 24 * 60 * 60)
            return diff / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /*********************** 文字 ************************/

    public static boolean isEmpty(String s) {
        // A string of only whitespace does not count as empty.
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Same as isEmpty(Collection).
     */
    public static boolean isListEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    public static String formatTitle(String title) {
        if (title == null)
            return "";
        // 网页未设置标题时 WebView 返回地址
        if (title.startsWith("http://") || title.startsWith("https://"))
            return "";
        return title.trim();
    }

    /**
     * 一万以上写作 "1.2万"
     */
    public static String formatCount(int count) {
        // Negative counts show as 0; from 10 000 up the value gets one decimal and 万, e.g. 12 345
        // gives "1.2万" and 99 999 rounds to "10.0万".
        if (count < 10000)
            return String.valueOf(Math.max(count, 0));
        return String.format(Locale.CHINA, "%.1f万", count / 10000.0f);
    }

    public static boolean isValidPassword(String password) {
        // Requires a non-empty string of ASCII letters and digits only; no length limit is applied
        // here.
        return password != null && password.matches("^[A-Za-z0-9]+$");
    }

    public static String decodeParam(String param) {
        if (param == null)
            return null;
        try {
            // Also turns + into a space; on a malformed escape the original string is returned.
            return URLDecoder.decode(param, "UTF-8");
        } catch (Exception e) {
            return param;
        }
    }

    public static boolean startsWithSlash(String s) {
        return s != null && s.startsWith("/");
    }

    public static String toJson(Object object) {
        // Creates a new Gson with default settings on each call.
        return new Gson().toJson(object);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip's label, not its content.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 由文件路径得到固定的书籍id，同一路径总是同一id
     */
    public static String generateBookId(String path) {
        try {
            // The same path always gives the same 32-character lowercase hex MD5; if hashing
            // throws, the String hash code is used instead.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(path.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(path.hashCode());
        }
    }

    public static String getFileName(String name) {
        // e.g. "directorys" becomes "directorys.xml", the file that saveDirectory writes.
        return name + ".xml";
    }

    /*********************** 存储路径 ************************/

    /**
     * 外部存储根目录；未挂载时用应用的 files 目录
     */
    public static String getStorageRoot() {
        // External storage is used only when it is mounted read-write; read-only media fall back
        // to the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return Environment.getExternalStorageDirectory().getPath();
        return context().getFilesDir().getPath();
    }

    /**
     * 相对于存储根目录的应用目录，如 "/tadu/"
     */
    public static String getBaseDir() {
        return AppConstants.TADU_DIR_PATH;
    }

    public static String getCacheDir() {
        return context().getCacheDir().getPath();
    }

    /*********************** 网络 ************************/

    public static NetworkInfo getNetworkInfo() {
        NetworkInfo info = new NetworkInfo();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active, connected network counts; type is 1 for Wi-Fi, 0 for any other connected
        // type, and -1 when offline.
        if (active != null && active.isConnected()) {
            info.setConnectToNetwork(true);
            info.setType(active.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0);
            String proxyHost = System.getProperty("http.proxyHost");
            // A proxy is recorded only on non-Wi-Fi connections that have the http.proxyHost
            // property set; a missing or non-numeric port defaults to 80.
            if (info.getType() != 1 && !TextUtils.isEmpty(proxyHost)) {
                info.setProxy(true);
                info.setProxyHost(proxyHost);
                try {
                    info.setProxyPort(Integer.parseInt(System.getProperty("http.proxyPort")));
                } catch (Exception e) {
                    info.setProxyPort(80);
                }
            }
        } else {
            info.setConnectToNetwork(false);
            info.setType(-1);
        }
        return info;
    }

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void openSystemBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void installApk(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /*********************** 服务器地址 ************************/

    /**
     * 当前服务器地址，如 "http://host:port"：调试版取服务器切换写下的 lastip 文件，
     * 其余情况取资源 serverAddress
     */
    public static String getServerIp() {
        if (ServerConfig.isDebug()) {
            // In debug builds a lastip file that is non-blank after trimming wins, with
            // surrounding whitespace such as a trailing newline removed.
            String ip = ServerConfig.readFile(ServerConfig.lastIpFilePath()).trim();
            if (!TextUtils.isEmpty(ip))
                return ip;
        }
        return getString(R.string.serverAddress).trim();
    }

    /**
     * 接口的根地址，不以 "/" 结尾
     */
    public static String getBaseUrl() {
        String url = getServerIp();
        if (!isFullUrl(url))
            url = "http://" + url;
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

    public static String getServerHost() {
        return getHost(getBaseUrl());
    }

    /**
     * 地址中的主机名
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        // A scheme is added because URI otherwise reads "host:8080/a" as a scheme; with it, the
        // host is "host", and a parse failure or a URL with no host gives "".
        if (!isFullUrl(url))
            url = "http://" + url;
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBookbarHost() {
        String url = getString(R.string.bookBarAddress).trim();
        // Strips trailing slashes like getBaseUrl but never adds a scheme.
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

    public static boolean isFullUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 地址中（如 "tadu:xxx:http://..."）是否带有网页地址
     */
    public static boolean isHttpUrl(String url) {
        // Matches anywhere in the string, whereas isFullUrl requires the scheme at the start.
        return url != null && (url.contains("http://") || url.contains("https://"));
    }

    /**
     * 相对路径补上服务器根地址
     */
    public static String buildUrl(String path) {
        // Empty or already absolute paths come back unchanged; otherwise exactly one slash joins
        // base and path, e.g. "api4/x" becomes base + "/api4/x".
        if (TextUtils.isEmpty(path) || isFullUrl(path))
            return path;
        return getBaseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * 请求地址：相对路径补上服务器根地址，再换成解析出的主机
     */
    public static String resolveUrl(String url) {
        // These are the same two steps HeaderUtil.execute applies before sending a request.
        return ApplicationData.instance.getHostService().replaceHost(buildUrl(url));
    }

    /**
     * 图片地址：相对路径补上服务器根地址
     */
    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        if (url.startsWith("//"))
            return "http:" + url;
        return buildUrl(url);
    }

    public static long getCallbackKey() {
        // nanoTime is monotonic, not wall-clock time, so its values only order calls within one
        // process.
        return System.nanoTime();
    }

    /**
     * 分享链接里的用户参数
     */
    public static String getShareParam() {
        try {
            // Any failure, including having no signed-in user, gives ""; the name is URL-encoded,
            // with + for spaces.
            String name = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            return name == null ? "" : java.net.URLEncoder.encode(name, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /*********************** 书架、分享、统计 ************************/

    public static void refreshBookshelf() {
        // Delivered through the default EventBus instance to its subscribers.
        EventBus.getDefault().post(EventConstants.EVENT_TD_BOOKSHELF_REFRESH);
    }

    public static void refreshBookshelf(Activity activity) {
        refreshBookshelf();
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name followed by the server base URL.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + getBaseUrl());
        activity.startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    public static void shareContent(BookInfo bookInfo, Activity activity, String content, int shareType) {
        // Anchored to the bottom of the activity's decor view.
        new SharePopupWindow(activity, bookInfo, content, shareType)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void shareText(String bookId, Activity activity, String content, int shareType) {
        // Only the id is set; every other book field keeps BookInfo's defaults.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(bookId);
        shareContent(bookInfo, activity, content, shareType);
    }

    public static void logTaskEvent(int taskId, int action) {
        // The event id is "task_<taskId>_<action>", e.g. task 3 with action 1 gives "task_3_1".
        TrackingEvents.trackEvent("task_" + taskId + "_" + action);
    }

    public static void recordEvent(String eventId, String value) {
        TrackingEvents.trackEvent(eventId);
    }
}
