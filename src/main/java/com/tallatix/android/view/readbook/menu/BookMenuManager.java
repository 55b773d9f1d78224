/*
 * Builds and tears down every popup, dialog and bottom bar that the reading screen shows over a
 * book, and keeps them in one place. Each show method inflates a layout (a night variant or a
 * theme-tinted one picked by the saved "read_theme_position" index) and wires it to small listener
 * classes that get this manager. Each window is stored in a field, so later calls can update it or
 * dismiss it and null it. The bookmark, font list and speaker plugin paths go through DAO classes.
 * The activity's animating flag and its callbacks link this manager back to the reader view.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.SpeakerDownloadManager;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.FontInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.json.result.RedPaperBitmap;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.BottomPopupWindow;
import com.tallatix.android.view.reader.view.CustomThemeView;
import com.tallatix.android.view.reader.view.font.FontListAdapter;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读窗口弹窗管理类
 */
@NBSInstrumented
public class BookMenuManager implements View.OnClickListener {

	/**
	 * Top strip of the menu dialog, assigned each time showMenuBar builds the dialog; null before
	 * the first call.
	 */
	View topBar;
	View fontPanelView;
	/**
	 * Root of whichever layout was inflated last: menu bar, speaker bar or timer bar.
	 * updateRemainTime resets it to the speaker window's content before it looks anything up.
	 */
	private View inflatedView;
	/**
	 * Must hold the settings panel before applyThemeStyle is called, because every lookup there
	 * goes through it.
	 */
	View settingsPanelView;

	TextView tipText;
	TextView remainTimeText;

	/**
	 * Holds either the speaker bar or the timer bar, since both showSpeakerBar and showTimerMenu
	 * store their window here; showSpeakerBar rebuilds only when this is null.
	 */
	PopupWindow speakerBarWindow;
	private PopupWindow readSettingsWindow;
	private PopupWindow tipWindow;
	PopupWindow settingsWindow;
	PopupWindow colorWindow;
	/**
	 * Also holds the theme popup from showSettingsPopup, so dismissFontWindow and dismissAllPopups
	 * close that popup too.
	 */
	public PopupWindow fontWindow;
	PopupWindow moreMenuWindow;
	Dialog menuDialog;
	public Dialog speakDialog;

	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;

	private ImageButton toggleButton;
	private ImageView imageView;

	SeekBar brightnessBar;
	FontListAdapter fontAdapter;

	private RelativeLayout guideLayout;
	private LinearLayout bottomLayout;
	private View contentView;
	private ImageView progressImage;
	private ImageView closeIcon;

	/**
	 * Flags read and written by this class and by the listener classes that get this instance.
	 */
	boolean followSystemBrightness;
	boolean speakerBarShown;
	public boolean autoScrollFlag;
	private boolean fontChanging;
	private boolean pageTurning;
	private boolean redPaperShown;
	private boolean speakerDownloading;
	/**
	 * False after showMenuBar and true after showSpeakerBar; dismissAllPopups checks it before its
	 * first dismissal of the menu dialog.
	 */
	private boolean menuFromTop;
	private boolean menuPending;
	public boolean keepBrightness;

	/**
	 * Sizes in pixels, worked out from the screen and display density each time a bar is shown.
	 */
	private int screenWidth;
	private int progressValue;
	private int menuBarHeight;
	private int topBarHeight;
	int currentTheme;
	/**
	 * Remaining speak time in seconds; any value above zero makes the bars show an m:ss readout
	 * and lets showTimerMenu preselect a timer entry.
	 */
	int speakRemainSeconds;
	private int speakRate;

	/**
	 * Fixed mode and step constants, set once in the constructor.
	 */
	private final int modeNone;
	private final int modeSingle;
	private final int modeDouble;

	private final int timerStepA;
	private final int timerStepB;
	private final int timerStepC;
	private final int timerStepD;
	private final int maxSeekValue;
	/**
	 * Labels for the two orientation choices.
	 */
	private final String[] themeNames = { "竖屏阅读", "横屏阅读" };
	private final int startFontSize = 13;
	private final int endFontSize = 31;

	public int selectedIndex;
	private boolean bookmarkPending;
	boolean fontListChanged;
	/**
	 * Chosen sleep-timer length; only 15, 30, 45 and 60 select a button in showTimerMenu.
	 */
	int timerMinutes;
	public boolean nightModeFlag;

	/**
	 * The owning reading activity; every layout, resource, setting and reader-view call goes
	 * through it.
	 */
	MyBookActivity readActivity;
	/**
	 * MenuHandler bound to this instance, created in the constructor.
	 */
	Handler uiHandler;
	boolean timerActive;

	/**
	 * Static, so every manager instance reads and writes the same value.
	 */
	public static boolean defaultEnabled = true;

	/**
	 * 构造函数，入口参数是阅读窗口的activity
	 * 
	 * @param activity 阅读窗口
	 */
	public BookMenuManager(MyBookActivity activity) {
		// Start values for all flags and counters; selectedIndex starts at -1 and currentTheme at
		// -1.
		this.menuBarHeight = 0;
		this.topBarHeight = 0;
		this.screenWidth = 0;
		this.currentTheme = -1;
		this.modeNone = 0;
		this.modeSingle = 1;
		this.modeDouble = 2;
		this.timerStepA = 3;
		this.timerStepB = 4;
		this.timerStepC = 5;
		this.timerStepD = 5;
		this.maxSeekValue = 100;
		this.speakerBarShown = false;
		this.nightModeFlag = false;
		this.timerActive = false;
		this.keepBrightness = true;
		this.autoScrollFlag = true;
		this.fontChanging = false;
		this.pageTurning = false;
		this.selectedIndex = -1;
		this.bookmarkPending = false;
		this.menuPending = false;
		this.speakRate = 1;
		this.fontListChanged = false;
		this.redPaperShown = false;
		this.progressValue = 0;
		this.speakRemainSeconds = 0;
		this.menuFromTop = false;
		this.timerMinutes = 0;
		// The handler gets this instance, so it can reach the popups above.
		this.uiHandler = new MenuHandler(this);
		this.speakerDownloading = false;
		this.readActivity = activity;
		// Both animations move 48dp on the Y axis over 200 ms: the slide-in goes from 48dp above
		// to rest, and the slide-out goes from rest to 48dp above.
		this.slideInAnimation = new TranslateAnimation(0.0f, 0.0f, -AppUtil.dpToPx(48.0f), 0.0f);
		this.slideInAnimation.setDuration(200L);
		this.slideOutAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -AppUtil.dpToPx(48.0f));
		this.slideOutAnimation.setDuration(200L);
	}

	/**
	 * True if any one of five popups is open: the menu dialog, the speaker or timer bar, the more
	 * menu, the settings window or the color window. The font, tip and read-settings windows and
	 * the speak dialog are not checked.
	 */
	public boolean isAnyPopupShowing() {
		return (this.menuDialog != null && this.menuDialog.isShowing()) || (this.speakerBarWindow != null && this.speakerBarWindow.isShowing()) || (this.moreMenuWindow != null && this.moreMenuWindow.isShowing()) || (this.settingsWindow != null && this.settingsWindow.isShowing()) || (this.colorWindow != null && this.colorWindow.isShowing());
	}

	/**
	 * Flips the bookmark on the current page and animates the given bar; it does nothing while the
	 * activity reports an animation in progress.
	 */
	private void hideWithAnimation(View view) {
		try {
			if (!this.readActivity.animating) {
				// The page has a bookmark, so updateBookmark(true) removes it and the bar slides
				// out; the listener gets the view so it can act on it when the animation ends.
				if (this.readActivity.getReaderView().hasBookmark()) {
					if (view != null) {
						this.slideOutAnimation.setAnimationListener(new HideViewAnimationListener(this, view));
						this.updateBookmark(true);
						view.startAnimation(this.slideOutAnimation);
						this.readActivity.getReaderView().refresh();
					} else {
						this.updateBookmark(true);
						this.readActivity.getReaderView().refresh();
						this.readActivity.animating = false;
					}
				} else if (view != null) {
					this.slideInAnimation.setAnimationListener(new ReaderAnimationListener(this));
					this.updateBookmark(false);
					view.clearAnimation();
					view.setVisibility(View.VISIBLE);
					view.startAnimation(this.slideInAnimation);
				} else {
					// With no view to animate, no animation listener runs, so the animating flag
					// is cleared here instead.
					this.updateBookmark(false);
					this.readActivity.getReaderView().refresh();
					this.readActivity.animating = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The flag runs against the plain reading: false inserts a bookmark for the current page, and
	 * true deletes the page's bookmarks. Any exception is printed and swallowed, so a DAO failure
	 * leaves the menu running.
	 */
	public void updateBookmark(boolean add) {
		try {
			BookMarkDao db = new BookMarkDao();
			// The insert happens only when the page has no bookmark yet, so a second call cannot
			// duplicate one. The new entry records the page start offset, the book path, the first
			// line and the current time string.
			if (!add) {
				if (!this.readActivity.getReaderView().hasBookmark()) {
					BookMarkInfo bookMark = new BookMarkInfo();
					bookMark.setOffset(this.readActivity.getReaderView().getPageStartOffset());
					bookMark.setBookPath(this.readActivity.getBookPath());
					bookMark.setFirstLine(this.readActivity.getReaderView().getPageFirstLine());
					bookMark.setTime(AppUtil.getCurrentTimeString());
					final List<BookMarkInfo> bookMarks = new ArrayList<>();
					bookMarks.add(bookMark);
					db.insertBookmarks(bookMarks);
				}
			} else if (this.readActivity.getReaderView().hasBookmark()) {
				// Deletes every bookmark the DAO returns for this book between the page's start
				// and end offsets, one by one, using each bookmark's own offset.
				List<BookMarkInfo> bookmarkList = db.queryBookmarks(this.readActivity.getBookPath(), this.readActivity.getReaderView().getPageStartOffset(), this.readActivity.getReaderView().getPageEndOffset());
				for (int i = 0; i < bookmarkList.size(); ++i) {
					db.deleteByPathAndOffset(this.readActivity.getBookPath(), bookmarkList.get(i).getOffset());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the full-screen reading menu. It returns early if the menu is already showing;
	 * otherwise it builds a new dialog and replaces the old field. When forceShow is true the
	 * reading guide overlay is visible; otherwise it is hidden.
	 */
	public void showMenuBar(final boolean forceShow) {
		TrackingEvents.trackEvent("reader_menuon");
		if (this.menuDialog != null && this.menuDialog.isShowing()) {
			return;
		}
		// Recomputed on every open, so a rotation or size change is picked up; 47dp becomes 141px
		// at density 3.
		this.screenWidth = AppUtil.getScreenWidth();
		this.menuBarHeight = (int) (47.0f * this.readActivity.getScreenConfig().density);
		this.menuFromTop = false;

		int layoutId;
		if (this.readActivity.getBookSettings().isNightMode()) {
			layoutId = R.layout.internal_book_menubar_layout_night;
		} else {
			layoutId = R.layout.internal_book_menubar_layout;
		}
		this.inflatedView = View.inflate(this.readActivity, layoutId, null);

		// X position handed to the progress popup listener. At width 1080 and density 3 it is 324
		// - 258 + 450 - 69 = 447, and offset is 70dp = 210px.
		final int mainWidth = AppUtil.getScreenWidth();
		final int xPos = mainWidth * 3 / 10 - (int) (86.0f * this.readActivity.getScreenConfig().density) + (int) (300.0f * this.readActivity.getScreenConfig().density) / 2 - (int) (46.0f * this.readActivity.getScreenConfig().density) / 2;
		final int offset = (int) (70.0f * this.readActivity.getScreenConfig().density);
		// Theme index 3 is used when no theme position is saved; the same index selects a row of
		// BOOK_DIALOG_STYLES, so it must stay within that table.
		final int themeIndex = AppPreferences.getAppFlagIntWithDefault("read_theme_position",
				3);
		final LinearLayout bottomMenu = (LinearLayout) this.inflatedView.findViewById(R.id.book_menubar_bottom_layout_bottom);
		// In night mode the background from the night layout stays as it is; only day themes are
		// recolored.
		if (!this.readActivity.getBookSettings().isNightMode()) {
			bottomMenu.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][0]);
		}

		this.inflatedView.findViewById(R.id.book_menubar_bottom_layout_ll_bg);
		final View prevButton = this.inflatedView.findViewById(R.id.book_menubar_bottom_layout_ib_0);
		final View nextButton = this.inflatedView.findViewById(R.id.book_menubar_bottom_layout_ib_1);
		final TextView progressText = (TextView) this.inflatedView.findViewById(R.id.book_menubar_bottom_layout_progress);

		// For a user without the per-username "oldUser" flag, two guide flags are set to true
		// before the menu is built.
		final boolean oldUser = AppPreferences.getTaduTaskBoolean(AppPreferences.appendUsername("oldUser"), false);
		if (!oldUser) {
			AppPreferences.setAppFlagBoolean("autoscroll.dot", true);
			AppPreferences.setAppFlagBoolean("guide.setting.upanddown", true);
		}
		if (!AppPreferences.getAppFlagBoolean("guide.setting.upanddown",
				false)) {
		}

		final int nightModeValue = this.readActivity.getBookSettings().getTheme();
		if (this.readActivity.getBookSettings().isNightMode() || nightModeValue < 6) {
		}

		// Tapping the guide overlay hides it through HideLayoutClickListener.
		final RelativeLayout readGuide = (RelativeLayout) this.inflatedView.findViewById(R.id.read_guide_layout);
		if (forceShow) {
			readGuide.setVisibility(View.VISIBLE);
		} else {
			readGuide.setVisibility(View.GONE);
		}

		readGuide.setOnClickListener(new HideLayoutClickListener(this, readGuide));

		// Each control gets its own listener object that holds this manager, plus the values it
		// needs, such as the theme index and the popup position.
		progressText.setOnClickListener(new ProgressDialogClickListener(this, themeIndex, xPos, offset));

		nextButton.setOnClickListener(new FontMenuTab(this, prevButton, themeIndex));

		prevButton.setOnClickListener(new PrevButtonClickListener(this));

		// A tap on the root view, outside the bars, goes to MenuRootClickListener.
		this.inflatedView.setOnClickListener(new MenuRootClickListener(this));

		(this.menuDialog = new MenuDialog(this, this.readActivity, R.style.dialog_full_title)).setContentView(this.inflatedView);

		// -1 by -1 is MATCH_PARENT on both axes, so the dialog covers the whole screen and can
		// catch taps anywhere.
		this.menuDialog.getWindow().setLayout(-1, -1);
		this.menuDialog.getWindow().setWindowAnimations(R.style.menubar_anim);

		this.menuDialog.show();

		// The top bar is looked up after show(); it uses column 1 of the theme row for a day
		// color, and black in night mode.
		this.topBarHeight = (int) (50.0f * this.readActivity.getScreenConfig().density);
		this.topBar = this.inflatedView.findViewById(R.id.internal_view_top);

		if (!this.readActivity.getBookSettings().isNightMode()) {
			this.topBar.setBackgroundColor(this.readActivity.getResources().getColor(
					ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][1]));
		} else {
			this.topBar.setBackgroundColor(Color.parseColor("#000000"));
		}

		this.topBar.findViewById(R.id.book_menubar_top_layout_back).setOnClickListener(new TopBackClickListener(this));

		final ImageView topBookmark = (ImageView) this.topBar.findViewById(R.id.book_menubar_top_layout_mk);

		// The bookmark icon is set from the current page's state when the menu opens. The tracking
		// event fires here on open, not when the icon is tapped.
		if (this.readActivity.getReaderView().hasBookmark()) {
			topBookmark.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_cancel);
			TrackingEvents.trackEvent("reader_menu_more_deletebookmark");
		} else {
			topBookmark.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_add);
			TrackingEvents.trackEvent("reader_menu_more_addbookmark");
		}

		topBookmark.setOnClickListener(new BookmarkClickListener(this));
	}

	/**
	 * Repaints the settings panel for night (true) or day (false). Night uses fixed night
	 * drawables and #cccccc text; day uses the theme background and #222222 text.
	 */
	public void applyThemeStyle(final boolean applyBtn) {
		final Resources res = this.readActivity.getResources();
		final int themeIndex = AppPreferences.getAppFlagIntWithDefault("read_theme_position",
				3);
		if (applyBtn) {
			// Night branch; the mode button is labelled "日间模式", which offers the switch back.
			this.settingsPanelView.findViewById(R.id.dialog_font_layout_color).setBackgroundResource(R.color.book_menubar_bgcolor_night);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_small)).setImageResource(R.drawable.brightness_low_night);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_big)).setImageResource(R.drawable.brightness_high_night);
			((SeekBar) this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb)).setThumb(res.getDrawable(R.drawable.book_speakbar_speak_speed_thumb_night));
			this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_system).setBackgroundResource(R.drawable.dialog_brightness_system_night);
			this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_large).setBackgroundResource(R.drawable.book_font_size_add_night);
			this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_small).setBackgroundResource(R.drawable.book_font_size_reduce_night);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_font_size)).setTextColor(Color.parseColor("#666666"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_change)).setTextColor(res.getColor(R.drawable.booksetting_font_changefont_night));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_change)).setBackgroundResource(R.drawable.book_menubar_bottom_layout_font_type_night);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace0)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_4_selector_night);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace1)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_3_selector_night);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace2)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_2_selector_night);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace_default)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_1_selector_night);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_auto_page)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_contrl_start_night, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_auto_page)).setTextColor(Color.parseColor("#cccccc"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_listen_book)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_top_more_listen_book_night, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_listen_book)).setTextColor(Color.parseColor("#cccccc"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_change_night_model)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_change_night_model_night, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_change_night_model)).setTextColor(Color.parseColor("#cccccc"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_change_night_model)).setText("日间模式");
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_more_setting)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_bottom_layout_setting_noselect_night, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_more_setting)).setTextColor(Color.parseColor("#cccccc"));
		} else {
			// Day branch; the background comes from column 0 of the saved theme row, and the mode
			// button is labelled "夜间模式".
			this.settingsPanelView.findViewById(R.id.dialog_font_layout_color).setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][0]);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_small)).setImageResource(R.drawable.brightness_low);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_big)).setImageResource(R.drawable.brightness_high);
			((SeekBar) this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb)).setThumb(res.getDrawable(R.drawable.book_speakbar_speak_speed_thumb));
			this.settingsPanelView.findViewById(R.id.dialog_brightness_layout_sb_system).setBackgroundResource(R.drawable.dialog_brightness_system);
			this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_large).setBackgroundResource(R.drawable.book_font_size_add);
			this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_small).setBackgroundResource(R.drawable.book_font_size_reduce);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_font_size)).setTextColor(Color.parseColor("#222222"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_change)).setTextColor(res.getColor(R.drawable.booksetting_font_changefont));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_font_change)).setBackgroundResource(R.drawable.book_menubar_bottom_layout_font_type);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace0)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_4_selector);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace1)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_3_selector);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace2)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_2_selector);
			((ImageView) this.settingsPanelView.findViewById(R.id.dialog_font_layout_btn_linespace_default)).setImageResource(R.drawable.book_menubar_bottom_layout_linespacing_1_selector);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_auto_page)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_contrl_start, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_auto_page)).setTextColor(Color.parseColor("#222222"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_listen_book)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_top_more_listen_book, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_listen_book)).setTextColor(Color.parseColor("#222222"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_change_night_model)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_change_night_model, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_change_night_model)).setTextColor(Color.parseColor("#222222"));
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_change_night_model)).setText("夜间模式");
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_more_setting)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_menubar_bottom_layout_setting_noselect, 0, 0);
			((TextView) this.settingsPanelView.findViewById(R.id.dialog_more_setting)).setTextColor(Color.parseColor("#222222"));
		}
	}

	/**
	 * Starts the plugin download only when the network info returned has type 1; for any other
	 * type it does nothing.
	 */
	public void checkSpeakerPlugin() {
		if (AppUtil.getNetworkInfo().getType() == 1) {
			this.downloadSpeakerPlugin();
		}
	}

	/**
	 * Makes sure the speech plugin is queued for download. It saves the speaker record through
	 * SpeakerDao first and then enqueues it with SpeakerDownloadManager with no callback.
	 */
	public void downloadSpeakerPlugin() {
		final SpeakerDao db = new SpeakerDao();
		List<SpeakerInfo> speakers = db.getAllSpeakers();
		int oldPercent = 0;
		SpeakerInfo speaker;
		// When the DAO returns no speakers, a built-in default entry with ID "1" and a fixed size
		// is appended, so the list returned must accept add().
		if (speakers.size() == 0 || speakers == null) {
			speaker = new SpeakerInfo();
			speaker.setID("1");
			speaker.setName("听书插件");
			speaker.setSize(3322532L);
			speaker.setDownLoadUrl("http://media.bookapp.example/readPlug.zip");
			speakers.add(speaker);
		}
		// Only the first speaker in the list is ever handled.
		speaker = speakers.get(0);
		// Any failure reading the stored record, such as a missing row, counts as 0 percent.
		try {
			final SpeakerInfo dbPlugin = new SpeakerDao().getSpeaker(speaker.getID());
			oldPercent = dbPlugin.getPercent();
		} catch (Exception e) {
			oldPercent = 0;
		}
		// A stored 100 percent ends the method when the plugin folder's scan state is 3. Any other
		// state sets the percent back to 0 and downloads again from the start.
		if (100 == oldPercent) {
			final int scanState = FileUtil.getFileState(AppConstants.READ_PLUG_DIR);
			if (scanState == 3) {
				return;
			}
			speaker.setDownload(true);
			speaker.setPercent(0);
			final ArrayList<SpeakerInfo> speakerList = new ArrayList<>();
			speakerList.add(speaker);
			db.saveSpeakers(speakerList);
			final SpeakerDownloadManager speakerDownloadManager = SpeakerDownloadManager.getInstance();
			speakerDownloadManager.enqueue(speaker, null);
		} else {
			// For a partial download the stored percent is copied onto the record, so the saved
			// record keeps the progress so far. An exception leaves the percent as it was.
			try {
				final SpeakerInfo dbPlugin = new SpeakerDao().getSpeaker(speaker.getID());
				speaker.setPercent(dbPlugin.getPercent());
			} catch (Exception ex) {
			}
			speaker.setDownload(true);
			final ArrayList<SpeakerInfo> speakerList = new ArrayList<>();
			speakerList.add(speaker);
			db.saveSpeakers(speakerList);
			final SpeakerDownloadManager speakerDownloadManager = SpeakerDownloadManager.getInstance();
			speakerDownloadManager.enqueue(speaker, null);
		}
	}

	/**
	 * Stores the remaining seconds without touching any window; the next showSpeakerBar reads the
	 * value.
	 */
	public void setSpeakTime(int duration) {
		this.speakRemainSeconds = duration;
	}

	/**
	 * Offers to download the missing file or to leave reading. Each button listener gets the
	 * dialog so it can close it.
	 */
	public void showNoFileDialog() {
		final TextDialog dialog = new TextDialog(this.readActivity);
		dialog.setTitle(R.string.book_activity_read_nofile_title);
		dialog.setContentTextRes(R.string.book_activity_read_nofile_message);
		dialog.setFirstButton(R.string.downloadnow, new DownloadNowClickListener(this, dialog));
		dialog.setSecondButton(R.string.exitread, new ExitReadClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Shows the text-to-speech control bar at the bottom. The activity callback runs even when the
	 * bar already exists, and only then does the method return early.
	 */
	public void showSpeakerBar() {
		this.readActivity.onSpeakerBarShow();
		if (this.speakerBarWindow != null) {
			return;
		}
		// Marks the speaker bar as the last bar opened, which dismissAllPopups reads.
		this.menuFromTop = true;
		this.screenWidth = AppUtil.getScreenWidth();
		final int width = this.screenWidth;
		final int height = AppUtil.getScreenHeight();
		// 67dp is used only for widths from 541 to 600 and heights from 961 to 1024 pixels. For
		// example, 600x1024 gets 67dp and 720x1280 gets 47dp.
		if (width > 600 || width <= 540 || height <= 960 || height > 1024) {
			this.menuBarHeight = (int) (47.0f * this.readActivity.getScreenConfig().density);
		} else {
			this.menuBarHeight = (int) (67.0f * this.readActivity.getScreenConfig().density);
		}
		final int theme = AppPreferences.getAppFlagIntWithDefault("read_theme_position",
				3);
		int layoutId;
		if (this.readActivity.getBookSettings().isNightMode()) {
			layoutId = R.layout.book_speakerbar_layout_night;
		} else {
			layoutId = R.layout.book_speakerbar_layout;
		}
		this.inflatedView = View.inflate(this.readActivity, layoutId, null);
		if (!this.readActivity.getBookSettings().isNightMode()) {
			this.inflatedView.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[theme][0]);
		}

		TextView speakTime = (TextView) this.inflatedView.findViewById(R.id.book_speakbar_speak_remain_time);
		SeekBar speedBar = (SeekBar) this.inflatedView.findViewById(R.id.book_speakbar_speak_speed);
		// The speed bar and the selected voice are both read from the book settings; style "1"
		// selects the male view and any other value the female one.
		speedBar.setProgress(this.readActivity.getBookSettings().getSpeakeSpeed());

		View femaleSpeakView = this.inflatedView.findViewById(R.id.book_speakbar_speaker_female);
		View maleSpeakView = this.inflatedView.findViewById(R.id.book_speakbar_speaker_male);
		if (this.readActivity.getBookSettings().getSpearkerStyle().equals("1")) {
			maleSpeakView.setSelected(true);
			TrackingEvents.trackEvent("reader_menu_reading_boy");
		} else {
			femaleSpeakView.setSelected(true);
			TrackingEvents.trackEvent("reader_menu_reading_girl");
		}
		// Formats the seconds as m:ss. For example, 125 gives 2 and 5, which is below 10 and so
		// pads to "2:05"; 650 gives "10:50".
		if (this.speakRemainSeconds > 0) {
			String timeText = (this.speakRemainSeconds % 60 >= 10) ? (this.speakRemainSeconds / 60 + ":" + this.speakRemainSeconds % 60) :
					(this.speakRemainSeconds / 60 + ":0" + this.speakRemainSeconds % 60);
			Drawable drawable = this.readActivity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			speakTime.setCompoundDrawables(drawable, null, null, null);
			speakTime.setTextColor(this.readActivity.getResources().getColor(R.color.comm_color));
			speakTime.setText(timeText);
		} else {
			// With no time left the text is emptied and its size set to 0, so only the plain timer
			// icon takes up space.
			speakTime.setText("");
			speakTime.setTextSize(0.0f);
			Drawable drawable = this.readActivity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			speakTime.setCompoundDrawables(drawable, null, null, null);
		}
		// Each voice listener gets the other voice view, so it can clear that view's selection.
		femaleSpeakView.setOnClickListener(new FemaleSpeakerClickListener(this, maleSpeakView));
		maleSpeakView.setOnClickListener(new MaleSpeakerClickListener(this, femaleSpeakView));
		this.inflatedView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new ExitReadingClickListener(this));
		speedBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
		this.inflatedView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(new TimingClickListener(this));
		(this.speakerBarWindow = new PopupWindow(this.inflatedView, -1, -2)).setFocusable(false);
		// The popup is MATCH_PARENT wide, WRAP_CONTENT tall and not focusable, so key events still
		// reach the activity.
		this.speakerBarWindow.setAnimationStyle(R.style.menubar_top_anim);
		// Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the bar sits at the bottom of the content
		// view with no offset.
		this.speakerBarWindow.showAtLocation((View) this.readActivity.findViewById(android.R.id.content), 81, 0, 0);
		if (Build.VERSION.SDK_INT < 24) {
			this.speakerBarWindow.update();
		}
	}

	/**
	 * Closes the menu, the font and more windows and any speaker bar, then opens the sleep-timer
	 * bar in the speakerBarWindow field. Errors during the teardown are ignored, so the timer bar
	 * is still built.
	 */
	final void showTimerMenu() {
		try {
			this.speakerBarShown = false;
			this.readActivity.animating = false;
			this.dismissFontWindow();
			this.dismissMoreWindow();
			if (this.menuDialog != null) {
				this.menuDialog.dismiss();
				this.menuDialog = null;
			}
			if (this.speakerBarWindow != null && this.speakerBarWindow.isShowing()) {
				this.speakerBarWindow.dismiss();
				this.speakerBarWindow = null;
			}
			if (this.toggleButton != null) {
				this.toggleButton = null;
			}
		} catch (Exception ex) {
		}
		final int themeIndex = AppPreferences.getAppFlagIntWithDefault("read_theme_position",
				3);
		int layoutId;
		if (this.readActivity.getBookSettings().isNightMode()) {
			layoutId = R.layout.book_speakerbar_time_layout_night;
		} else {
			layoutId = R.layout.book_speakerbar_time_layout;
		}
		this.inflatedView = View.inflate(this.readActivity, layoutId, null);
		if (!this.readActivity.getBookSettings().isNightMode()) {
			this.inflatedView.setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][0]);
		}
		// A timer button is preselected only while time is left and timerMinutes is exactly 15,
		// 30, 45 or 60. Any other value selects nothing.
		if (this.speakRemainSeconds > 0) {
			switch (this.timerMinutes) {
				case 15: {
					this.inflatedView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
					TrackingEvents.trackEvent("reader_menu_reading_timing_15");
					break;
				}
				case 30: {
					this.inflatedView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
					TrackingEvents.trackEvent("reader_menu_reading_timing_30");
					break;
				}
				case 45: {
					this.inflatedView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
					TrackingEvents.trackEvent("reader_menu_reading_timing_45");
					break;
				}
				case 60: {
					this.inflatedView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
					TrackingEvents.trackEvent("reader_menu_reading_timing_60");
					break;
				}
			}
		}
		// One listener class per duration; the exit button turns the timer off.
		this.inflatedView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new Timer15MinClickListener(this));
		this.inflatedView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(new Timer30MinClickListener(this));
		this.inflatedView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(new Timer45MinClickListener(this));
		this.inflatedView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(new Timer60MinClickListener(this));
		this.inflatedView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new TimerOffClickListener(this));
		(this.speakerBarWindow = new PopupWindow(this.inflatedView, -1, -2)).setFocusable(false);
		this.speakerBarWindow.setAnimationStyle(R.style.menubar_anim);
		this.speakerBarWindow.showAtLocation((View) this.readActivity.findViewById(android.R.id.content), 81, 0, 0);
		if (Build.VERSION.SDK_INT < 24) {
			this.speakerBarWindow.update();
		}
	}

	public void updateRemainTime(int remainSeconds) {
		// The seconds are stored even when no bar is open, so a bar opened later starts from the
		// current value.
		this.speakRemainSeconds = remainSeconds;
		if (this.speakerBarWindow == null) {
			return;
		}
		// The window may hold the timer bar, whose layout may lack the remain-time view; the null
		// check below covers that case.
		this.inflatedView = this.speakerBarWindow.getContentView();
		final TextView speakTime = (TextView) this.inflatedView.findViewById(R.id.book_speakbar_speak_remain_time);
		if (speakTime != null) {
			try {
				// Same m:ss formatting as showSpeakerBar; for example, 59 gives "0:59" and 61
				// gives "1:01".
				final String timeText = (remainSeconds % 60 >= 10) ? (remainSeconds / 60 + ":" + remainSeconds % 60) :
						(remainSeconds / 60 + ":0" + remainSeconds % 60);
				speakTime.setText(timeText);
				if (Build.VERSION.SDK_INT < 24) {
					this.speakerBarWindow.update();
				}
			} catch (Exception e) {
				Log.e("MyBookDialogManange", e.getMessage());
			}
		}
	}

	/**
	 * checked is unboxed, so it must not be null. The brightnessValue argument is not read; the
	 * slider position is used instead.
	 */
	final void setFollowSystemBrightness(final Boolean checked, final ToggleButton toggleButton, final int brightnessValue, final SeekBar seekBar) {
		toggleButton.setChecked(checked);
		// -1 hands brightness back to the system. Otherwise the level is the slider progress plus
		// 5, so progress 0 gives 5 and progress 100 gives 105.
		if (checked) {
			AppUtil.setScreenBrightness(this.readActivity, -1);
		} else {
			final int newBr = seekBar.getProgress() + 5;
			AppUtil.setScreenBrightness(this.readActivity, newBr);
		}
		// The choice is written into the book settings and saved at once, so it outlasts this
		// popup.
		this.readActivity.getBookSettings().setCheckFollowSystem(checked);
		AppPreferences.saveBookSettings(this.readActivity.getBookSettings());
	}

	/**
	 * Opens the theme settings view in a focusable, wrap-content popup at the bottom; theme
	 * changes come back through MenuThemeChangeListener.
	 */
	final void showSettingsPopup() {
		final CustomThemeView settingsView = new CustomThemeView(this.readActivity);
		settingsView.setup(this.readActivity.getBookSettings(), new MenuThemeChangeListener(this));
		(this.fontWindow = new PopupWindow(settingsView, -2, -2)).setFocusable(true);
		// Gives the window a transparent background drawable of color 0.
		this.fontWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.fontWindow.showAtLocation((View) this.readActivity.findViewById(android.R.id.content), 81, 0, 0);
		if (Build.VERSION.SDK_INT < 24) {
			this.fontWindow.update();
		}
	}

	/**
	 * Shows a multi-line text tip at the bottom, raised by yOff pixels; the percent label is
	 * always hidden. It replaces the tipWindow field without dismissing a tip already shown.
	 */
	final void showProgressTip(final String text, final int percent, final int yOff) {
		final View tipView = View.inflate(this.readActivity, R.layout.dialog_show_layout, null);
		final TextView percentText = (TextView) tipView.findViewById(R.id.dialog_show_layout_percent_tv);
		this.tipText = (TextView) tipView.findViewById(R.id.dialog_show_layout_tv);
		if (this.readActivity.getBookSettings().isNightMode()) {
			tipView.findViewById(R.id.dialog_show_layout_layout).setBackgroundResource(R.drawable.book_progress_night);
			percentText.setTextColor(Color.parseColor("#cccccc"));
			this.tipText.setTextColor(Color.parseColor("#cccccc"));
		} else {
			final int themeIndex = AppPreferences.getAppFlagIntWithDefault("read_theme_position",
					3);
			// Day themes use column 3 of the theme row for the tip background.
			tipView.findViewById(R.id.dialog_show_layout_layout).setBackgroundResource(ReaderThemeConfig.BOOK_DIALOG_STYLES[themeIndex][3]);
			percentText.setTextColor(Color.parseColor("#222222"));
			this.tipText.setTextColor(Color.parseColor("#222222"));
		}
		(this.tipText = (TextView) tipView.findViewById(R.id.dialog_show_layout_tv)).setSingleLine(false);
		percentText.setVisibility(View.GONE);
		this.tipText.setText(text);
		(this.tipWindow = new PopupWindow(tipView, -2, -2)).setFocusable(false);
		this.tipWindow.setAnimationStyle(R.style.menubar_anim);
		this.tipWindow.showAtLocation((View) this.readActivity.findViewById(android.R.id.content), 81, 0, yOff);
		if (Build.VERSION.SDK_INT < 24) {
			this.tipWindow.update();
		}
	}

	/**
	 * Safe to call repeatedly, because the field is nulled after the first dismissal.
	 */
	final void dismissProgressTip() {
		if (this.tipWindow != null) {
			this.tipWindow.dismiss();
			this.tipWindow = null;
		}
	}

	/**
	 * Closes every popup this manager tracks and nulls each field, so later show calls build fresh
	 * windows. The activity's onPopupsDismissed callback runs only when finish is true.
	 */
	public void dismissAllPopups(final boolean finish) {
		try {
			this.speakerBarShown = false;
			this.readActivity.animating = false;
			this.dismissFontWindow();
			this.dismissMoreWindow();
			// When the speaker bar was opened last, the menu dialog is closed before the speaker
			// bar.
			if (this.menuFromTop && this.menuDialog != null) {
				this.menuDialog.dismiss();
				this.menuDialog = null;
			}
			if (this.speakerBarWindow != null) {
				this.speakerBarWindow.dismiss();
				this.speakerBarWindow = null;
			}
			if (this.menuDialog != null) {
				this.menuDialog.dismiss();
				this.menuDialog = null;
			}
			if (this.toggleButton != null) {
				this.toggleButton = null;
			}
			if (this.settingsWindow != null) {
				this.settingsWindow.dismiss();
				this.settingsWindow = null;
			}
			if (this.colorWindow != null) {
				this.colorWindow.dismiss();
				this.colorWindow = null;
			}

			// showRedPaperDialog passes false here, so clearing the screen for the envelope does
			// not fire the activity callback.
			if (finish) {
				this.readActivity.onPopupsDismissed();
			}
			// Asks the VM for a collection after the views are released; the VM may ignore the
			// request.
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Both helpers dismiss and then null their field, so a second call does nothing.
	 */
	private void dismissFontWindow() {
		if (this.fontWindow != null) {
			this.fontWindow.dismiss();
			this.fontWindow = null;
		}
	}

	private void dismissMoreWindow() {
		if (this.moreMenuWindow != null) {
			this.moreMenuWindow.dismiss();
			this.moreMenuWindow = null;
		}
	}

	/**
	 * Opens a full-screen font list. The system font is always row 0, followed by the fonts
	 * FontDao stores, each with a preview bitmap loaded from the font folder by its ID.
	 */
	private void showFontPicker(final TextView selectedBox) {
		final View dialogView = View.inflate(this.readActivity, R.layout.fontplugin_activity,
				null);
		final Dialog dialog = new Dialog(this.readActivity, R.style.dialog_full_title);

		ImageView closeButton = (ImageView) dialogView.findViewById(R.id.changefont_layout_btn_close);
		closeButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		// When the dialog is dismissed, SettingsDismissListener runs, however it was closed.
		dialog.setOnDismissListener(new SettingsDismissListener(this));

		final ListView listView = (ListView) dialogView.findViewById(R.id.dialog_change_font_layout_lv_font);
		FontInfo defaultFont = new FontInfo();
		defaultFont.setID("default");
		defaultFont.setName("系统字体");
		List<FontInfo> fontList = new FontDao().getAllFonts();
		// A null result from the DAO becomes an empty list, so the default entry can still be
		// added.
		if (fontList == null) {
			fontList = new ArrayList<FontInfo>();
		} else {
			for (int i = 0; i < fontList.size(); i++) {
				FontInfo info = fontList.get(i);
				info.setBitmap(AppUtil.loadBitmap(AppUtil.getStorageRoot() + AppConstants.FONT_DIR + info.getID()));
				fontList.set(i, info);
			}
		}
		// The default entry is added after the loop, so it gets no bitmap. The adapter and the
		// click listener share this list, so list positions match row positions.
		fontList.add(0, defaultFont);

		String currentFont = this.readActivity.getBookSettings().getFontStyle();
		this.fontAdapter = new FontListAdapter(this.readActivity, fontList, currentFont);
		listView.setAdapter(this.fontAdapter);
		listView.setSelection(0);
		// Reset each time the picker opens, so only choices made in this dialog set it again.
		this.fontListChanged = false;
		listView.setOnItemClickListener(new FontItemClickListener(this, fontList));

		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * cancel() runs only when the dialog is showing; the field is nulled in either case.
	 */
	public void dismissSpeakDialog() {
		if (this.speakDialog != null) {
			if (this.speakDialog.isShowing()) {
				this.speakDialog.cancel();
			}
			this.speakDialog = null;
		}
	}

	/**
	 * A null button is ignored, so callers need not check it first.
	 */
	private void setToggleImage(final ImageButton button, final boolean state) {
		if (button != null) {
			if (state) {
				button.setImageResource(R.drawable.btn_toggle_on);
			} else {
				button.setImageResource(R.drawable.btn_toggle_off);
			}
		}
	}

	/**
	 * Only reports the click to the tracing engine; no menu action happens here.
	 */
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * False when the dialog was never created or was dismissed.
	 */
	public boolean isSpeakDialogShowing() {
		boolean ret = false;
		if (this.speakDialog != null && this.speakDialog.isShowing()) {
			ret = true;
		}
		return ret;
	}

	public void showReadSettings(MyBookActivity act) {
		// A new bottom window is created only when none is showing, so repeated calls never stack
		// two of them.
		if (this.readSettingsWindow == null || !this.readSettingsWindow.isShowing()) {
			this.readSettingsWindow = new BottomPopupWindow(act, false);
			this.readSettingsWindow.showAtLocation((View) act.findViewById(android.R.id.content), 81, 0, 0);
		}
	}

	/**
	 * Shows the full-screen red-envelope dialog that only closes through its close button. It
	 * fills images and a link from the cached "red_paper_bitmap" JSON and hands the open step to
	 * RedpaperOpenClickListener.
	 */
	public void showRedPaperDialog(final MyBookActivity act, RedpaperGetBean.Data data) {
		TrackingEvents.trackEvent("reader_showluckymoney");
		final Dialog dlg = new Dialog(act, R.style.mini_Dialog);
		dlg.setContentView(R.layout.dialog_redpaper);
		dlg.getWindow().setLayout(-1, -1);
		dlg.getWindow().setWindowAnimations(R.style.dialog_redpaper);
		// Touches outside the card do not close it; the close icon dismisses it through
		// DismissDialogListener.
		dlg.setCanceledOnTouchOutside(false);
		final ImageView sealImg = (ImageView) dlg.findViewById(R.id.iv_center);
		final View startBtn = dlg.findViewById(R.id.bt_startnow);
		final View loadBar = dlg.findViewById(R.id.pd_waite);
		final View topImg = dlg.findViewById(R.id.redpaper_iv_top);
		final TextView countText = (TextView) dlg.findViewById(R.id.tv_redpaper_count);
		final TextView moreText = (TextView) dlg.findViewById(R.id.tv_more);
		dlg.findViewById(R.id.redpaper_iv_close).setOnClickListener(new DismissDialogListener(this, dlg));
		// setFlags(8) replaces all paint flags with the underline flag, so anti-aliasing has to be
		// turned on again on the next line.
		moreText.getPaint().setFlags(8);
		moreText.getPaint().setAntiAlias(true);
		RedPaperBitmap rb = null;
		String openImgPath = null;
		final Gson gson = new Gson();
		// With no cached JSON, rb stays null, the seal keeps its layout image, the open image path
		// stays null and the link text is hidden.
		final String jsonValue = AppPreferences.getAppFlagString("red_paper_bitmap");
		if (!TextUtils.isEmpty(jsonValue)) {
			rb = (RedPaperBitmap) (!(gson instanceof Gson) ? gson.fromJson(jsonValue, RedPaperBitmap.class)
					: NBSGsonInstrumentation.fromJson((Gson) gson, jsonValue, RedPaperBitmap.class));
			// One task is reused for both images by changing its URL. A picture is used only if
			// isCompleted() reports it already on disk; nothing is downloaded here.
			final DownloadTask task = new DownloadTask();
			task.setUrl(rb.getSealPic());
			if (task.isCompleted()) {
				final String savePath = task.getFile().getAbsolutePath();
				sealImg.setImageBitmap(AppUtil.loadBitmap(savePath));
			}
			task.setUrl(rb.getOpenPic());
			if (task.isCompleted()) {
				openImgPath = task.getFile().getAbsolutePath();
			}
		}
		// The link row is shown only when the cached data has a link, and its text and target come
		// from that same data.
		if (rb != null && rb.haseUrl()) {
			moreText.setVisibility(View.VISIBLE);
			moreText.setText(rb.getHrefText());
			final String url = rb.getHref();
			moreText.setOnClickListener(new ActivityLinkClickListener(this, act, url));
		} else {
			moreText.setVisibility(View.GONE);
		}
		final TextView typeText = (TextView) dlg.findViewById(R.id.tv_redpaper_type);
		// The open listener gets every view and value it needs to play the opening, including the
		// open image path, which may be null.
		startBtn.setOnClickListener(new RedpaperOpenClickListener(this, loadBar, startBtn, data, openImgPath, sealImg, dlg, countText, typeText, topImg, act));
		// All other popups are closed first, with finish false, so only the envelope is on screen
		// when it appears.
		this.dismissAllPopups(false);
		dlg.show();
	}

}
