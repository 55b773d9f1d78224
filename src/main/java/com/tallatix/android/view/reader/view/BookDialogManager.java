/*
 * Builds, shows and tears down the reader screen's overlays for one BookActivity. These are the
 * full-screen menu bar dialog with its top bar and "more" popup, the brightness and font settings
 * views, the read-aloud speaker bar and its timer menu, a progress popup, and a set of confirm,
 * error and red-paper dialogs. Each show method inflates a fresh day or night layout, tints it
 * from the saved "read_theme_position" row of ReaderThemeConfig.BOOK_DIALOG_STYLES, hands this
 * manager to separate listener classes, and keeps the window in a field. isAnyDialogShowing and
 * closeAllMenus work from those fields, and closeAllMenus nulls each window it closes so the next
 * show call builds a new one. contentView is shared and holds the layout of whichever of the menu
 * bar, speaker bar or timer menu was built last.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.SpeakerDownloadManager;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.json.result.RedPaperBitmap;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.BottomPopupWindow;
import com.tallatix.android.view.reader.view.font.FontListAdapter;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates, shows and dismisses the reader's menus, popups and dialogs.
 */
@NBSInstrumented
public class BookDialogManager {
    private final String nativeTag = "TaduNative";
    /**
     * Static, so it outlives one manager; closeAllMenus reads it and, when set, resets it to false
     * and returns the activity to full screen.
     */
    public static boolean pendingReload = false;
    public static Button sharedButton;
    View brightnessView;
    Dialog menuDialog;
    int chapterCount;
    TextView percentText;
    TextView messageText;
    TextView titleText;
    Dialog menubarDialog;
    /**
     * Reset to false by closeAllMenus; nothing in this class sets it to true.
     */
    boolean isClosing = false;
    View moreMenuView;
    View topBarView;
    /**
     * Read by showSpeakerBar and showSpeakerTimerMenu, and set by updateRemainTime and
     * setRemainSeconds; the timer text treats it as a count that is split into quotient and
     * remainder by 60.
     */
    int remainSeconds = 0;
    /**
     * refreshProgress only touches the bar when this field is non-null and the bar is on screen;
     * while it is null that method only updates the bookmark ribbon.
     */
    SeekBar progressSeekBar;
    View extraView;
    private Dialog exitDialog;
    private PopupWindow moreMenuPopup;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private PopupWindow progressPopup;
    private FontListAdapter popupHelper;
    private int topHeight = 0;
    private ImageView iconView;
    private int screenWidth = 0;
    RelativeLayout bottomLayout;
    private boolean nightPending = false;
    private int pageOrientation = 1;
    private ImageButton backButton;
    private Handler handler;
    private ImageView speakerIcon;
    private ImageView accountIcon;
    private Dialog fontDialog;
    private boolean speakerShown = false;
    private LinearLayout contentLayout;
    PopupWindow menuPopup;
    private RelativeLayout rootLayout;
    private boolean locked = false;
    private int lastProgress = 0;
    private int menuHeight = 0;
    private boolean chapterErrorShown = false;
    private boolean downloadShown = false;
    private View contentView;
    /**
     * Starts at -1, which is outside the theme indexes used elsewhere in this class.
     */
    int pendingTheme = -1;
    private boolean bookmarkShown = false;
    private PopupWindow anchorPopup;
    private PopupWindow unusedPopup;
    private BottomPopupWindow bottomPopup;
    PopupWindow tipPopup;
    BookActivity bookActivity = null;
    PopupWindow speakerPopup;
    PopupWindow pagePopup;
    /**
     * Snapshot clone of the current chapter, taken when showMenu builds the menu and taken again
     * by refreshProgress whenever chapterChanged is false.
     */
    private ChapterInfo cachedChapter;
    private final int modeNone = 0;
    private final int modeSlide = 1;
    private final int modeRotate = 2;
    private final int modeCurl = 3;
    private final int modeSimulate = 4;
    private final String[] orientationNames = new String[]{"\u7ad6\u5c4f\u9605\u8bfb", "\u6a2a\u5c4f\u9605\u8bfb"};
    private final int fontStep = 5;
    private final int maxPercent = 100;
    private final int defaultFontSize = 13;
    private final int maxFontSize = 31;
    /**
     * When true, showRetryDialog reloads the chapter at once instead of asking the user.
     */
    public boolean voiceEnabled = true;
    public boolean exitPending = true;
    public boolean autoPageEnabled = true;
    View fontSettingView;
    boolean brightnessShown = false;
    boolean fontShown = false;
    boolean menuOpen = false;
    boolean pageFlag;
    int timerMinutes = 0;
    float lastX = 0;
    float lastY = 0;
    /**
     * Gets the manager so its messages can reach the brightness views; showBrightnessDialog sends
     * it message 1 once the seek bar and toggle are wired.
     */
    Handler brightnessHandler = new PopupMessageHandler(this);
    PopupWindow menuPopup2;
    /**
     * Cleared by showMenu; while false, refreshProgress keeps cachedChapter in step with the page
     * being read.
     */
    private boolean chapterChanged = false;
    /**
     * Raised only for the length of a refreshProgress call so listeners can tell programmatic
     * seek-bar changes from user drags.
     */
    private boolean progressUpdating = false;
    private final String[] pageModeNames = new String[]{"\u4eff\u771f\u7ffb\u9875", "\u5e73\u6ed1\u7ffb\u9875"};

    /**
     * Builds two 200 ms vertical slides for the top bar once, so animateView can reuse them: one
     * moves in from 48dp above its place, the other moves up by 48dp to leave.
     */
    public BookDialogManager(BookActivity activity) {
        BookDialogManager.this.bookActivity = activity;
        this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, -AppUtil.dpToPx(48f), 0.0F);
        this.slideInAnimation.setDuration(200L);
        this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -AppUtil.dpToPx(48f));
        this.slideOutAnimation.setDuration(200L);
    }

    /**
     * Renders a page-background strip that is screenWidth wide and as tall as the first argument;
     * the second argument only picks the top or bottom edge art for theme 1. screenWidth must
     * already be set by showMenu or showSpeakerBar, because Bitmap.createBitmap throws on a width
     * of 0. Night mode uses a flat fill from row 6 of READ_BG_COLORS, themes 1 to 4 use images,
     * and theme 5 and up use a flat fill from row 5.
     */
    private Bitmap createPageBackground(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(BookDialogManager.this.screenWidth, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clears the new bitmap to fully transparent before any branch draws, so pixels the tiles
        // don't reach stay see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(ReaderThemeConfig.READ_BG_COLORS[6][0]);
            canvas.drawRect(0, 0, BookDialogManager.this.screenWidth, width, paint);
            return bitmap;
        }

        int theme = BookDialogManager.this.bookActivity.getBookSettings().getTheme();
        if (theme < 5) {
            if (theme == 1) {
                this.drawEdgeImages(height, canvas);
            } else {
                // For themes 0, 2, 3 and 4, column 0 of READ_BG_COLORS holds a drawable resource
                // id rather than a color, and that tile is decoded and repeated.
                Bitmap background = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), ReaderThemeConfig.READ_BG_COLORS[theme][0]);
                int bgWidth = background.getWidth();
                int bgHeight = background.getHeight();
                // Adds one extra column and row so the grid covers the whole strip; the canvas
                // clips the overhang. For example a 1080 px width with 256 px tiles gives
                // 1080/256+1 = 5 columns, or 1280 px.
                int cols = BookDialogManager.this.screenWidth / bgWidth + 1;
                int rows = width / bgHeight + 1;

                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        canvas.drawBitmap(background, col * bgWidth, row * bgHeight, null);
                    }
                }

                // The tile is only needed for this call, so its pixel memory is released right
                // after the loops.
                if (background != null) {
                    background.recycle();
                }
            }
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(ReaderThemeConfig.READ_BG_COLORS[5][0]);
            canvas.drawRect(0, 0, BookDialogManager.this.screenWidth, width, paint);
        }

        return bitmap;
    }

    /**
     * Draws a three-part frame strip: a left cap at x 0, a right cap at the screen width less the
     * cap width, and center pieces stepped by the cap width in between. A height of 0 picks the
     * top images and any other value picks the bottom ones.
     */
    private void drawEdgeImages(int height, Canvas canvas) {
        if (height == 0) {
            Bitmap top = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), R.drawable.read_top_left_bg);
            Bitmap right = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), R.drawable.read_top_right_bg);
            Bitmap center = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), R.drawable.read_top_center_bg);
            int width = top.getWidth();
            float xPos = BookDialogManager.this.bookActivity.getScreenInfo().widthPixels - width;
            // Sets how many center pieces fill the gap. With a 1080 px screen and 100 px caps,
            // xPos is 980 and times is (int)((980-100)/100+2) = 10, so i runs 1..9 and pieces
            // start at 100..900. The right cap at 980 then overlaps the last piece.
            int times = (int) ((xPos - width) / width + 2);

            // Center pieces are drawn first so the two caps, drawn afterwards, sit on top of any
            // overlap.
            for (int i = 1; i < times; i++) {
                canvas.drawBitmap(center, i * width, 0, null);
            }

            if (center != null) {
                center.recycle();
            }
            canvas.drawBitmap(right, xPos, 0, null);
            if (right != null) {
                right.recycle();
            }
            canvas.drawBitmap(top, 0, 0, null);
            if (top != null) {
                top.recycle();
            }
        } else {
            Bitmap left = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), R.drawable.read_bottom_left_bg);
            Bitmap center = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), R.drawable.read_bottom_center_bg);
            Bitmap bottomRight = NBSBitmapFactoryInstrumentation.decodeResource(BookDialogManager.this.bookActivity.getResources(), R.drawable.read_bottom_right_bg);
            // Same layout as the top strip; the center step uses the left cap's width, so center
            // pieces are expected to be that wide.
            int width = left.getWidth();
            float xPos = BookDialogManager.this.bookActivity.getScreenInfo().widthPixels - width;
            int times = (int) ((xPos - width) / width + 2);

            for (int i = 1; i < times; i++) {
                canvas.drawBitmap(center, i * width, 0, null);
            }

            if (center != null) {
                center.recycle();
            }
            canvas.drawBitmap(bottomRight, xPos, 0, null);
            if (bottomRight != null) {
                bottomRight.recycle();
            }
            canvas.drawBitmap(left, 0, 0, null);
            if (left != null) {
                left.recycle();
            }
        }
    }

    /**
     * Looks at six windows: the menu bar dialog, speaker popup, tip popup, menuPopup, menuDialog
     * and pagePopup. The font dialog, more-menu popup, progress popup, bottom popup and menuPopup2
     * are not checked. Each field is null-checked first because closeAllMenus nulls them.
     */
    public boolean isAnyDialogShowing() {
        return (BookDialogManager.this.menubarDialog != null && BookDialogManager.this.menubarDialog.isShowing())
                || (BookDialogManager.this.speakerPopup != null && BookDialogManager.this.speakerPopup.isShowing())
                || (BookDialogManager.this.tipPopup != null && BookDialogManager.this.tipPopup.isShowing())
                || (BookDialogManager.this.menuPopup != null && BookDialogManager.this.menuPopup.isShowing())
                || (BookDialogManager.this.menuDialog != null && BookDialogManager.this.menuDialog.isShowing())
                || (BookDialogManager.this.pagePopup != null && BookDialogManager.this.pagePopup.isShowing());
    }

    /**
     * Shows or hides the top bar depending on whether the current page is bookmarked. On a
     * bookmarked page it slides the view out; otherwise it makes the view visible and slides it
     * in. The activity leaves full screen in every case, and any exception is printed and
     * swallowed.
     */
    void animateView(View view) {
        try {
            // A slide already running keeps its state; the activity's menuAnimating flag blocks a
            // second one from starting on top of it.
            if (BookDialogManager.this.bookActivity.menuAnimating) {
                return;
            }

            if (BookDialogManager.this.bookActivity.getReadingController().getCurrentPages().isBookmarked()) {
                if (view != null) {
                    // The listener gets the view so it can act on it once the slide-out ends.
                    this.slideOutAnimation.setAnimationListener(new MenuAnimationListener(this, view));
                    BookDialogManager.this.bookActivity.updateBookmarkIcon(true);
                    view.startAnimation(this.slideOutAnimation);
                    BookDialogManager.this.bookActivity.setFullScreen(false);
                } else {
                    BookDialogManager.this.bookActivity.updateBookmarkIcon(true);
                    BookDialogManager.this.bookActivity.setFullScreen(false);
                    // With no view there is no animation whose end listener could clear the flag,
                    // so it is cleared here directly.
                    BookDialogManager.this.bookActivity.menuAnimating = false;
                }
            } else if (view != null) {
                this.slideInAnimation.setAnimationListener(new SlideInEndListener(this));
                BookDialogManager.this.bookActivity.updateBookmarkIcon(false);
                // Cancels any running slide on this view before it is made visible and the
                // slide-in starts, so the two animations never run on it at once.
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                view.startAnimation(this.slideInAnimation);
                BookDialogManager.this.bookActivity.setFullScreen(false);
            } else {
                BookDialogManager.this.bookActivity.updateBookmarkIcon(false);
                BookDialogManager.this.bookActivity.setFullScreen(false);
                BookDialogManager.this.bookActivity.menuAnimating = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the main reading menu: a full-screen dialog with a bottom bar (chapters,
     * progress, comments, settings), a top bar (back, vote, reward, download, more) and the "more"
     * popup content. The tracking event and onMenuShow fire on every call. The UI is only rebuilt
     * when no menu bar dialog is showing, so a second call while it is open changes nothing else.
     */
    public void showMenu(boolean showGuide) {
        TrackingEvents.trackEvent("reader_menuon");
        BookDialogManager.this.bookActivity.onMenuShow();
        if (BookDialogManager.this.menubarDialog == null || !BookDialogManager.this.menubarDialog.isShowing()) {
            BookDialogManager.this.screenWidth = AppUtil.getScreenWidth();
            int heightPixels = AppUtil.getScreenHeight();
            // Screens wider than 540 and at most 600 px, and taller than 960 and at most 1024 px,
            // get a taller 67dp top bar; all others get 47dp. At density 1.5 that is 100 px
            // against 70 px.
            if (BookDialogManager.this.screenWidth <= 600 && BookDialogManager.this.screenWidth > 540 && heightPixels > 960 && heightPixels <= 1024) {
                BookDialogManager.this.topHeight = (int) (67 * BookDialogManager.this.bookActivity.getScreenInfo().density);
            } else {
                BookDialogManager.this.topHeight = (int) (47 * BookDialogManager.this.bookActivity.getScreenInfo().density);
            }

            // Horizontal anchor handed to the progress listener: 30% of the screen width, minus
            // 86dp, plus half of 300dp, minus half of 46dp. With 1080 px and density 3 this is 324
            // - 258 + 450 - 69 = 447 px.
            int xPos = AppUtil.getScreenWidth() * 3 / 10 - ((int) (86 * BookDialogManager.this.bookActivity.getScreenInfo().density))
                    + (int) (300 * BookDialogManager.this.bookActivity.getScreenInfo().density) / 2
                    - (int) (46 * BookDialogManager.this.bookActivity.getScreenInfo().density) / 2;
            // Vertical offset of 70dp, or 210 px at density 3, also handed to the progress
            // listener.
            int yPos = (int) (70 * BookDialogManager.this.bookActivity.getScreenInfo().density);
            // Takes a fresh chapter snapshot and clears the per-menu flags, so state left from an
            // earlier menu or the speaker bar does not carry over.
            BookDialogManager.this.cachedChapter = BookDialogManager.this.bookActivity.getReadingController().getCurrentPages().getChapterInfo().cloneChapterinfo();
            BookDialogManager.this.chapterChanged = false;
            BookDialogManager.this.progressUpdating = false;
            BookDialogManager.this.speakerShown = false;
            BookDialogManager.this.contentView = View.inflate(BookDialogManager.this.bookActivity, BookDialogManager.this.bookActivity.getBookSettings().isNightMode()
                    ? R.layout.book_menubar_layout_night
                    : R.layout.book_menubar_layout, null);
            BookDialogManager.this.bottomLayout = (RelativeLayout) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_bottom);
            // Row index into BOOK_DIALOG_STYLES, with 3 as the default. Column 0 is used for bar
            // backgrounds, column 1 for the top bar color and column 3 for the progress popup.
            int themePosition = AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3);
            RelativeLayout relativeLayout = (RelativeLayout) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_bottom);

            // In night mode the night layout keeps its own background and the theme tint is
            // skipped.
            if (!BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
                relativeLayout.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][0]);
            }

            // The root covers the whole screen and gets its own listener. Giving the bottom bar
            // and top bar listeners of their own makes them clickable, so taps on them stop there
            // and do not reach the root.
            BookDialogManager.this.contentView.setOnClickListener(new MenuRootClickListener(this));
            BookDialogManager.this.bottomLayout.setOnClickListener(new NoOpClickListener(this));
            TextView chapterListIv = (TextView) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_ib_0);
            TextView progressTv = (TextView) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_progress);
            TextView commentIv = (TextView) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_comment_iv);
            ImageView commentNewsIv = (ImageView) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_comment_news_iv);
            TextView settingIv = (TextView) BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_setting);
            // The flag key is built per user. For users without it, both guide flags are switched
            // on before they are read below.
            boolean oldUser = AppPreferences.getAppFlagBoolean(AppPreferences.appendUsername("oldUser"), false);

            if (!oldUser) {
                AppPreferences.setAppFlagBoolean("autoscroll.dot", true);
                AppPreferences.setAppFlagBoolean("guide.setting.upanddown", true);
            }

            if (AppPreferences.getAppFlagBoolean("guide.setting.upanddown", false) && !AppPreferences.getAppFlagBoolean("autoscroll.dot", false)) {
            }

            // The settings red dot is shown only to flagged old users until "old_use_setting_dot"
            // is stored as false; it defaults to true.
            if (oldUser && AppPreferences.getAppFlagBoolean("old_use_setting_dot", true)) {
                BookDialogManager.this.contentView.findViewById(R.id.book_menubar_bottom_layout_setting_dot).setVisibility(View.VISIBLE);
            }

            RelativeLayout readGuideLayout = (RelativeLayout) BookDialogManager.this.contentView.findViewById(R.id.read_guide_layout);

            // The guide overlay is shown only when the caller asks for it, and its click listener
            // hides it again.
            if (showGuide) {
                readGuideLayout.setVisibility(View.VISIBLE);
            } else {
                readGuideLayout.setVisibility(View.GONE);
            }

            readGuideLayout.setOnClickListener(new HideLayoutClickListener(this, readGuideLayout));
            int theme = BookDialogManager.this.bookActivity.getBookSettings().getTheme();

            if (BookDialogManager.this.bookActivity.getBookSettings().isNightMode() || theme < 6) {
            }

            // The progress button gets the theme row and the anchor computed above, so the popup
            // it opens can be tinted and placed without recomputing them.
            progressTv.setOnClickListener(new ProgressDialogClickListener(this, themePosition, xPos, yPos));

            if (AppPreferences.getAppFlagBoolean("isShowCommentNews", true)) {
                commentNewsIv.setVisibility(View.VISIBLE);
            } else {
                commentNewsIv.setVisibility(View.GONE);
            }

            commentIv.setOnClickListener(new BookReviewClickListener(this));
            // The settings listener gets the three other bottom-bar buttons and the theme row so
            // it can restyle them when the settings panel opens.
            settingIv.setOnClickListener(new FontDialogClickListener(this, commentIv, chapterListIv, settingIv, themePosition));
            chapterListIv.setOnClickListener(new ChapterListClickListener(this));
            // MenuBarDialog is given this manager; the window is sized to match the parent in both
            // directions so the root view catches taps anywhere on screen.
            BookDialogManager.this.menubarDialog = new MenuBarDialog(this, BookDialogManager.this.bookActivity, R.style.dialog_full_title);
            BookDialogManager.this.menubarDialog.setContentView(BookDialogManager.this.contentView);
            BookDialogManager.this.menubarDialog.getWindow().setLayout(-1, -1);
            BookDialogManager.this.menubarDialog.getWindow().setWindowAnimations(R.style.menubar_anim);
            BookDialogManager.this.menubarDialog.show();

            // Uses the same screen-size band as the top bar height: 70dp inside it, 50dp outside.
            if (BookDialogManager.this.screenWidth <= 600 && BookDialogManager.this.screenWidth > 540 && heightPixels <= 1024 && heightPixels > 960) {
                BookDialogManager.this.menuHeight = (int) (70 * BookDialogManager.this.bookActivity.getScreenInfo().density);
            } else {
                BookDialogManager.this.menuHeight = (int) (50 * BookDialogManager.this.bookActivity.getScreenInfo().density);
            }

            // The top bar is looked up through the dialog after setContentView, and its ribbon
            // icon must be assigned before refreshProgress runs so the bookmark state shows at
            // once.
            BookDialogManager.this.topBarView = BookDialogManager.this.menubarDialog.findViewById(R.id.view_top);
            BookDialogManager.this.accountIcon = (ImageView) BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_mk_h);
            refreshProgress();

            if (!BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
                BookDialogManager.this.topBarView.setBackgroundColor(BookDialogManager.this.bookActivity.getResources().getColor(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][1]));
            }

            BookDialogManager.this.topBarView.setOnClickListener(new NoOpClickListener(this));
            ImageView voteIv = (ImageView) BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_vote);
            voteIv.setOnClickListener(new VoteClickListener(this));
            View backLayout = BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_back);
            backLayout.setOnClickListener(new BackClickListener(this));
            ImageView rewardIv = (ImageView) BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_reward);
            rewardIv.setOnClickListener(new RewardClickListener(this));
            // Boxed Boolean that is unboxed in the if below; it falls back to
            // AppPreferences.isOFFBookMarkKeyDefault when no value is stored.
            Boolean offBookMark = AppPreferences.getAppFlagBoolean("isOFFBookMarkKey", AppPreferences.isOFFBookMarkKeyDefault);
            ImageView downloadIv = (ImageView) BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_download);
            downloadIv.setOnClickListener(new BookDownloadClickListener(this));
            View moreLayout = BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_more);
            ImageView moreDotIv = (ImageView) BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_more_dot);

            // The "more" dot is hidden only when the chapter-error news flag is false and
            // "autoscroll.dot" is true; every other combination shows it.
            if (!AppPreferences.getAppFlagBoolean("isShowChapterErrorNews", true) && AppPreferences.getAppFlagBoolean("autoscroll.dot", false)) {
                moreDotIv.setVisibility(View.GONE);
            } else {
                moreDotIv.setVisibility(View.VISIBLE);
            }

            // The "more" popup content is inflated here, once per menu build. showMoreMenu and
            // refreshChapterErrorItem both read moreMenuView, so showMenu must have run before
            // either is called.
            BookDialogManager.this.moreMenuView = View.inflate(BookDialogManager.this.bookActivity, BookDialogManager.this.bookActivity.getBookSettings().isNightMode()
                    ? R.layout.book_menubar_top_more_content_night
                    : R.layout.book_menubar_top_more_content, null);
            moreLayout.setOnClickListener(new MoreClickListener(this, themePosition));
            LinearLayout shareLayout = (LinearLayout) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_share);
            shareLayout.setOnClickListener(new MenuShareClickListener(this));
            LinearLayout markLayout = (LinearLayout) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_bookmark);
            TextView markTv = (TextView) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_mark_tv);
            ImageView markIv = (ImageView) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_mark_iv);

            if (offBookMark) {
                markLayout.setClickable(false);
            } else {
                markLayout.setClickable(true);
            }

            // The bookmark item gets one of two fixed labels depending on whether the current page
            // is bookmarked; the label view is passed to the listener so it can switch the label
            // after toggling.
            if (BookDialogManager.this.bookActivity.getReadingController().getCurrentPages().isBookmarked()) {
                markTv.setText("\u53d6\u6d88\u4e66\u7b7e");
            } else {
                markTv.setText("\u6dfb\u52a0\u4e66\u7b7e");
            }

            markLayout.setOnClickListener(new BookmarkClickListener(this, markTv));
            LinearLayout bookDetailLayout = (LinearLayout) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_bookdetail);
            bookDetailLayout.setOnClickListener(new BookDetailClickListener(this));
            LinearLayout errorLayout = (LinearLayout) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError);
            errorLayout.setOnClickListener(new ChapterErrorClickListener(this));
            ImageView errorDotIv = (ImageView) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError_dot);

            // The chapter-error dot follows the same "isShowChapterErrorNews" flag, which defaults
            // to true.
            if (AppPreferences.getAppFlagBoolean("isShowChapterErrorNews", true)) {
                errorDotIv.setVisibility(View.VISIBLE);
            } else {
                errorDotIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables or disables the chapter-error entry in the "more" popup. Chapter number 0 disables
     * it and hides its dot, and any other chapter enables it and shows the dot only while the news
     * flag is set. In night mode only the text color changes; in day mode the icon also switches
     * to the enabled or disabled drawable. moreMenuView must already exist.
     */
    public void refreshChapterErrorItem() {
        ImageView errorIcon = (ImageView) BookDialogManager.this.moreMenuView.findViewById(R.id.iv_error);
        TextView errorTitle = (TextView) BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError_tv);

        if (BookDialogManager.this.bookActivity.getReadingController().getCurrentChapter().getChapterNum() == 0) {
            BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError).setEnabled(false);
            BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError_dot).setVisibility(View.GONE);

            if (BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
                errorTitle.setTextColor(-13421773);
            } else {
                errorTitle.setTextColor(1597190963);
                errorIcon.setImageResource(R.drawable.book_menubar_top_more_chaptererror_disendable);
            }
        } else {
            BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError).setEnabled(true);

            if (AppPreferences.getAppFlagBoolean("isShowChapterErrorNews", true)) {
                BookDialogManager.this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError_dot).setVisibility(View.VISIBLE);
            }

            if (BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
                errorTitle.setTextColor(-3355444);
            } else {
                errorTitle.setTextColor(-13421773);
                errorIcon.setImageResource(R.drawable.book_menubar_top_more_chaptererror);
            }
        }
    }

    /**
     * Restyles every control in fontSettingView for night or day, and the day branch also tints
     * the panel background from the saved theme row. fontSettingView must already hold the
     * settings layout, or the first findViewById throws. The night-mode button gets a different
     * fixed label in each branch.
     */
    public void applyThemeToFontDialog(boolean isNightMode) {
        Resources resources = BookDialogManager.this.bookActivity.getResources();
        int themePosition = AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3);

        if (isNightMode) {
            // Night branch: dark panel, night brightness icons and thumb, light gray text, and
            // night drawables for the size, line-spacing and shortcut buttons.
            fontSettingView.findViewById(R.id.dialog_font_layout_color).setBackgroundResource(R.color.book_menubar_bgcolor_night);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_small)).setImageResource(R.drawable.brightness_low_night);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_big)).setImageResource(R.drawable.brightness_high_night);
            ((SeekBar) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb)).setThumb(resources.getDrawable(R.drawable.book_speakbar_speak_speed_thumb_night));
            fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_system).setBackgroundResource(R.drawable.dialog_brightness_system_night);
            ((TextView) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_system)).setTextColor(Color.parseColor("#cccccc"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_theme_layout_ib_custom)).setTextColor(Color.parseColor("#cccccc"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_font_size)).setTextColor(Color.parseColor("#666666"));
            fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_large).setBackgroundResource(R.drawable.book_font_size_add_night);
            fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_small).setBackgroundResource(R.drawable.book_font_size_reduce_night);
            ((TextView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_change)).setTextColor(resources.getColor(R.drawable.booksetting_font_changefont_night));
            ((TextView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_change)).setBackgroundResource(R.drawable.book_menubar_bottom_layout_font_type_night);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace0)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_4_selector_night);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace1)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_3_selector_night);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace2)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_2_selector_night);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace_default)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_1_selector_night);
            ((TextView) fontSettingView.findViewById(R.id.dialog_auto_page)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_contrl_start_night, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_auto_page)).setTextColor(Color.parseColor("#cccccc"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_listen_book)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_top_more_listen_book_night, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_listen_book)).setTextColor(Color.parseColor("#cccccc"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_change_night_model)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_change_night_model_night, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_change_night_model)).setTextColor(Color.parseColor("#cccccc"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_change_night_model)).setText("\u65e5\u95f4\u6a21\u5f0f");
            ((TextView) fontSettingView.findViewById(R.id.dialog_more_setting)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_bottom_layout_setting_noselect_night, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_more_setting)).setTextColor(Color.parseColor("#cccccc"));
        } else {
            // Day branch: themed panel background from column 0, day brightness icons and thumb,
            // dark text, and day drawables for every other control.
            fontSettingView.findViewById(R.id.dialog_font_layout_color).setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][0]);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_small)).setImageResource(R.drawable.brightness_low);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_big)).setImageResource(R.drawable.brightness_high);
            ((SeekBar) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb)).setThumb(resources.getDrawable(R.drawable.book_speakbar_speak_speed_thumb));
            fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_system).setBackgroundResource(R.drawable.dialog_brightness_system);
            ((TextView) fontSettingView.findViewById(R.id.dialog_brightness_layout_sb_system)).setTextColor(Color.parseColor("#333333"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_theme_layout_ib_custom)).setTextColor(Color.parseColor("#333333"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_font_size)).setTextColor(Color.parseColor("#222222"));
            fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_large).setBackgroundResource(R.drawable.book_font_size_add);
            fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_small).setBackgroundResource(R.drawable.book_font_size_reduce);
            ((TextView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_change)).setTextColor(resources.getColor(R.drawable.booksetting_font_changefont));
            ((TextView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_font_change)).setBackgroundResource(R.drawable.book_menubar_bottom_layout_font_type);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace0)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_4_selector);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace1)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_3_selector);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace2)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_2_selector);
            ((ImageView) fontSettingView.findViewById(R.id.dialog_font_layout_btn_linespace_default)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_1_selector);
            ((TextView) fontSettingView.findViewById(R.id.dialog_auto_page)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_contrl_start, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_auto_page)).setTextColor(Color.parseColor("#222222"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_listen_book)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_top_more_listen_book, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_listen_book)).setTextColor(Color.parseColor("#222222"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_change_night_model)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_change_night_model, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_change_night_model)).setTextColor(Color.parseColor("#222222"));
            ((TextView) fontSettingView.findViewById(R.id.dialog_change_night_model)).setText("\u591c\u95f4\u6a21\u5f0f");
            ((TextView) fontSettingView.findViewById(R.id.dialog_more_setting)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_bottom_layout_setting_noselect, 0, 0);
            ((TextView) fontSettingView.findViewById(R.id.dialog_more_setting)).setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * Moves the toggle to withSystem, applies the brightness, and saves the follow-system choice
     * into the book settings. When following the system it passes -1. Otherwise it passes the
     * seek-bar progress plus 5, so the 0..95 range from showBrightnessDialog maps to 5..100; for
     * example progress 45 gives 50. A null withSystem throws on unboxing. The theme argument is
     * not read.
     */
    void applySystemBrightness(Boolean withSystem, ToggleButton locked, int theme, SeekBar step) {
        locked.setChecked(withSystem);
        int brightness;

        if (withSystem) {
            AppUtil.setScreenBrightness(BookDialogManager.this.bookActivity, -1);
        } else {
            brightness = step.getProgress() + 5;
            AppUtil.setScreenBrightness(BookDialogManager.this.bookActivity, brightness);
        }

        BookDialogManager.this.bookActivity.getBookSettings().setCheckFollowSystem(withSystem);
        AppPreferences.saveBookSettings(BookDialogManager.this.bookActivity.getBookSettings());
    }

    /**
     * Shows a bottom-centered popup 70% of the screen wide and as tall as its content, holding a
     * percent line and a message line. The last argument is used as the vertical offset from the
     * bottom. The popup is not focusable, so touches outside it still reach the reader. The two
     * TextViews are kept in fields so later code can update the text while the popup is open.
     */
    void showProgressPopup(String progressText, String phone, int yPos, int xPos) {
        View layout = View.inflate(BookDialogManager.this.bookActivity, R.layout.dialog_show_layout, null);
        BookDialogManager.this.percentText = (TextView) layout.findViewById(R.id.dialog_show_layout_percent_tv);
        BookDialogManager.this.messageText = (TextView) layout.findViewById(R.id.dialog_show_layout_tv);

        if (BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
            layout.findViewById(R.id.dialog_show_layout_layout).setBackgroundResource(R.drawable.book_progress_night);
            BookDialogManager.this.percentText.setTextColor(Color.parseColor("#cccccc"));
            BookDialogManager.this.messageText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            // In day mode the background comes from column 3 of the saved theme row; in night mode
            // a fixed night drawable is used.
            int themePosition = AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3);
            layout.findViewById(R.id.dialog_show_layout_layout).setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][3]);
            BookDialogManager.this.percentText.setTextColor(Color.parseColor("#222222"));
            BookDialogManager.this.messageText.setTextColor(Color.parseColor("#222222"));
        }

        BookDialogManager.this.percentText.setText(progressText);
        BookDialogManager.this.messageText.setText(phone);
        int width = (int) (BookDialogManager.this.bookActivity.getScreenInfo().widthPixels * 0.7);
        BookDialogManager.this.progressPopup = new PopupWindow(layout, width, -2);
        BookDialogManager.this.progressPopup.setFocusable(false);
        BookDialogManager.this.progressPopup.setAnimationStyle(R.style.menubar_anim);
        BookDialogManager.this.progressPopup.showAtLocation(BookDialogManager.this.bookActivity.getReaderLayout(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, xPos);

        // Calls update() on the shown popup only on API levels below 24.
        if (Build.VERSION.SDK_INT < 24) {
            BookDialogManager.this.progressPopup.update();
        }
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing and the next
     * showProgressPopup builds a new window.
     */
    final void dismissProgressPopup() {
        if (BookDialogManager.this.progressPopup != null) {
            BookDialogManager.this.progressPopup.dismiss();
            BookDialogManager.this.progressPopup = null;
        }
    }

    /**
     * The first argument becomes the message text. The confirm listener gets the dialog together
     * with both chapter arguments and the two flags, so all follow-up work happens inside that
     * listener.
     */
    public void showConfirmDialog(String chapterNumber, BookInfo chapterInfo, ChapterInfo content, boolean errorReport, boolean preloadChapter) {
        TextDialog dialog = new TextDialog(BookDialogManager.this.bookActivity);
        dialog.setTitle(R.string.connect_message);
        dialog.setContentText((CharSequence) chapterNumber);
        dialog.setFirstButton(R.string.certain, new ConnectConfirmListener(this, dialog, content, errorReport, chapterInfo, preloadChapter));
        dialog.setSecondButton(R.string.cancel, new ConnectCancelListener(this, dialog));
        dialog.setOnKeyListener(new ConnectKeyListener(this));
        dialog.show();
    }

    /**
     * Asks for confirmation with fixed title and message strings; the key listener handles
     * hardware keys while the dialog is up.
     */
    public void showBookOffDialog() {
        TextDialog dialog = new TextDialog(BookDialogManager.this.bookActivity);
        dialog.setTitle(R.string.book_off_title);
        dialog.setContentTextRes(R.string.book_activity_off_message);
        dialog.setFirstButton(R.string.certain, new BookOffConfirmListener(this, dialog));
        dialog.setSecondButton(R.string.cancel, new BookOffCancelListener(this, dialog));
        dialog.setOnKeyListener(new BookOffKeyListener(this));
        dialog.show();
    }

    /**
     * Sets exitPending before anything is shown. The bottom sheet is shown first and its texts are
     * set afterwards; that works because the views belong to the same inflated layout.
     */
    public void showExitDialog(BookActivity activity) {
        BookDialogManager.this.exitPending = true;
        View view = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button confirm = (Button) view.findViewById(R.id.dialog_exit_certain_btn);
        Button cancel = (Button) view.findViewById(R.id.dialog_exit_cancel_btn);
        TextView message = (TextView) view.findViewById(R.id.dialog_exit_layout_tv);
        BottomDialog dialog = new BottomDialog(activity, view, true, true, false);
        dialog.show();
        message.setText(R.string.bookshelf_exit_info);
        confirm.setText(R.string.bookshelf_exit_info_yes);
        cancel.setText(R.string.bookshelf_exit_info_no);
        // Both listeners get the dialog so they can close it, and the activity so they can act on
        // it.
        confirm.setOnClickListener(new ExitConfirmClickListener(this, activity, dialog));
        cancel.setOnClickListener(new ExitCancelClickListener(this, dialog, activity));
    }

    /**
     * Clearing the field as well lets closeAllMenus, showMoreMenu and showSpeakerTimerMenu call
     * this freely, whether or not a popup is open.
     */
    private void dismissMoreMenu() {
        if (this.moreMenuPopup != null) {
            this.moreMenuPopup.dismiss();
            this.moreMenuPopup = null;
        }
    }

    /**
     * Colors the first button with the accent color and the other two with the same gray, marking
     * the first as selected.
     */
    private void highlightSelectedRadio(RadioButton gray, RadioButton deep, RadioButton depth) {
        gray.setTextColor(Color.parseColor("#25c4a6"));
        deep.setTextColor(Color.parseColor("#ff555555"));
        depth.setTextColor(Color.parseColor("#ff555555"));
    }

    public boolean isFontDialogShowing() {
        return BookDialogManager.this.fontDialog != null && BookDialogManager.this.fontDialog.isShowing();
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs. The field
     * is cleared even when the dialog was already hidden.
     */
    public void dismissFontDialog() {
        if (BookDialogManager.this.fontDialog != null) {
            if (BookDialogManager.this.fontDialog.isShowing()) {
                BookDialogManager.this.fontDialog.cancel();
            }

            BookDialogManager.this.fontDialog = null;
        }
    }

    /**
     * Shows the on or off toggle drawable; a null button is ignored.
     */
    private void setToggleImage(ImageButton imageButton, boolean status) {
        if (imageButton != null) {
            if (status) {
                imageButton.setImageResource(R.drawable.btn_toggle_on);
            } else {
                imageButton.setImageResource(R.drawable.btn_toggle_off);
            }
        }
    }

    private void setToggleChecked(ToggleButton button, boolean status) {
        if (button != null) {
            button.setChecked(status);
        }
    }

    /**
     * Starts the plugin download only on Wi-Fi (ConnectivityManager.TYPE_WIFI is 1); on any other
     * network type nothing happens.
     */
    public void checkSpeakerPlugin() {
        if (AppUtil.getNetworkInfo().getType() == 1) {
            this.downloadSpeakerPlugin();
        }
    }

    /**
     * Queues the speaker plugin download for the first stored speaker, or for one built-in default
     * entry when the database returns none. A stored percent of 100 means a finished download;
     * then the plugin folder is checked, and the download is queued again from 0 only if the
     * folder state is not 3. Any other percent resumes the download at its stored value. Both
     * paths save the record before queuing it.
     */
    public void downloadSpeakerPlugin() {
        List<SpeakerInfo> speakerInfos = new SpeakerDao().getAllSpeakers();

        if (speakerInfos.size() == 0 || speakerInfos == null) {
            SpeakerInfo defaultSpeaker = new SpeakerInfo();
            defaultSpeaker.setID("1");
            defaultSpeaker.setName("\u542c\u4e66\u63d2\u4ef6");
            defaultSpeaker.setSize(3322532L);
            defaultSpeaker.setDownLoadUrl("http://media.example/readPlug.zip");
            speakerInfos.add(defaultSpeaker);
        }

        SpeakerInfo info = speakerInfos.get(0);
        int progress = 0;

        // A missing database record, or any other error reading it, leaves progress at 0, which
        // leads to the resume branch below.
        try {
            progress = new SpeakerDao().getSpeaker(info.getID()).getPercent();
        } catch (Exception e) {
        }

        if (100 == progress) {
            int fileExists = FileUtil.getFileState(AppConstants.READ_PLUG_DIR);

            if (fileExists != 3) {
                info.setDownload(true);
                info.setPercent(0);
                List<SpeakerInfo> dbList = new ArrayList<SpeakerInfo>();
                dbList.add(info);
                //保存插件信息-开始下载
                new SpeakerDao().saveSpeakers(dbList);
                SpeakerDownloadManager.getInstance().enqueue(info, null);
            }
        } else {
            try {
                info.setPercent(new SpeakerDao().getSpeaker(info.getID()).getPercent());
            } catch (Exception e) {
            }

            info.setDownload(true);
            List<SpeakerInfo> dbList = new ArrayList<SpeakerInfo>();
            dbList.add(info);
            //保存下载信息
            new SpeakerDao().saveSpeakers(dbList);
            SpeakerDownloadManager.getInstance().enqueue(info, null);
        }
    }

    /**
     * 顶栏“更多”：showMenu 建好的分享、书签、书籍详情、章节报错小菜单，挂在“更多”按钮下，
     * 底色随阅读主题。The popup is focusable, so a tap outside or the back key dismisses it.
     */
    final void showMoreMenu(int themePosition) {
        // Closes any earlier instance first, so only one "more" popup is attached at a time.
        this.dismissMoreMenu();
        if (!BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
            BookDialogManager.this.moreMenuView.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][0]);
        }
        // Recomputes the chapter-error entry each time the popup opens, because the chapter may
        // have changed since showMenu built the view.
        this.refreshChapterErrorItem();
        this.moreMenuPopup = new PopupWindow(BookDialogManager.this.moreMenuView, -2, -2);
        this.moreMenuPopup.setFocusable(true);
        this.moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
        // The anchor lives in topBarView, so this only works while the menu bar built by showMenu
        // is up.
        this.moreMenuPopup.showAsDropDown(BookDialogManager.this.topBarView.findViewById(R.id.book_menubar_top_layout_more));
    }

    /**
     * 自定义配色（主题 5）的取色面板。The popup is focusable and has a transparent background, so a
     * tap outside or the back key dismisses it.
     */
    final void showCustomThemeMenu() {
        // Shares the moreMenuPopup field with showMoreMenu, so dismissMoreMenu and closeAllMenus
        // close whichever of the two is currently open.
        CustomThemeView popupView = new CustomThemeView(BookDialogManager.this.bookActivity);
        popupView.setup(BookDialogManager.this.bookActivity.getBookSettings(), new CustomThemeListener(this));
        this.moreMenuPopup = new PopupWindow(popupView, -2, -2);
        this.moreMenuPopup.setFocusable(true);
        this.moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
        this.moreMenuPopup.showAtLocation(BookDialogManager.this.bookActivity.getReaderLayout(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        if (Build.VERSION.SDK_INT < 24) {
            this.moreMenuPopup.update();
        }
    }

    /**
     * Closes every reader overlay this class tracks in one pass and resets the menu flags. The
     * "more" popup, tip popup, speaker popup or timer menu, menu bar dialog, menuPopup,
     * menuDialog, menuPopup2 and pagePopup are each dismissed and nulled. The progress popup, font
     * dialog, bottom popup and anchor popup are left alone. onMenuClosed is only called when the
     * flag is true, and any exception is printed and swallowed.
     */
    public void closeAllMenus(boolean isFromConfigChange) {
        try {
            BookDialogManager.this.menuOpen = false;
            BookDialogManager.this.bookActivity.menuAnimating = false;
            BookDialogManager.this.isClosing = false;
            this.dismissMoreMenu();
            this.dismissTipPopup();

            // When the speaker bar was the last thing opened, the menu bar dialog is dismissed
            // here as well.
            if (BookDialogManager.this.speakerShown && BookDialogManager.this.menubarDialog != null) {
                BookDialogManager.this.menubarDialog.dismiss();
                BookDialogManager.this.menubarDialog = null;
            }

            if (BookDialogManager.this.speakerPopup != null) {
                BookDialogManager.this.speakerPopup.dismiss();
                BookDialogManager.this.speakerPopup = null;
            }

            if (BookDialogManager.this.menubarDialog != null) {
                BookDialogManager.this.menubarDialog.dismiss();
                BookDialogManager.this.menubarDialog = null;
            }

            if (BookDialogManager.this.backButton != null) {
                this.backButton = null;
            }

            if (BookDialogManager.this.menuPopup != null) {
                BookDialogManager.this.menuPopup.dismiss();
                BookDialogManager.this.menuPopup = null;
            }

            if (BookDialogManager.this.menuDialog != null) {
                BookDialogManager.this.menuDialog.dismiss();
                BookDialogManager.this.menuDialog = null;
            }

            if (BookDialogManager.this.menuPopup2 != null) {
                BookDialogManager.this.menuPopup2.dismiss();
                BookDialogManager.this.menuPopup2 = null;
            }

            if (BookDialogManager.this.pagePopup != null) {
                BookDialogManager.this.pagePopup.dismiss();
                BookDialogManager.this.pagePopup = null;
            }

            if (isFromConfigChange) {
                BookDialogManager.this.bookActivity.onMenuClosed();
            }

            // After a pending reload, or while read-aloud is running, the reader goes back to full
            // screen. The overlay comments are refreshed only when read-aloud is not running.
            if (BookDialogManager.pendingReload || BookDialogManager.this.bookActivity.isSpeaking()) {
                BookDialogManager.pendingReload = false;
                BookDialogManager.this.bookActivity.setFullScreen(true);

                if (!BookDialogManager.this.bookActivity.isSpeaking()) {
                    TeaseWindow.getInstance().refreshDanMu();
                }
            }

            // Asks the VM to collect the views and bitmaps the dismissed windows held.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissTipPopup() {
        if (BookDialogManager.this.tipPopup != null) {
            BookDialogManager.this.tipPopup.dismiss();
            BookDialogManager.this.tipPopup = null;
        }
    }

    /**
     * The cancel listener covers closing the dialog without pressing either button, such as with
     * the back key.
     */
    public void showReadFailDialog() {
        TextDialog dialog = new TextDialog(BookDialogManager.this.bookActivity);
        dialog.setTitle(R.string.book_activity_read_fail_title);
        dialog.setContentTextRes(R.string.book_activity_read_fail2);
        dialog.setFirstButton(R.string.certain, new ReadFailConfirmListener(this, dialog));
        dialog.setSecondButton(R.string.cancel, new ReadFailCancelListener(this, dialog));
        dialog.setOnCancelListener(new ReadFailDismissListener(this));
        dialog.show();
    }

    /**
     * Offers download now or later for a book file that is not there; each listener gets the
     * dialog to close it.
     */
    public void showNoFileDownloadDialog() {
        TextDialog dialog = new TextDialog(BookDialogManager.this.bookActivity);
        dialog.setTitle(R.string.book_activity_read_nofile_title);
        dialog.setContentTextRes(R.string.book_activity_read_nofile_message);
        dialog.setFirstButton(R.string.downloadnow, new DownloadNowClickListener(this, dialog));
        dialog.setSecondButton(R.string.downloadlatter, new DownloadLaterClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Same message as showNoFileDownloadDialog, but the second button leaves the reader instead of
     * postponing.
     */
    public void showNoFileExitDialog() {
        TextDialog dialog = new TextDialog(BookDialogManager.this.bookActivity);
        dialog.setTitle(R.string.book_activity_read_nofile_title);
        dialog.setContentTextRes(R.string.book_activity_read_nofile_message);
        dialog.setFirstButton(R.string.downloadnow, new NoFileDownloadNowListener(this, dialog));
        dialog.setSecondButton(R.string.exitread, new NoFileExitReadListener(this, dialog));
        dialog.show();
    }

    /**
     * Deletes the stored file for the failed chapter before either path. With voiceEnabled set the
     * activity reloads at once. Otherwise a retry dialog is shown, and its retry listener gets the
     * book, the chapter and the flag so it can fetch the chapter again.
     */
    public void showRetryDialog(boolean errorReport, BookInfo chapterInfo, ChapterInfo loadingQueue) {
        BookDirectoryUtil.deleteChapterFile(chapterInfo.getBookId(), loadingQueue.getChapterNum());
        if (BookDialogManager.this.voiceEnabled) {
            BookDialogManager.this.bookActivity.reload(true);
        } else {
            TextDialog dialog = new TextDialog(BookDialogManager.this.bookActivity);
            dialog.setTitle(R.string.book_activity_read_fail_title);
            dialog.setContentTextRes(R.string.book_activity_read_fail);
            dialog.setFirstButton(R.string.retry, new RetryClickListener(this, chapterInfo, loadingQueue, errorReport, dialog));
            dialog.setSecondButton(R.string.cancel, new RetryCancelClickListener(this, dialog));
            dialog.setOnKeyListener(new RetryKeyListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * The progress part only does work while the progress bar is on screen; the top bar's ribbon
     * shows on a bookmarked page. progressUpdating is raised for the length of the refresh and
     * always lowered at the end, even after an exception.
     */
    public void refreshProgress() {
        try {
            if (BookDialogManager.this.progressSeekBar != null && BookDialogManager.this.progressSeekBar.isShown()) {
                BookDialogManager.this.progressUpdating = true;

                try {
                    // A failure to read the directory list is printed and leaves chapterCount at
                    // its previous value, which starts at 0.
                    BookDialogManager.this.chapterCount = BookDialogManager.this.bookActivity.getDirectoryList().getList().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty or unknown directory disables the bar instead of dividing by zero.
                if (BookDialogManager.this.chapterCount <= 0) {
                    BookDialogManager.this.progressSeekBar.setEnabled(false);
                } else {
                    // Position in hundredths of a percent. Chapter 25 of 200 gives 25/200*100 =
                    // 12.5, then 12.5*100 = 1250 for both the primary and secondary progress.
                    float progress = ((float) BookDialogManager.this.bookActivity.getReadingController().getCurrentPages().getChapterInfo().getChapterNum() / BookDialogManager.this.chapterCount) * 100;
                    BookDialogManager.this.progressSeekBar.setProgress((int) (progress * 100));
                    BookDialogManager.this.progressSeekBar.setSecondaryProgress((int) (progress * 100));
                }

                // While chapterChanged is false, the snapshot follows the chapter currently on
                // screen.
                if (!BookDialogManager.this.chapterChanged) {
                    BookDialogManager.this.cachedChapter = BookDialogManager.this.bookActivity.getReadingController().getCurrentPages().getChapterInfo().cloneChapterinfo();
                }
            }

            // The top-bar ribbon is shown on a bookmarked page and made INVISIBLE otherwise, so it
            // keeps its space in the layout.
            if (BookDialogManager.this.accountIcon != null) {
                if (BookDialogManager.this.bookActivity.getReadingController().getCurrentPages().isBookmarked()) {
                    BookDialogManager.this.accountIcon.setVisibility(View.VISIBLE);
                } else {
                    BookDialogManager.this.accountIcon.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BookDialogManager.this.progressUpdating) {
            BookDialogManager.this.progressUpdating = false;
        }
    }

    /**
     * Shows the read-aloud control bar at the bottom: voice choice, speed seek bar, remaining-time
     * button and exit. onMenuShow runs on every call, but nothing else happens while a speaker
     * popup already exists. Night styling follows TeaseWindow instead of the book settings. The
     * popup fills the width, wraps its height and is not focusable.
     */
    public void showSpeakerBar() {
        BookDialogManager.this.bookActivity.onMenuShow();

        if (BookDialogManager.this.speakerPopup != null) {
            return;
        }

        // Marks the speaker bar as the last overlay shown; closeAllMenus uses this flag, and
        // showMenu clears it.
        BookDialogManager.this.speakerShown = true;
        BookDialogManager.this.screenWidth = AppUtil.getScreenWidth();
        int heightPixels = AppUtil.getScreenHeight();

        if (BookDialogManager.this.screenWidth <= 600 && BookDialogManager.this.screenWidth > 540 && heightPixels > 960 && heightPixels <= 1024) {
            BookDialogManager.this.topHeight = (int) (67 * BookDialogManager.this.bookActivity.getScreenInfo().density);
        } else {
            BookDialogManager.this.topHeight = (int) (47 * BookDialogManager.this.bookActivity.getScreenInfo().density);
        }

        int themePosition = AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3);
        BookDialogManager.this.contentView = View.inflate(BookDialogManager.this.bookActivity, TeaseWindow.getInstance().isNightMode()
                ? R.layout.book_speakerbar_layout_night
                : R.layout.book_speakerbar_layout, null);
        if (!TeaseWindow.getInstance().isNightMode()) {
            BookDialogManager.this.contentView.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][0]);
        }
        TextView timerBtn = (TextView) BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_speak_remain_time);
        SeekBar seekBar = (SeekBar) BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_speak_speed);
        // The stored speed value is used directly as the seek-bar position.
        seekBar.setProgress(BookDialogManager.this.bookActivity.getBookSettings().getSpeakeSpeed());
        View leftSpeaker = BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_speaker_female);
        View rightSpeaker = BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_speaker_male);

        // Style "1" selects the right-hand voice view and any other value selects the left; each
        // choice sends its own tracking event.
        if (BookDialogManager.this.bookActivity.getBookSettings().getSpearkerStyle().equals("1")) {
            rightSpeaker.setSelected(true);
            TrackingEvents.trackEvent("reader_menu_reading_boy");
        } else {
            leftSpeaker.setSelected(true);
            TrackingEvents.trackEvent("reader_menu_reading_girl");
        }

        String timerCount;

        if (BookDialogManager.this.remainSeconds > 0) {
            // Formats the counter as quotient:remainder by 60, padding the remainder to two
            // digits. 125 gives "2:05", 610 gives "10:10", and 3725 gives "62:05".
            timerCount = BookDialogManager.this.remainSeconds % 60 >= 10
                    ? BookDialogManager.this.remainSeconds / 60 + ":" + BookDialogManager.this.remainSeconds % 60
                    : BookDialogManager.this.remainSeconds / 60 + ":0" + BookDialogManager.this.remainSeconds % 60;
            Drawable timerIcon = BookDialogManager.this.bookActivity.getResources().getDrawable(TeaseWindow.getInstance().isNightMode()
                    ? R.drawable.book_speakbar_speak_on_time_selected_night
                    : R.drawable.book_speakbar_speak_on_time_selected);
            timerIcon.setBounds(0, 0, timerIcon.getMinimumWidth(), timerIcon.getMinimumHeight());
            timerBtn.setCompoundDrawables(timerIcon, null, null, null);
            timerBtn.setTextColor(BookDialogManager.this.bookActivity.getResources().getColor(TeaseWindow.getInstance().isNightMode()
                    ? R.color.comm_color_night
                    : R.color.comm_color));
            timerBtn.setText(timerCount);
        } else {
            // With no timer running, the text is cleared and its size set to 0, so only the plain
            // timer icon takes up space.
            timerBtn.setText("");
            timerBtn.setTextSize(0);
            Drawable timerIcon = BookDialogManager.this.bookActivity.getResources().getDrawable(TeaseWindow.getInstance().isNightMode()
                    ? R.drawable.book_speakbar_speak_on_time_night
                    : R.drawable.book_speakbar_speak_on_time);
            timerIcon.setBounds(0, 0, timerIcon.getMinimumWidth(), timerIcon.getMinimumHeight());
            timerBtn.setCompoundDrawables(timerIcon, null, null, null);
        }

        // Each voice listener gets the other voice view so it can clear that view's selection.
        leftSpeaker.setOnClickListener(new SpeakerFemaleClickListener(this, rightSpeaker));
        rightSpeaker.setOnClickListener(new SpeakerMaleClickListener(this, leftSpeaker));
        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new ExitReadingClickListener(this));
        seekBar.setOnSeekBarChangeListener(new ReadingSpeedSeekListener(this));
        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(new TimingClickListener(this));
        // Stored in speakerPopup, the same field the timer menu uses, so updateRemainTime and
        // closeAllMenus work on whichever of the two is open.
        BookDialogManager.this.speakerPopup = new PopupWindow(BookDialogManager.this.contentView, -1, -2);
        BookDialogManager.this.speakerPopup.setFocusable(false);
        BookDialogManager.this.speakerPopup.setAnimationStyle(R.style.menubar_top_anim);
        BookDialogManager.this.speakerPopup.showAtLocation(BookDialogManager.this.bookActivity.getReaderLayout(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        if (Build.VERSION.SDK_INT < 24) {
            BookDialogManager.this.speakerPopup.update();
        }
    }

    /**
     * Swaps the speaker bar for the timer menu. It first resets the menu flags and closes the
     * "more" popup, tip popup, menu bar dialog, a showing speaker popup and the anchor popup; any
     * failure there is ignored silently. It then builds a bottom popup with 15, 30, 45 and 60
     * choices plus an off button.
     */
    final void showSpeakerTimerMenu() {
        try {
            BookDialogManager.this.menuOpen = false;
            BookDialogManager.this.bookActivity.menuAnimating = false;
            this.dismissMoreMenu();
            this.dismissTipPopup();

            if (BookDialogManager.this.menubarDialog != null) {
                BookDialogManager.this.menubarDialog.dismiss();
                BookDialogManager.this.menubarDialog = null;
            }

            if (BookDialogManager.this.speakerPopup != null && BookDialogManager.this.speakerPopup.isShowing()) {
                BookDialogManager.this.speakerPopup.dismiss();
                BookDialogManager.this.speakerPopup = null;
            }

            if (BookDialogManager.this.backButton != null) {
                this.backButton = null;
            }

            if (BookDialogManager.this.anchorPopup != null) {
                BookDialogManager.this.anchorPopup.dismiss();
                BookDialogManager.this.anchorPopup = null;
            }
        } catch (Exception e) {
        }

        int themePosition = AppPreferences.getAppFlagIntWithDefault("read_theme_position", 3);
        BookDialogManager.this.contentView = View.inflate(BookDialogManager.this.bookActivity, TeaseWindow.getInstance().isNightMode()
                ? R.layout.book_speakerbar_time_layout_night
                : R.layout.book_speakerbar_time_layout, null);
        if (!TeaseWindow.getInstance().isNightMode()) {
            BookDialogManager.this.contentView.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themePosition][0]);
        }
        // A preset is highlighted only while time remains and timerMinutes is exactly one of the
        // four choices; each highlight also sends its tracking event when the menu opens.
        if (BookDialogManager.this.remainSeconds > 0) {
            switch (BookDialogManager.this.timerMinutes) {
                case 15:
                    BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    TrackingEvents.trackEvent("reader_menu_reading_timing_15");
                    break;

                case 30:
                    BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    TrackingEvents.trackEvent("reader_menu_reading_timing_30");
                    break;

                case 45:
                    BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    TrackingEvents.trackEvent("reader_menu_reading_timing_45");
                    break;

                case 60:
                    BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    TrackingEvents.trackEvent("reader_menu_reading_timing_60");
                    break;

                default:
                    break;
            }
        }

        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new TimingFifteenMinListener(this));
        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(new TimingThirtyMinListener(this));
        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(new TimingFortyFiveMinListener(this));
        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(new TimingSixtyMinListener(this));
        BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new TimingOffClickListener(this));
        // Reuses the speakerPopup field, so a later showSpeakerBar call returns early until this
        // menu has been dismissed.
        BookDialogManager.this.speakerPopup = new PopupWindow(BookDialogManager.this.contentView, -1, -2);
        BookDialogManager.this.speakerPopup.setFocusable(false);
        BookDialogManager.this.speakerPopup.setAnimationStyle(R.style.menubar_anim);
        BookDialogManager.this.speakerPopup.showAtLocation(BookDialogManager.this.bookActivity.getReaderLayout(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        if (Build.VERSION.SDK_INT < 24) {
            BookDialogManager.this.speakerPopup.update();
        }
    }

    /**
     * Stores the value and, if a speaker popup is open, rewrites its timer text in the same
     * quotient:remainder-by-60 form; 90 gives "1:30". The timer menu layout may have no timer
     * view, so the null check skips it. contentView is set to the popup's content view along the
     * way.
     */
    public void updateRemainTime(int minutes) {
        BookDialogManager.this.remainSeconds = minutes;

        if (BookDialogManager.this.speakerPopup != null) {
            BookDialogManager.this.contentView = BookDialogManager.this.speakerPopup.getContentView();
            TextView timerView = (TextView) BookDialogManager.this.contentView.findViewById(R.id.book_speakbar_speak_remain_time);

            if (timerView != null) {
                try {
                    timerView.setText(minutes % 60 >= 10
                            ? minutes / 60 + ":" + minutes % 60
                            : minutes / 60 + ":0" + minutes % 60);

                    if (Build.VERSION.SDK_INT < 24) {
                        BookDialogManager.this.speakerPopup.update();
                    }
                } catch (Exception e) {
                    Log.e("BookDialogManange", e.getMessage());
                }
            }
        }
    }

    public int getRemainSeconds() {
        return this.remainSeconds;
    }

    public void setRemainSeconds(int minutes) {
        this.remainSeconds = minutes;
    }

    /**
     * Inflates the brightness layout and wires its seek bar and follow-system toggle. The seek
     * bar's 0..95 range is the stored brightness minus 5, with separate day and night values; for
     * example a stored 60 shows as 55.
     */
    private void showBrightnessDialog() {
        BookDialogManager.this.brightnessView = View.inflate(BookDialogManager.this.bookActivity, R.layout.dialog_brightness_layout, null);
        SeekBar seekBar = (SeekBar) BookDialogManager.this.brightnessView.findViewById(R.id.dialog_brightness_layout_sb);
        seekBar.setMax(95);

        if (BookDialogManager.this.bookActivity.getBookSettings().isNightMode()) {
            seekBar.setProgress(BookDialogManager.this.bookActivity.getBookSettings().getBrightnessNight() - 5);
        } else {
            seekBar.setProgress(BookDialogManager.this.bookActivity.getBookSettings().getBrightness() - 5);
        }

        ToggleButton checkBtn = (ToggleButton) BookDialogManager.this.brightnessView.findViewById(R.id.dialog_brightness_layout_sb_system);
        // Applies the saved follow-system state before the listeners are attached, so setting the
        // toggle here cannot fire NightModeCheckListener or BrightnessSeekListener.
        applySystemBrightness(BookDialogManager.this.bookActivity.getBookSettings().isCheckFollowSystem(), checkBtn, BookDialogManager.this.bookActivity.getBookSettings().getTheme(), seekBar);
        checkBtn.setOnCheckedChangeListener(new NightModeCheckListener(this, checkBtn, seekBar));
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, seekBar, checkBtn));
        BookDialogManager.this.brightnessHandler.sendEmptyMessage(1);
    }

    /**
     * Builds a new bottom popup only when none is showing; a popup that is already open is left in
     * place.
     */
    public void showBrightnessPopup(BookActivity bookActivity) {
        if (this.bottomPopup == null || !this.bottomPopup.isShowing()) {
            this.bottomPopup = new BottomPopupWindow(bookActivity, true);
            this.bottomPopup.showAtLocation(bookActivity.getReaderLayout(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Posts GuideTeaseShowRunnable to the activity's UI thread, so this method can be called from
     * a background thread.
     */
    public void postUiUpdate(BookActivity bookActivity) {
        bookActivity.runOnUiThread(new GuideTeaseShowRunnable(this, bookActivity));
    }

    /**
     * Returns true only when it actually closed a showing popup, so the caller can tell whether
     * anything was closed.
     */
    public boolean dismissBottomPopup() {
        if (this.bottomPopup != null && this.bottomPopup.isShowing()) {
            this.bottomPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Shows the full-screen red-paper dialog; a tap outside does not close it. Artwork and link
     * settings come from the JSON cached under "red_paper_bitmap", and the images are used only if
     * their downloads have already finished. Every open menu is closed just before the dialog
     * appears.
     */
    public void showRedPaperDialog(final BookActivity bookActivity, final RedpaperGetBean.Data redPaper) {
        TrackingEvents.trackEvent("reader_showluckymoney");
        final Dialog dialog = new Dialog(bookActivity, R.style.mini_Dialog);
        dialog.setContentView(R.layout.dialog_redpaper);
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        dialog.setCanceledOnTouchOutside(false);
        final ImageView centerImageview = (ImageView) dialog.findViewById(R.id.iv_center);
        final View startButtonView = dialog.findViewById(R.id.bt_startnow);
        final View progressView = dialog.findViewById(R.id.pd_waite);
        final View topImageView = dialog.findViewById(R.id.redpaper_iv_top);
        final TextView countTextView = (TextView) dialog.findViewById(R.id.tv_redpaper_count);
        dialog.findViewById(R.id.redpaper_iv_close).setOnClickListener(new DialogDismissClickListener(this, dialog));
        TextView moreTextView = (TextView) dialog.findViewById(R.id.tv_more);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces all paint flags, so anti-aliasing
        // is switched back on in the next line.
        moreTextView.getPaint().setFlags(8);
        moreTextView.getPaint().setAntiAlias(true);
        Gson gson = new Gson();
        String json = AppPreferences.getAppFlagString("red_paper_bitmap");
        RedPaperBitmap rp = null;
        String openPic = null;

        if (!TextUtils.isEmpty(json)) {
            // gson is a non-null Gson, so the instanceof test is true and the parse takes the
            // instrumented fromJson branch.
            rp = (RedPaperBitmap) (!(gson instanceof Gson) ? gson.fromJson(json, RedPaperBitmap.class) : NBSGsonInstrumentation.fromJson((Gson) gson, json, RedPaperBitmap.class));
            // One DownloadTask is pointed at two URLs in turn. The seal image is shown only if its
            // download is already complete, and the open-image path stays null unless that
            // download is complete too.
            DownloadTask task = new DownloadTask();
            task.setUrl(rp.getSealPic());

            if (task.isCompleted()) {
                centerImageview.setImageBitmap(AppUtil.loadBitmap(task.getFile().getAbsolutePath()));
            }

            task.setUrl(rp.getOpenPic());

            if (task.isCompleted()) {
                openPic = task.getFile().getAbsolutePath();
            }
        }

        // The "more" link shows only when the cached config exists and reports a URL; its listener
        // opens that URL from the activity.
        if (rp != null && rp.haseUrl()) {
            moreTextView.setVisibility(View.VISIBLE);
            moreTextView.setText(rp.getHrefText());
            final String url = rp.getHref();
            moreTextView.setOnClickListener(new OpenUrlClickListener(this, bookActivity, url));
        } else {
            moreTextView.setVisibility(View.GONE);
        }

        final TextView tipsTextview = (TextView) dialog.findViewById(R.id.tv_redpaper_type);
        // The open button's listener gets every view it swaps while the red paper opens, along
        // with the red-paper data, the open-image path and the dialog.
        startButtonView.setOnClickListener(new RedpaperOpenClickListener(this, progressView, startButtonView, redPaper, openPic, centerImageview, dialog, countTextView, tipsTextview, topImageView, bookActivity));
        // Passing false closes the menus without calling the activity's onMenuClosed, and no menu
        // is left above the dialog when it appears.
        this.closeAllMenus(false);
        dialog.show();
    }
}
