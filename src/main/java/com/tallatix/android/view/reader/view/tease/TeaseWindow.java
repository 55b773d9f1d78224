/*
 * Singleton that owns the reader's moving-comment overlay. It builds the overlay view for an
 * activity, keeps the cache of chapter comments, loads chapters on a background thread, and shows
 * or hides the comments. createView comes first: it sets the activity, views, database and cache
 * thread that the other methods use. loadDanMu and refreshDanMu are used during reading, and
 * release clears that state at the end. Turning comments on goes through toggleDanMu, which shows
 * the view and posts a refresh for the current pages.
 */
package com.tallatix.android.view.reader.view.tease;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tallatix.android.common.database.CommentDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.customControls.danmu.ChapterComments;
import com.tallatix.android.view.customControls.danmu.DanMuModel;
import com.tallatix.android.view.customControls.danmu.TDDanMuWarpper;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class TeaseWindow implements View.OnClickListener {
	/**
	 * Sizes are converted from dp to pixels once, when the class loads. Day and night layouts use
	 * different padding and height.
	 */
	final public static int margin = AppUtil.dpToPx(5);
	/**
	 * Created eagerly and shared by the whole reader.
	 */
	private static TeaseWindow instance = new TeaseWindow();
	private static final int paddingDay = AppUtil.dpToPx(21);
	public static final int paddingNight = AppUtil.dpToPx(15);
	private static final int heightDay = AppUtil.dpToPx(263);
	public static final int heightNight = AppUtil.dpToPx(250);
	public static final int topGap = AppUtil.dpToPx(65);
	public static final int bottomGap = AppUtil.dpToPx(19);

	private View rootView;
	View groupView;
	private ImageView closeButton;

	HandlerThread cacheThread;
	private Handler cacheHandler;
	BookActivity activity;
	TDDanMuWarpper danMuWrapper;

	private int barrageHeight = (int) AppUtil
			.getDimension(R.dimen.barrage_height);
	/**
	 * Starts off, so the overlay is hidden and getBarrageHeight returns 0 until toggled.
	 */
	boolean danMuOn = false;
	CommentDao database;
	public float offsetX;
	public float offsetY;

	// keeps at most three chapters, dropping the eldest
	LinkedHashMap<String, ChapterComments> teaseCache = new TeaseLruCache(
			TeaseWindow.this);

	public static TeaseWindow getInstance() {
		return instance;
	}

	/**
	 * Height of the comment popup in the current mode. TeaseUtils uses it to decide whether the
	 * popup fits below a paragraph.
	 */
	public int getHeight() {
		return isNightMode() ? heightNight : heightDay;
	}

	public int getPadding() {
		return isNightMode() ? paddingNight : paddingDay;
	}

	public View createView(BookActivity activity) {
		this.activity = activity;
		// Clears chapters left over from a previous activity. Each call starts a new cache thread
		// further down.
		teaseCache.clear();
		rootView = activity.getLayoutInflater().inflate(R.layout.layout_tease,
				activity.contentLayout, false);
		rootView.findViewById(R.id.tease_close).setOnClickListener(this);
		groupView = rootView.findViewById(R.id.tease_group);

		danMuWrapper = (TDDanMuWarpper) rootView
				.findViewById(R.id.tease_bullet_tanMuWarpper);

		closeButton = (ImageView) rootView.findViewById(R.id.close);

		BookSettingInfo settingInfo = AppPreferences.loadBookSettings();
		if(settingInfo != null){
			setNightMode(!settingInfo.isNightMode());
		}

		updateVisibility();
		// Chapter loads posted by loadDanMu run on this thread, off the UI thread.
		cacheThread = new HandlerThread("cache.thread");
		cacheThread.start();
		cacheHandler = new Handler(cacheThread.getLooper());
		database = new CommentDao();
		return rootView;
	}

	/**
	 * Reads the activity's settings, so it needs createView to have run and fails once release
	 * clears activity.
	 */
	public boolean isNightMode() {
		return activity.getBookSettings().isNightMode();
	}

	public void setNightMode(boolean nightMode) {
		danMuWrapper.setLightMode(nightMode);
	}

	/**
	 * Stores the comment together with the chapter's cached comments, which are null if the
	 * chapter is not cached. It shows the comment at once only when comments are on, then
	 * refreshes the chapter's marks.
	 */
	public void saveDanMu(ParagraphInfo info, DanMuModel danMuModel) {
		database.addComment(info.getBookId(), info.getChapterId(),
				info.getParagraphId(), danMuModel,
				teaseCache.get(info.getChapterId()));
		if (danMuOn) {
			danMuWrapper.addDanMu(danMuModel);
		}
		activity.refreshChapterTease(info.getChapterId());
	}

	public int getFontColor() {
		return activity.getBookSettings().getFontColor();
	}

	/**
	 * Views may only change on the UI thread, so the background is set through runOnUiThread.
	 */
	public void setBackground(Bitmap bitmap) {
		activity.runOnUiThread(new TeaseBackgroundRunnable(TeaseWindow.this, bitmap));
	}

	public BookActivity getActivity() {
		return activity;
	}

	public boolean isDanMuOn() {
		return danMuOn;
	}

	public int getBarrageHeight() {
		if (danMuOn) {
			return barrageHeight;
		} else {
			return 0;
		}
	}

	public void toggleDanMu() {
		danMuOn = !danMuOn;

		if (danMuOn) {
			// The guide is shown on turning comments on while this preference flag is false. The
			// same key is passed to the guide.
			if (!AppPreferences.getAppFlagBoolean(
					"tease.longpress.cuide.show2", false)) {
				TeaseUtils.showLongPressGuide("tease.longpress.cuide.show2");
			}
			TrackingEvents.trackEvent("reader_danmu_on");
		} else {
			TrackingEvents.trackEvent("reader_danmu_off");
		}
		activity.onDanMuToggled();
		updateVisibility();
		updateCloseIcon();
		// Posted so that it runs after the visibility change above has been processed.
		rootView.post(new TeaseRefreshRunnable(TeaseWindow.this));
	}

	public void updateCloseIcon() {
		// The icon changes only while comments are on; when they are off the view is hidden
		// anyway.
		if (danMuOn) {
			if (isNightMode()) {
				closeButton.setImageResource(R.drawable.tease_close_night);
			} else {
				closeButton.setImageResource(R.drawable.tease_close);
			}
		}
	}

	private void updateVisibility() {
		rootView.setVisibility(danMuOn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Synchronized, so concurrent callers see one cache check. An empty chapter id or an already
	 * cached chapter is skipped, and the load itself runs on the cache thread.
	 */
	synchronized public void loadDanMu(final String bookId,
			final String chapterId) {
		if (TextUtils.isEmpty(chapterId) || teaseCache.containsKey(chapterId)) {
			return;
		}

		cacheHandler.post(new LoadDanMuRunnable(TeaseWindow.this, chapterId,
				bookId));
	}

	public int getDanMuValue(String chapterId, int paragraphId) {
		if (teaseCache.containsKey(chapterId)) {
			// A chapter not yet cached counts 0.
			return teaseCache.get(chapterId).getCommentNumber(paragraphId);
		} else {
			return 0;
		}
	}

	public void refreshDanMu() {
		try {
			if (!danMuOn) {
				return;
			}
			// Uses the page ranges of the current chapter pages. Any failure is printed and
			// nothing changes.
			showDanMuList(activity.getReadingController().getCurrentPages()
					.getPageRanges());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDanMuList(ArrayList<TeaseKey> keys) {
		try {
			if (!danMuOn) {
				return;
			}
			List list = new ArrayList<>();
			// Each key adds the cached comments within its index and number range. If a key's
			// chapter is not cached, the lookup returns null, the exception is printed and no list
			// is shown.
			for (TeaseKey key : keys) {
				list.addAll(teaseCache.get(key.getKey()).getCommentsInRange(
						key.getIndex(), key.getNumber()));
			}
			// The list is built on the calling thread and handed over to the UI thread.
			activity.runOnUiThread(new UpdateDanMuListRunnable(TeaseWindow.this, list));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getBookId() {
		return activity.getReadingController().getBookInfo().getBookId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tease_close:
			// The close button only turns comments off; a tap while they are off does nothing.
			if (danMuOn) {
				toggleDanMu();
			}
			break;

		}
	}

	/**
	 * Undoes createView. It stops the cache thread, releases the database, empties the cache and
	 * turns comments off, so createView has to run again before further use.
	 */
	public void release() {
		if (cacheThread != null) {
			cacheThread.quit();
			cacheThread = null;
		}
		if (database != null) {
			database.release();
			database = null;
		}
		teaseCache.clear();
		activity = null;
		danMuOn = false;
	}
}
