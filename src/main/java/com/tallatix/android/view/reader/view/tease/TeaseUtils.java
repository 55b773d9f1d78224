/*
 * Static helpers for paragraph comments. They read a paragraph's text from the current pages and
 * show the comment list popup with its arrow placed at the paragraph. They also load further
 * pages, show the comment input popup and a guide that can only be closed through its own button,
 * and compute bubble geometry. submitComment requests the first page of a paragraph's comments and
 * hands the response to TeaseWindowLoadCallback along with the marker and start rectangle.
 * loadMoreComments then fetches later pages from the adapter's dataVersion. Every helper reads the
 * activity from the TeaseWindow singleton, so TeaseWindow.createView must have run first.
 */
package com.tallatix.android.view.reader.view.tease;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.TeaseApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.TeaseWindowResult;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.element.PageLayout;
import com.tallatix.android.view.reader.view.marker.MarkerBase;
import com.tallatix.lightnovel.R;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

@SuppressLint("InflateParams")
public class TeaseUtils {
	/**
	 * Matches a run of whitespace or full-width spaces (U+3000). It is used to strip blanks from
	 * paragraph text and to detect blank input.
	 */
	final static String blankRegex = "(\\s|　)+";

	public static String getParagraphText(int paragraphId) {
		ChapterPages chapterPages = null;
		StringBuilder res = new StringBuilder();
		// Only the current chapter's pages are searched, so a paragraph id from another chapter
		// yields an empty string.
		chapterPages = TeaseWindow.getInstance().getActivity().getReadingController()
.getCurrentPages();
		if (chapterPages != null) {
			PageLayout line;
			int lineCount = chapterPages.getLineCount();
			// Every line whose number equals the id is appended in order, so text spread over
			// several lines is joined. With no pages the result is empty.
			for (int i = 0; i < lineCount; i++) {
				line = chapterPages.getLine(i);
				if (line.getLineNumber() == paragraphId) {
					res.append(line.toString());
				}
			}
		}
		return res.toString();
	}

	public static void showLongPressGuide(String flag) {
		View view = LayoutInflater.from(TeaseWindow.getInstance().getActivity()).inflate(
				TeaseWindow.getInstance().isNightMode() ? R.layout.guide_tease_longpress_night : R.layout.guide_tease_longpress,
				null);
		// Starts false, so TeaseDismissPopup ignores dismiss calls. The close button's listener
		// receives this flag, the popup and the preference key.
		AtomicBoolean canDismiss = new AtomicBoolean(false);
		PopupWindow popup = new TeaseDismissPopup(view,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true, canDismiss);
		popup.showAtLocation(TeaseWindow.getInstance().getActivity().getReaderRootView(),
				Gravity.CENTER, 0, 0);
		view.findViewById(R.id.close).setOnClickListener(
				new NoTipClickListener(canDismiss, popup, flag));
	}

	public static void submitComment(final MarkerBase markerBase) {
		// A copy is taken because showTeaseWindow offsets the rectangle in place, which would
		// otherwise move the marker's own bounds.
		final RectF startRect = new RectF(markerBase.getBounds());
		submitComment(markerBase, startRect);
	}

	public static void submitComment(final MarkerBase markerBase,
			final RectF startRect) {
		TrackingEvents.trackEvent("reader_comment_submit");
		// Requests the paragraph's comments from version 0, the first page. The callback is given
		// a dialog tied to this request before the request is enqueued.
		Call<RetrofitResult<TeaseWindowResult>> request = new SessionDialogHelper()
				.buildRequest((BaseBeen) null).create(TeaseApi.class)
				.getTucaos(markerBase.container.getBookId(), markerBase.container.getChapterId(),
						markerBase.container.getParagraphId(), 0);
		ResultCallback<TeaseWindowResult> callback = new TeaseWindowLoadCallback(markerBase, startRect);
        callback.setDialog(TeaseWindow.getInstance().getActivity(), request, "请求中", true);
        request.enqueue(callback);
	}

	/**
	 * 加载更多
	 */
	public static void loadMoreComments(final MarkerBase markerBase,
			final TeaseWindowAdapter teaseWindowAdapter,
			final LoadMoreListViewContainer loadMoreListViewContainer) {
		// Same request as submitComment, but it starts from the adapter's dataVersion instead of 0
		// and has no dialog.
		Call<RetrofitResult<TeaseWindowResult>> request = new SessionDialogHelper()
				.buildRequest((BaseBeen) null).create(TeaseApi.class)
				.getTucaos(markerBase.container.getBookId(), markerBase.container.getChapterId(),
						markerBase.container.getParagraphId(), teaseWindowAdapter.dataVersion);
		request.enqueue(new TeaseWindowRefreshCallback(teaseWindowAdapter, loadMoreListViewContainer));
	}

	/**
	 * 显示吐槽主窗口
	 */
	static void showTeaseWindow(final MarkerBase markerBase, RectF startRect,
			TeaseWindowResult result) {
		// Moves the caller's rectangle in place by TeaseWindow.offsetY before it is used for
		// placement.
		startRect.offset(0, TeaseWindow.getInstance().offsetY);
		View view = LayoutInflater.from(TeaseWindow.getInstance().getActivity()).inflate(
				TeaseWindow.getInstance().isNightMode() ? R.layout.pop_tease_night : R.layout.pop_tease,
				null);

		PopupWindow popup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		// An empty BitmapDrawable background, together with outside touch, lets taps outside the
		// window close it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);

		View arrow;
		int gravity;
		// By default the window is placed just below the paragraph, with the top arrow.
		int y = (int) startRect.bottom + TeaseWindow.margin;
		// show above the paragraph when the window would not fit below it
		if (y + TeaseWindow.getInstance().getHeight() > AppUtil.getScreenHeight()) {
			// Worked case with screen height 1920, window height 700, margin 10, paragraph top
			// 1700 and bottom 1800. Since 1810 + 700 exceeds 1920, y becomes 1920 - 1690 = 230.
			// That is measured from the screen bottom because of BOTTOM gravity, and the bottom
			// arrow is used.
			y = AppUtil.getScreenHeight() - ((int) startRect.top - TeaseWindow.margin);
			arrow = view.findViewById(R.id.bottom);
			gravity = Gravity.BOTTOM;
		} else {
			arrow = view.findViewById(R.id.top);
			gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}

		view.findViewById(R.id.tease_tv_putin).setOnClickListener(
				new AddCommentClickListener(popup, markerBase));

		TeaseWindowAdapter teaseWindowAdapter = new TeaseWindowAdapter(result,
				markerBase.container);
		LoadMoreListViewContainer loadMoreListViewContainer = (LoadMoreListViewContainer) view
				.findViewById(R.id.load_more_list_view);
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreCommentsListener(markerBase, teaseWindowAdapter, loadMoreListViewContainer));
		((ListView) view.findViewById(R.id.tease_lv))
				.setAdapter(teaseWindowAdapter);

		arrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams arrowParam = (ViewGroup.MarginLayoutParams) arrow
				.getLayoutParams();
		// A view without layout params gets wrap-content margin params, so the left margin can
		// still be set.
		if (arrowParam == null) {
			arrowParam = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Places the arrow at the paragraph's horizontal center, less half the padding. With
		// centerX 540 and padding 42 the margin is 519.
		arrowParam.leftMargin = (int) startRect.centerX() - TeaseWindow
				.getInstance().getPadding()/2;
		arrow.setLayoutParams(arrowParam);
		popup.showAtLocation(TeaseWindow.getInstance().getActivity().getReaderRootView(),
				gravity, 0, y);
		// Reports the first page's emptiness and the server's haveMore flag to the list container
		// after the popup is shown. When there is no more, the footer is also forced to state 0.
		loadMoreListViewContainer.loadMoreFinish(teaseWindowAdapter.isEmpty(),
				result.isHaveMore());
		if (!result.isHaveMore()) {
			loadMoreListViewContainer.setFooterState(0);
		}
	}

	public static void showPutinWindow(ParagraphInfo info) {
		// The description shown is the paragraph's text taken from the current pages.
		showPutinWindow(getParagraphText(info.getParagraphId()), info);
	}

	public static void showPutinWindow(String text, ParagraphInfo info) {
		View contentView = LayoutInflater.from(TeaseWindow.getInstance().getActivity()).inflate(
				TeaseWindow.getInstance().isNightMode() ? R.layout.pop_tease_putin_night : R.layout.pop_tease_putin,
				null);
		final EditText editText = (EditText) contentView
				.findViewById(R.id.et_putin);
		((TextView) contentView.findViewById(R.id.describe)).setText(text
				.replaceAll(blankRegex, ""));
		PopupWindow window = new TeaseInputPopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, editText);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		// The window resizes when the keyboard appears, which keeps the input visible.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.findViewById(R.id.top).setOnClickListener(
				new DismissClickListener(window));
		ImageView sendButton = (ImageView) contentView
				.findViewById(R.id.send);
		sendButton.setOnClickListener(new SubmitClickListener(editText, info,
				sendButton, window));
		// Send starts disabled, and only the text watcher turns it on, once the input holds
		// non-blank text.
		sendButton.setEnabled(false);
		editText.addTextChangedListener(new SendButtonTextWatcher(sendButton));
		window.showAtLocation(TeaseWindow.getInstance().getActivity().getReaderRootView(), Gravity.BOTTOM, 0, 0);
		// Posting, even with zero delay, runs the keyboard request after the current message, once
		// the window has been shown.
		editText.postDelayed(new ShowKeyboardRunnable(editText), 0);
	}

	/**
	 * Clamps cx so the bubble stays left of right. With right 1000 and circleSize 40, cx 980
	 * becomes 960. The rectangle spans from top + strokeWidth to top + totalSize.
	 */
	public static RectF computeBubbleRect(float cx, float top, float right) {
		if (cx + MarkerBase.circleSize > right) {
			cx = right - MarkerBase.circleSize;
		}
		RectF rect = new RectF(cx, top + MarkerBase.strokeWidth, cx
				+ MarkerBase.circleSize, top + MarkerBase.totalSize);
		return rect;
	}

	public static void drawCenteredText(String size, RectF bubble,
			Canvas canvas, Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// The baseline is centerY minus the mean of the font's top and bottom. With top -30 and
		// bottom 8 it sits 11 below the center, which centers the glyphs vertically. Horizontal
		// centering also needs the paint's alignment to be center.
		canvas.drawText(size, bubble.centerX(), bubble.centerY()
				- fontMetrics.top / 2 - fontMetrics.bottom / 2, paint);
	}

	/**
	 * Returns the ascending-order index of the first element equal to paragraphPosition or
	 * paragraphPosition + 2, or -1 if neither is found. For {3, 7, 10} and 8, the match is 10 at
	 * index 2. The contains checks skip the loop when neither value is present.
	 */
	public static int indexOfPosition(TreeSet<Integer> keySet,
			int paragraphPosition) {
		if (keySet.contains(paragraphPosition)
				|| keySet.contains(paragraphPosition + 2)) {
			int i = -1;
			for (int position : keySet) {
				i++;

				if (paragraphPosition == position
						|| paragraphPosition + 2 == position) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Counts elements below range and stops at the first that is not, which works because a
	 * TreeSet iterates in ascending order. For {2, 5, 9} and 6 it returns 2.
	 */
	public static int countBelow(TreeSet<Integer> set, Integer range) {
		Iterator<Integer> iterator = set.iterator();
		int count = 0;
		while (iterator.hasNext()) {
			if (iterator.next() < range) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}
}
