/*
 * Draws comments scrolling from right to left in two rows. displayList holds the models being
 * animated, in order, and pendingList holds the last full data set. While running, each onDraw
 * draws both rows, moves every drawn model by its row's step, drops a finished head and posts the
 * next frame. When displayList empties, the view stops, tells its listener it is empty and, if
 * pendingList has data, reloads displayList from it and starts again, so the set loops. updateList
 * only changes the lists; scrolling begins after startAnimation.
 */
package com.tallatix.android.view.customControls.danmu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TDDanMuView extends View {
    /**
     * Measuring fixed text once gives one text height for all layout, so the rows stay in place
     * whatever the comments contain.
     */
    private static final String MEASURE_TEXT = "获取高度";
    private static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG;
    private final DanMuPaint paint;
    /**
     * The minimum horizontal gap in pixels before the next model in the same row may start.
     */
    private float textSpacing;
    private float textSize;
    private boolean running;
    /**
     * Ordered queue that drawLineModels walks from the head; the models that have moved come first
     * and the waiting ones after them.
     */
    private LinkedList<DanMuModel> displayList;
    /**
     * The full copy of the last data set; onDraw replays it once displayList drains.
     */
    private LinkedList<DanMuModel> pendingList;
    private final Rect textBounds = new Rect();
    private final Rect measureBounds = new Rect();
    private int textHeight;
    /**
     * Per-frame scroll steps: the first row moves 2dp a frame and the second 1.5dp, so the two
     * rows run at different speeds.
     */
    private int topLineSpacing = AppUtil.dpToPx(2f);
    private int bottomLineSpacing = AppUtil.dpToPx(1.5f);

    private StateListener listener;

    public TDDanMuView(Context context) {
        super(context);
        paint = new DanMuPaint(this, PAINT_FLAGS);
        initAttributes(context, null);
    }

    public TDDanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new DanMuPaint(this, PAINT_FLAGS);
        initAttributes(context, attrs);
    }

    public TDDanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new DanMuPaint(this, PAINT_FLAGS);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Styleable indexes 0 and 1 give the text size and spacing, with dimension resources as
        // defaults. recycle in finally releases the array even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TDDanMuView);
        try {
            textSize = a.getDimension(0, getResources().getDimension(R.dimen.danmu_text_size));
            textSpacing = a.getDimension(1, getResources().getDimension(R.dimen.danmu_text_space));
        } finally {
            a.recycle();
        }
        paint.setTextSize(textSize);
        displayList = new LinkedList<>();
        pendingList = new LinkedList<>();
        paint.getTextBounds(MEASURE_TEXT, 0, MEASURE_TEXT.length(), measureBounds);
        textHeight = measureBounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stopped view draws nothing and posts no new frame, so stopAnimation freezes every
        // offset where it is.
        if (running) {
            try {
                if (displayList.isEmpty()) {
                    // running is cleared first so that startAnimation below can set it again and
                    // post a frame.
                    running = false;
                    if (listener != null) {
                        listener.onStateChanged(true);
                    }
                    if (!pendingList.isEmpty()) {
                        // Replaying clears displayList, resets every pending model to offset 0 and
                        // makes pendingList a fresh copy of the same data.
                        updateList(pendingList, false, false);
                        startAnimation();
                    }
                } else {
                    // Both rows draw from the same displayList, and the first row always runs
                    // first.
                    drawLineModels(canvas, LINE_FIRST);
                    drawLineModels(canvas, LINE_SECOND);
                    removeFinished();
                    // Each frame schedules the next, which keeps a draw loop going while running
                    // stays true.
                    postInvalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawDebugLines(Canvas canvas) {
        int firstY = getLineY(LINE_FIRST);
        int secondY = getLineY(LINE_SECOND);

        canvas.drawLine(0, firstY, getWidth(), firstY, paint);
        canvas.drawLine(0, firstY + textHeight, getWidth(), firstY + textHeight, paint);
        canvas.drawLine(0, secondY, getWidth(), secondY, paint);
        canvas.drawLine(0, secondY + textHeight, getWidth(), secondY + textHeight, paint);

        canvas.drawText("Y:" + firstY, getWidth() / 2, firstY, paint);
        canvas.drawText("Y:" + (secondY - firstY - textHeight), getWidth() / 2, secondY, paint);
        canvas.drawText("Y:" + (getHeight() - secondY - textHeight), getWidth() / 2, getHeight(), paint);
    }

    /**
     * Walks the models in order and takes a model into this row when it is bound to the row or
     * still unbound. Each one is drawn at width minus offsetX with its baseline at y + textHeight,
     * bound to the row and moved by the step. The walk stops at the first model still within its
     * text width plus textSpacing of the right edge. With text width 120 and spacing 20, the next
     * model waits until this one's offset passes 140. Because the first row stops at its newest
     * model, the second row then claims the next unbound model, which spreads new comments over
     * both rows.
     */
    private void drawLineModels(Canvas canvas, int lineType) {
        List<DanMuModel> list = displayList;
        int y = getLineY(lineType);
        int spacing = lineType == LINE_FIRST ? topLineSpacing : bottomLineSpacing;

        for (int i = 0; i < list.size(); i++) {
            DanMuModel model = list.get(i);
            if (model.getLineType() == lineType || model.getLineType() == DanMuModel.LINE_ANY) {
                paint.getTextBounds(model.getCompactContent(), 0, model.getCompactContent().length(), textBounds);
                canvas.drawText(model.getCompactContent(), getMeasuredWidth() - model.getOffsetX(), textHeight + y, paint);
                model.setTextWidth(textBounds.width());
                model.setLineType(lineType);
                model.moveBy(spacing);
                // A model is finished once its right edge passes the left side, for example at
                // offsetX 1120 in a 1000-pixel view with text width 120.
                if (model.getOffsetX() >= textBounds.width() + getMeasuredWidth()) {
                    model.setNeedDestroy(true);
                }
                if (model.getOffsetX() <= textBounds.width() + textSpacing) {
                    break;
                }
            }
        }
    }

    protected void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setLightMode(boolean isLight) {
        paint.setColor(isLight ? 0xFFFFFFFF : 0xFF505050);
    }

    /**
     * The free height left after two text heights is split into three equal gaps. For height 90
     * and textHeight 15 each gap is 20, so the first row sits at y 20 and the second at 20*2+15 =
     * 55. Integer division drops any remainder, and other line types give 0.
     */
    private int getLineY(int lineType) {
        if (lineType == LINE_FIRST)
            return (getMeasuredHeight() - textHeight * 2) / 3;
        else if (lineType == LINE_SECOND)
            return (getMeasuredHeight() - textHeight * 2) / 3 * 2 + textHeight;
        return 0;
    }

    private void removeFinished() {
        // Only the head is checked, so at most one model leaves per frame, and a finished model
        // further back stays until it reaches the head.
        if (!displayList.isEmpty() && displayList.get(0).isNeedDestroy()) {
            displayList.remove(0);
        }
    }

    /**
     * 更新列表数据
     *
     * @param list      数据列表
     * @param keepShown 保持正在滚动的内容
     * @param compare   内部比较显示列表和新数据，是否过滤已显示的内容
     */
    public void updateList(List<DanMuModel> list, boolean keepShown, boolean compare) {
        try {
            // Works on a copy, so later edits to displayList or pendingList never touch the
            // caller's list.
            LinkedList<DanMuModel> models = new LinkedList<>(list);
            List<DanMuModel> m = compare ? selectVisible(models) : models;
            if (keepShown) {
                // Keeps only the models that have already moved, so comments in flight finish
                // their scroll while the waiting ones are replaced.
                Iterator<DanMuModel> iterator = displayList.iterator();
                while (iterator.hasNext()) {
                    DanMuModel next = iterator.next();
                    Log.d("devlog", "-----" + next.isDisplaying());
                    if (!next.isDisplaying()) {
                        iterator.remove();
                    }
                }
            } else {
                displayList.clear();
            }
            for (DanMuModel model : m) {
                // Each incoming model starts from offset 0, unbound to any row.
                model.reset();
                displayList.add(model);
            }
            // pendingList receives the whole copy, not the filtered part, so the next replay shows
            // the full data set again.
            pendingList = models;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDanMuList(List<DanMuModel> list) {
        // Keeps the comments in flight but adds all the new data without checking it against them.
        updateList(list, true, false);
    }

    /**
     * 保留正在显示的弹幕，并根据已显示(包括正在显示的)列表对比数据，过滤已经显示的
     */
    public void setDanMuListFiltered(List<DanMuModel> list) {
        updateList(list, true, true);
    }

    /**
     * 添加一条弹幕，如果文本为空字符值，自动忽略掉
     * 添加的评论要找出已经显示的最后元素，在其
     * 下一个位置插入
     *
     * @param model 弹幕元素
     */
    public void addDanMu(DanMuModel model) {
        try {
            if (!TextUtils.isEmpty(model.getCompactContent())) {
                // Adding to pendingList as well keeps the comment in later replays.
                pendingList.add(model);
                final LinkedList<DanMuModel> list = displayList;
                Log.d("devlog333",list.size()+"----");
                if(!list.isEmpty()){
                    int inserIndex=0;
                    // Finds the last index of the leading run of moving models. [A moving, B
                    // moving, C waiting] stops at C with index 1 and inserts at 2, giving [A, B,
                    // new, C]. If the head is waiting, the index stays 0 and the new model goes in
                    // at position 1.
                    for (int i = 0; i <list.size() ; i++) {
                        DanMuModel lastDanMu= list.get(i);
                        Log.d("devlog333",lastDanMu.isDisplaying()+"--isDisplay");
                        if(!lastDanMu.isDisplaying()){
                            break;
                        }
                        inserIndex=i;
                    }
                    list.add(inserIndex+1,model);
                }else{
                    list.add(model);
                }
                startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 比对当前的显示列表，找到第一个偏移量不大于0的节点；
     * 如果传入的数据包含该节点，则从该节点开始截取返回，
     * 否则过滤掉已经显示的元素
     *
     * @param model 传进来的数据，可以是下载后的
     * @return 根据显示列表过滤之后的数据
     */
    public List<DanMuModel> selectVisible(List<DanMuModel> model) {
        List<DanMuModel> result;
        try {
            for (DanMuModel o : displayList) {
                int visibleOffset = o.getOffsetX();
                // Offsets only grow from 0, so this picks the first model not yet moved. With
                // display [A moving, B waiting] and data [A, B, C], the data holds B and [B, C] is
                // returned.
                if (visibleOffset <= 0) {
                    if (model.contains(o)) {
                        // The result is a view backed by the list passed in, not a copy.
                        result = model.subList(model.indexOf(o), model.size());
                    } else {
                        result = excludeDisplayed(model);
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("devlogfi","size:"+model.size()+"----"+model.toString());
        // Used when every displayed model has moved or displayList is empty.
        return excludeDisplayed(model);
    }

    /**
     * 过滤数据，移除显示列表开头正在显示的弹幕
     *
     * @param needContains 需要过滤的评论列表
     * @return 过滤之后的列表
     */
    private List<DanMuModel> excludeDisplayed(List<DanMuModel> needContains) {
        List<DanMuModel> temp = new ArrayList<>(needContains);
        try {
            List<DanMuModel> checked = new ArrayList<>();
            // Only the leading run of moving models counts: in [A moving, B waiting, C moving],
            // only A is filtered out, and matching is by id.
            for (int i = 0; i < displayList.size(); i++) {
                DanMuModel model = displayList.get(i);
                if (model.isDisplaying()) {
                    checked.add(model);
                } else
                    break;
            }
            Iterator<DanMuModel> iterator = temp.iterator();
            while (iterator.hasNext()) {
                DanMuModel model = iterator.next();
                if (checked.contains(model)) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    private List<DanMuModel> distinct(List<DanMuModel> danMuModels) {
        // Keeps the first model for each id and preserves order.
        List<DanMuModel> result = new ArrayList<>();
        for (DanMuModel models : danMuModels) {
            if (!result.contains(models)) {
                result.add(models);
            }
        }
        return result;
    }

    public void startAnimation() {
        // The guard keeps repeated calls from posting extra frames; the listener learns whether
        // there is anything to show.
        if (!running) {
            running = true;
            postInvalidate();
            if (listener != null) {
                listener.onStateChanged(displayList.isEmpty());
            }
        }
    }

    public void stopAnimation() {
        running = false;
    }

    /**
     * 清除所有数据
     * 包括当前显示和排队数据
     */
    public void clearAll() {
        // onDraw's empty branch will not run once running is false, so the listener is told
        // directly that the view is empty.
        running = false;
        displayList.clear();
        pendingList.clear();
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    /**
     * Receives true when the view has nothing to show and false when it has content.
     */
    public interface StateListener {

        /**
         * 状态改变 true是为空，false是非空
         *
         * @param first 是否为空
         */
        void onStateChanged(boolean first);
    }

    /**
     * These mirror the DanMuModel constants, so row checks match the models' lineType values.
     */
    private static final int LINE_FIRST = DanMuModel.LINE_FIRST;
    private static final int LINE_SECOND = DanMuModel.LINE_SECOND;
    private static final int COLOR_LIGHT = 0xFFFFFFFF;
    private static final int COLOR_DARK = 0xFF505050;
}
