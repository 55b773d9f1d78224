/*
 * Drives the whole app under Robolectric. It starts the StandInServer, points the app at it,
 * launches activities from the intents the app fires, and walks from the launcher to the home
 * screen. Waiting goes through runUntil, which alternately advances the main looper by 100 ms of
 * virtual time and sleeps 20 ms of real time so background threads also progress. A static list of
 * launched controllers lets restart destroy them before rerunning the Application's onCreate. The
 * other helpers read the screen: WebView pages fetched over HTTP with the view's headers and
 * cookies, links and taps on them, dialogs, visible texts and PNG snapshots.
 */
package com.tallatix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.FunctionGuideActivity;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.lightnovel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ServerState;
import standin.StandInServer;

/**
 * The host's part of a start, shared by the start command and the tests: the stand-in server,
 * launching activities from the intents the app starts, the debug server switch answered as a
 * user would, waiting while the app's background work and timers run, and reading the screen.
 */
public final class AppHost {

    static {
        // Libraries that ask which VM runs them (Retrofit: callbacks on the main thread) are told
        // the one a phone has, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The activities this test launched since its last restart. */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    private AppHost() {
    }

    public static StandInServer startServer() throws Exception {
        return new StandInServer().start();
    }

    /** Points the app at the stand-in as the debug server switch does when an address is confirmed. */
    public static void useServer(StandInServer server) {
        useAddress("http://" + server.host() + ":" + server.port());
    }

    /** Confirms an address in the debug server switch, which also opens the app's database. */
    public static void useAddress(String address) {
        // The callback given to applyIp ignores its result and returns null, so nothing here waits
        // on it.
        ServerConfig.applyIp(result -> null, address);
    }

    /** Runs the main looper and lets the clock and background threads move until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The timeout is tripled, so waitFor(c, 30000) may run up to 90 s of wall time.
        return runUntil(condition, timeoutMs * 3); // a loaded CI machine runs several times slower
    }

    private static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The deadline is wall-clock time, while each idleFor moves the Robolectric clock 100 ms.
        // The 20 ms sleep gives real time to threads the looper does not drive.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once with false and skips the final check below.
                return false;
            }
        }
        // Past the deadline, one last full idle runs any queued main-thread work before the
        // condition is checked a final time.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets the app run for a while (timers, requests, their callbacks). */
    public static void settle(long ms) {
        // A condition that never holds makes runUntil use the whole span. Unlike in waitFor, the
        // span is not tripled.
        runUntil(() -> false, ms);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Drops controllers whose activity belongs to another Application instance, so restart
        // never touches activities from an earlier test.
        launched.removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication()); // an earlier test's
        launched.add(controller);
        return controller.get();
    }

    /**
     * Starts the app again on the same data, as after its process ended: the activities launched
     * so far are destroyed, the Application's onCreate runs again (a new account manager and what
     * else the process held in memory), and the launcher is followed to home.
     */
    public static HomePageActivity restart(StandInServer server) throws Exception {
        for (ActivityController<? extends Activity> controller : launched) {
            try {
                // If the full pause, stop, destroy chain throws, destroy alone is tried, and the
                // loop goes on to the remaining controllers.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                controller.destroy();
            }
        }
        launched.clear();
        // Idles once so work posted by the destroyed activities runs before the Application is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        ApplicationData.instance.onCreate();
        return startToHome(server);
    }

    /** The launcher activity the manifest names, started as the home screen starts it. */
    public static Activity launchLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The activity that {@code from} started last, created from its intent; null if none. */
    public static Activity follow(Activity from) throws Exception {
        // Intents started by the activity are checked first, then those started from the
        // Application context. Each call consumes the intent it returns, so the next follow sees
        // the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent without a component cannot be turned into a class here, so it counts
        // as none.
        if (intent == null || intent.getComponent() == null)
            return null;
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Fills the debug server switch (choose_ip) with the stand-in's address and confirms it. */
    public static boolean answerServerSwitch(StandInServer server) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog containing the et_ip field counts; otherwise the result is false
        // and startToHome simply goes on.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.et_ip) == null)
            return false;
        ((EditText) dialog.findViewById(R.id.et_ip)).setText(server.host());
        ((EditText) dialog.findViewById(R.id.et_port)).setText(String.valueOf(server.port()));
        dialog.findViewById(R.id.bt_enter).performClick();
        return true;
    }

    /**
     * Starts the app at its launcher and follows it to the home screen: the server switch is
     * answered, the first-run guide is passed with its button.
     */
    public static HomePageActivity startToHome(StandInServer server) throws Exception {
        Activity current = launchLauncher();
        answerServerSwitch(server);
        // The whole walk to home is limited to three minutes; each step's waitFor also gets its
        // own tripled 30 s.
        long end = System.currentTimeMillis() + 180000;
        while (!(current instanceof HomePageActivity) && System.currentTimeMillis() < end) {
            final Activity from = current;
            // A one-element array, because the lambda may only capture effectively final locals
            // yet must hand out the activity it followed.
            final Activity[] next = new Activity[1];
            if (from instanceof FunctionGuideActivity)
                from.findViewById(R.id.guide_start).performClick();
            waitFor(() -> {
                try {
                    next[0] = follow(from);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return next[0] != null;
            }, 30000);
            if (next[0] == null)
                throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
            current = next[0];
        }
        // Lets the home screen's startup requests and timers run before the activity is handed to
        // the caller.
        settle(1500);
        return (HomePageActivity) current;
    }

    /** Taps the home screen's Mine tab and returns the tab's view once it shows. */
    public static View openMineTab(HomePageActivity home) {
        home.findViewById(R.id.main_tab_4).performClick();
        // Both the fragment tagged tag_my and its view must exist, because a fragment can be added
        // before its view is created.
        if (!waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("tag_my") != null
                && home.getSupportFragmentManager().findFragmentByTag("tag_my").getView() != null, 20000))
            throw new AssertionError("the Mine tab did not show");
        return home.getSupportFragmentManager().findFragmentByTag("tag_my").getView();
    }

    /** 我的 → 设置: opens the settings screen from the Mine tab. */
    public static TaduSettingActivity openSettings(HomePageActivity home) throws Exception {
        openMineTab(home).findViewById(R.id.mine_setting).performClick();
        // follow launches whatever the tap started from home; the result is null if nothing was
        // started.
        return (TaduSettingActivity) follow(home);
    }

    /** The stand-in's account that the app is signed in with. */
    public static ServerState.Account account(StandInServer server) {
        // Looks up the account in the server state by the username of the user the app's
        // ApiManager currently holds.
        return server.state().account(ApplicationData.instance.getApiManager().getCurrentUser().getUsername());
    }

    /** The first WebView in the view tree, or null. */
    public static WebView webView(View view) {
        // Walks depth-first in child order, so the first WebView in a preorder walk is returned.
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The page the web view loaded last, fetched as the web view does: its headers and cookies. */
    public static String page(WebView web) throws Exception {
        return page(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
    }

    /** A page of the server, fetched as a web view of the app loads it. */
    public static String page(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null)
            for (Map.Entry<String, String> h : headers.entrySet())
                c.setRequestProperty(h.getKey(), h.getValue());
        String cookie = CookieManager.getInstance().getCookie(url);
        // A Cookie header passed in wins; otherwise the CookieManager's cookies for the URL are
        // sent, as a WebView would send them.
        if (c.getRequestProperty("Cookie") == null && cookie != null)
            c.setRequestProperty("Cookie", cookie);
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the response names. An error status
            // makes getInputStream throw.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The address of the page's first link that shows the text; null if none. */
    public static String link(String page, String text) {
        // Matches only an anchor whose opening part is exactly href in double quotes, with no
        // other attributes or spacing. Pattern.quote makes the link text literal, so A+B matches
        // A+B and not AAB.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    /** A tap on the page's link: the web view hands it to its client. */
    public static boolean tap(WebView web, String page, String text) {
        String url = link(page, text);
        if (url == null)
            throw new AssertionError("no link " + text + " in " + page);
        // Returns the client's own answer on whether it handled the URL; nothing is loaded here.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** The showing dialog that holds the view, or null. */
    public static Dialog shownDialog(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null)
                return d;
        return null;
    }

    /** The texts of the visible TextViews (buttons included), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children, even a child that is itself
        // marked visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are left out, and the others are trimmed before being added.
            if (text != null && text.toString().trim().length() > 0)
                texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into a PNG (needs {@code @GraphicsMode(NATIVE)}). */
    public static File writePng(Activity activity, File file) throws Exception {
        return writePng(activity.getWindow().getDecorView(), file);
    }

    /** Draws a window's root view (a dialog's or a popup's) into a PNG (needs {@code @GraphicsMode(NATIVE)}). */
    public static File writePng(View decor, File file) throws Exception {
        // A view that is not laid out yet is drawn at 480 by 800; a laid-out view keeps its own
        // size.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the parent directories first so the stream can open a file in a folder that does
        // not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
