/*
 * Draws a text selection over the reader's list view and lets the user drag its two handles.
 * Factory.create picks the first and last lines from the list's lines and the touch point, then
 * shows the action popup. onDraw paints the highlight, the lines and the handles, and stores the
 * handle hit squares that onTouchEvent tests. A drag moves the start or end through moveHandle, or
 * closes the selection. On release showPopup rebuilds selectedText, which the click listeners read
 * along with startLine.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.ReaderThemeConfig;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * UpAndDownExpandableListView的选择文本View
 */
@NBSInstrumented
public class TextSelectionView extends View {

	private PopupWindow popupWindow;
	UpAndDownExpandableListView listView;
	/**
	 * These are the list's left and top at construction; canvas and touch coordinates are shifted
	 * by them so lines are drawn and hit-tested in list coordinates.
	 */
	private int viewLeft;
    private int viewTop;
	/**
	 * The list view's own line list, passed in by reference.
	 */
	private List<Line> lines;

	/**
	 * Indices into lines; Factory and moveHandle keep startIndex no greater than endIndex.
	 */
	private int startIndex, endIndex;
	Line startLine;
	private Line endLine;
	/**
	 * x is the selection edge on its line and y is that line's bottom; the line's top is y minus
	 * its font height.
	 */
	Point startPoint = new Point(), endPoint = new Point();
	private float verticalOffset = 0;
    private float handleWidth = AppUtil.dpToPx(2.0F); //光标线宽度
	
	private Paint selectionPaint = new Paint();
	private Paint handlePaint = new Paint();

	private Bitmap handleBitmap;
	
	private Point touchDownPoint = new Point();
	private Rect startHandleRect = new Rect(), endHandleRect = new Rect();
	/**
	 * Half the side of each handle's square hit area, so the square is 40dp across.
	 */
	private int handleRadius = AppUtil.dpToPx(20.0F); //光标点击半径
	private int touchSlop;
	private HandleTarget touchTarget = HandleTarget.NORMAL;
	
	public StringBuilder selectedText = new StringBuilder(); //选中文本内容
    private int handleOffset = AppUtil.dpToPx(2.0F);

    private TextSelectionView(Context context, ArrayList<Line> lines, UpAndDownExpandableListView listView, Point touchDownPoint) {
        super(context);
        viewLeft = listView.getLeft();
        viewTop = listView.getTop();
        this.listView = listView;
        this.lines = lines;

        // Night mode replaces the theme with row 6 of THEME_SELECT_STYLES; column 0 gives the
        // handle drawable, 1 the handle color and 2 the highlight color.
        BookSettingInfo bookSetting = listView.pageController.getBookSettings();
        int theme = bookSetting.getTheme();
        if(bookSetting.isNightMode()){
            theme = 6;
        }

        handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), ReaderThemeConfig.THEME_SELECT_STYLES[theme][0]);
        handlePaint.setColor(ReaderThemeConfig.THEME_SELECT_STYLES[theme][1]);
        selectionPaint.setColor(ReaderThemeConfig.THEME_SELECT_STYLES[theme][2]);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		canvas.translate(viewLeft, viewTop);
		// startLine and endLine are refreshed here and in showPopup, so listeners see the lines
		// from the last draw or popup.
		startLine = lines.get(startIndex);
		endLine = lines.get(endIndex);
		
		// 绘制选中的背景
		if (endIndex == startIndex) {
			// On one line the highlight runs from start x to end x. Otherwise the first line runs
			// from start x to its currentX, the last from its indent to end x, and each line
			// between fills indent to currentX, except lines of type 6.
			canvas.drawRect(startPoint.x,
					startPoint.y - startLine.getFontHeight(),
					endPoint.x,
					endPoint.y + verticalOffset,
					selectionPaint);
		} else {
			canvas.drawRect(startPoint.x, startPoint.y - startLine.getFontHeight(),
					startLine.currentX, startPoint.y + verticalOffset, selectionPaint); // 第一行的背景
			canvas.drawRect(endLine.getIndent(),
					endPoint.y - endLine.getFontHeight(),
					endPoint.x,
					endPoint.y + verticalOffset, selectionPaint); // 最后一行的背景

			if (startIndex + 1 < endIndex) {
				for (int i = startIndex + 1; i < endIndex; ++i) {
					Line line = lines.get(i);
					if (line.type == 6) {
						continue;
					}
					canvas.drawRect(line.getIndent(),
							line.getBottom() - line.getFontHeight(),
							line.currentX,
							line.getBottom() + verticalOffset,
							selectionPaint);
				}
			}
		}
		canvas.save();
		// Lines are drawn after the highlight so the text lies on top; they are clipped to the
		// list's height and to the width minus both side margins.
		canvas.clipRect(new Rect(0, 0, getWidth() - viewLeft * 2,
				listView.getHeight()));
		for (Line line : lines) {
			line.draw(canvas);
		}
		canvas.restore();

		// 绘制光标
		canvas.drawRect(startPoint.x - handleWidth, startPoint.y - startLine.getFontHeight(),
				startPoint.x, startPoint.y + verticalOffset, handlePaint);
		// The start handle is a bar left of start x with its bitmap above the line's top; the end
		// handle is a bar right of end x with its bitmap below the line.
		canvas.drawBitmap(handleBitmap, startPoint.x - handleWidth / 2f - handleBitmap.getWidth() / 2,
				startPoint.y - startLine.getFontHeight() - handleBitmap.getHeight() + handleOffset, handlePaint);
		canvas.drawRect(endPoint.x, endPoint.y - endLine.getFontHeight(),
				endPoint.x + handleWidth, endPoint.y + verticalOffset * 2, handlePaint);
		canvas.drawBitmap(handleBitmap, endPoint.x + handleWidth / 2f - handleBitmap.getWidth() / 2,
				endPoint.y + verticalOffset - handleOffset, handlePaint);

		// 设置起点 终点rect
		startHandleRect.left = startPoint.x - handleRadius;
		// Each square is centred on its point and then shifted toward its bitmap: start up by half
		// the bitmap width plus the font height, end down by half the bitmap width. onTouchEvent
		// tests these squares, so a handle can only be grabbed after a draw.
		startHandleRect.top = startPoint.y - handleRadius;
		startHandleRect.right = startPoint.x + handleRadius;
		startHandleRect.bottom = startPoint.y + handleRadius;
		startHandleRect.offset(0, - handleBitmap.getWidth() / 2 - startLine.getFontHeight());
		
		endHandleRect.left = endPoint.x - handleRadius;
		endHandleRect.top = endPoint.y - handleRadius;
		endHandleRect.right = endPoint.x + handleRadius;
		endHandleRect.bottom = endPoint.y + handleRadius;
		endHandleRect.offset(0, handleBitmap.getWidth() / 2);
		super.onDraw(canvas);
	}
	
	/**
	 * 控制拖动
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) (event.getX() - viewLeft);
		int y = (int) (event.getY() - viewTop);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dismissPopup();
			// Handles are tested first, so a touch inside a handle's square grabs it even outside
			// the selected lines.
			if (startHandleRect.contains(x, y)) {
				touchTarget = HandleTarget.TOP;
			} else if (endHandleRect.contains(x, y)) {
				touchTarget = HandleTarget.BOTTOM;
			} else if (y > endPoint.y || y < (startPoint.y - startLine.getFontHeight())) {
				// A touch below the end line's bottom or above the start line's top closes the
				// selection, and the matching release then skips the popup.
				listView.removeHoldDown();
				touchTarget = HandleTarget.CLOSE;
			} else {
				touchTarget = HandleTarget.NORMAL;
			}
			
			touchDownPoint.set(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// touchDownPoint moves to each applied position, so slop is measured from the last
			// handled point rather than the first press.
			if (Math.abs(x - touchDownPoint.x) > touchSlop || Math.abs(y - touchDownPoint.y) > touchSlop) {
				moveHandle(x, y);
				postInvalidate();
				touchDownPoint.set(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Any other release, including a plain tap inside the selection, rebuilds the text and
			// shows the popup again.
			if (touchTarget != HandleTarget.CLOSE) {
				showPopup();
			}
		}
		return true;
	}

	/** 拖动确认 */
	private void moveHandle(int x, int y) {
		switch (touchTarget) {
		case TOP:
			// The first line up to endIndex wins if it is not type 6, its top is inside the view,
			// and its middle lies below the touch. E.g. for y = 100 with font height 40, a line
			// with bottom 80 (middle 60) is skipped and one with bottom 130 (middle 110) is
			// chosen.
			for (int index = 0; index <= endIndex; index++) {
				Line line = lines.get(index);
				if (line.type != 6
						&& line.getBottom() -  (line.getFontHeight() / 2) > y && line.getBottom() - line.getFontHeight() >= 0) {
					startIndex = index;
					startPoint.set(line.findWordX(x), line.getBottom());
					break;
				}
			}
			break;
		case BOTTOM:
			// Scans upward to startIndex for the first line whose middle lies above the touch,
			// whose bottom fits in the list and whose type is not 4, 5 or 6.
			for (int index = lines.size() - 1; index >= startIndex; index--) {
				Line line = lines.get(index);
				if (line.getBottom() - (line.getFontHeight() / 2)  < y && line.getBottom() <= listView.getHeight() // 超过ListView不考虑
						&& line.type != 5
						&& line.type != 4
						&& line.type != 6) {
					endIndex = index;
					endPoint.set(line.findWordX(x), line.getBottom());
					break;
				}
			}
			break;
		default: break;
		}
	}

	/**
	 * onDraw reads handleBitmap, so the view must not be drawn after this.
	 */
	void recycle() {
		if (handleBitmap != null) {
			handleBitmap.recycle();
			handleBitmap = null;
		}

		dismissPopup();
	}
	
	private void showPopup() {
		startLine = lines.get(startIndex);
		endLine = lines.get(endIndex);

		// One line gives the span between the two x values; several give the tail of the first
		// line, each middle line whole and the last line up to end x.
		selectedText.setLength(0);
		if (endIndex == startIndex) {
			selectedText.append(startLine.getTextBetween(startPoint.x, endPoint.x));
		} else if (endIndex > startIndex) {
			selectedText.append(startLine.getTextBetween(startPoint.x, startLine.currentX));
			if (endIndex > startIndex + 1) {
				for (int i = startIndex + 1; i < endIndex; ++i) {
					String temp = lines.get(i).toString();
					selectedText.append(temp);
				}
			}
			selectedText.append(endLine.getTextBetween(0, endPoint.x));
		}

        int offsetY;
		PopupPosition pp;
		// 判断文字部分选择箭头部分
        offsetY = endPoint.y + viewTop + AppUtil.dpToPx(5.0F);
        // 下方空间不足时菜单显示在选中文本上方
        if (offsetY + AppUtil.dpToPx(60.0F) > TeaseWindow.getInstance().offsetX) {
            // Above the selection, the popup's top sits 60dp over the start line's top. If that
            // leaves under 5dp, it is centred at half the list height minus 30dp. E.g. at density
            // 1 with viewTop 0, endPoint.y 900 gives 905, and 965 passing a TeaseWindow offsetX of
            // 940 moves it up.
            offsetY = (startPoint.y + viewTop - startLine.getFontHeight() - AppUtil.dpToPx(10.0F)) - AppUtil.dpToPx(50.0F);
            pp = PopupPosition.TOP;
            if (offsetY < AppUtil.dpToPx(5.0F)) {
                pp = PopupPosition.CENTER; // 文本框在中央，菜单显示在中央
                offsetY = listView.getHeight() / 2 - AppUtil.dpToPx(30.0F);
            }
        } else {
            pp = PopupPosition.BOTTOM;
        }
		// Only TOP uses the alternate layout; CENTER and BOTTOM share the default one.
		int layoutId = R.layout.dialog_selecttext_layout;
		if (pp == PopupPosition.TOP) {
			layoutId = R.layout.dialog_selecttext_layout_top;
		}
		dismissPopup();

		View view = LayoutInflater.from(getContext()).inflate(layoutId, listView, false);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取 Tease 控件，判断是否显示
		TextView teaseBtnText = (TextView) view.findViewById(R.id.dialog_selecttext_layout_btn_1);
		TextView copyBtnText = (TextView) view.findViewById(R.id.dialog_selecttext_layout_btn_2);

		ShareClickListener sListener = new ShareClickListener(this);
		teaseBtnText.setOnClickListener(sListener); // 分享
		copyBtnText.setOnClickListener(new CopyClickListener(this)); // 复制


		// The comment entry is shown only while TeaseWindow holds an activity.
		if (TeaseWindow.getInstance().getActivity() != null) {
			view.findViewById(R.id.tease_click).setVisibility(VISIBLE);
			View messageBtnText = view.findViewById(R.id.dialog_selecttext_layout_btn_tease);
			messageBtnText.setOnClickListener(new CommentClickListener(this)); // 评论
		}else{
			view.findViewById(R.id.tease_click).setVisibility(GONE);
		}
		view.findViewById(R.id.dialog_selecttext_layout_upon).getBackground().setAlpha(250);
		popupWindow.showAtLocation(listView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
		if (Build.VERSION.SDK_INT  < 24) {
			popupWindow.update();
		}
	}
	
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	enum PopupPosition {
		TOP,
		CENTER, //中央
		BOTTOM
	}

	/**
	 * TOP and BOTTOM drag the start or end handle, NORMAL moves nothing, and CLOSE marks a touch
	 * outside the selection.
	 */
	enum HandleTarget {
		TOP, BOTTOM, NORMAL, CLOSE
	}
	
	public static class Factory {
		/**
		 * Returns null when the list has no lines or no valid range is found; otherwise it returns
		 * a view whose popup is already shown.
		 */
		public static TextSelectionView create(Context context, UpAndDownExpandableListView listView, Point touchPoint) {
			TextSelectionView textSelectionView = null;
            ArrayList<Line> page = listView.lines;
            if (AppUtil.isEmpty(page)) {
                return textSelectionView;
            }
            Line header = page.get(0);
            int startIndex = header.getBottom() - header.getFontHeight() < 0 ? 1 // 首行顶部超出可见区域则从下一行开始
                    : 0;

            int endIndex = 0;

            // Among lines of type 2 or 3, startIndex becomes the last one whose top is above the
            // touch y, and the loop breaks at the first whose top is not. endIndex becomes the
            // last line before that break that fits in the list and is not type 4, 5 or 6.
            for (int i = 0; i < page.size(); ++i) {
                Line item = page.get(i);

                if (item.type == 3
                        || item.type == 2) {
                    if (item.getBottom() - item.getFontHeight() < touchPoint.y) {
                        // 记录最后一行的行索引
                        startIndex = i;
                    } else {
                        // 循环到上一个就终止
                        break;
                    }
                }

                if (item.getBottom() <= listView.getHeight() // 超过ListView不考虑
                        && item.type != 5
                        && item.type != 4
                        && item.type != 6) {
                    endIndex = i;
                }
            }
            // 显示手柄小块
            if (startIndex <= endIndex) {
                Line startLine = page.get(startIndex); // 起始行(被选中的第一行）
                Line endLine = page.get(endIndex);

                textSelectionView = new TextSelectionView(context, page, listView, touchPoint);
                textSelectionView.startIndex = startIndex;
                textSelectionView.endIndex = endIndex;
                // The initial selection runs from the start line's indent to the end line's
                // currentX.
                textSelectionView.startPoint.set(startLine.getIndent(), startLine.getBottom());
                // endPoint为最后一个字的坐标
                textSelectionView.endPoint.set(endLine.currentX, endLine.getBottom());
                textSelectionView.showPopup();
            }
			return textSelectionView;
		}
	}
}
