/*
 * Frame layout that hosts one full-size TDDanMuView, passes list, light-mode and animation calls
 * on to it, and acts as its StateListener. Each state change swaps the background between an empty
 * drawable and a content drawable, starting with the empty one.
 */
package com.tallatix.android.view.customControls.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tallatix.lightnovel.R;

import java.util.List;

public class TDDanMuWarpper extends FrameLayout implements TDDanMuView.StateListener {

    private TDDanMuView danMuView;

    public TDDanMuWarpper(Context context) {
        this(context, null);
    }

    public TDDanMuWarpper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TDDanMuWarpper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child's layout params take the wrapper's measured height. Setting the field directly
        // does not call requestLayout, so the height counts on a later layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(danMuView!=null){
            danMuView.getLayoutParams().height=getMeasuredHeight();
        }
    }

    private void initView() {
        danMuView = new TDDanMuView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        danMuView.setLayoutParams(params);
        // setListener is protected on TDDanMuView and is reached here because both classes share a
        // package.
        danMuView.setListener(this);
        addView(danMuView);
        setBackgroundResource(R.drawable.danmu_empty_bg);
    }
    public TDDanMuView getDanMuView(){
        return danMuView;
    }

    @Override
    public void onStateChanged(boolean empty) {
        Log.d("devlog", "onChangeBackground is:" + empty);
        // true means the view has nothing to show, so the empty drawable is used.
        setBackgroundResource(empty ? R.drawable.danmu_empty_bg : R.drawable.danmu_bg);
    }

    /**
     * {@code updateList}
     *
     * @see TDDanMuView#updateList(List, boolean, boolean)
     */
    public void updateDanMu(List<DanMuModel> data, boolean clearList) {
        // Incoming data is always checked against what is showing. clearList is passed as
        // keepShown, so true keeps the comments in flight and false clears the display entirely.
        danMuView.updateList(data, clearList, true);
    }

    public void setDanMuList(List<DanMuModel> list) {
        // Unlike TDDanMuView.setDanMuList, this also drops incoming comments that are already
        // scrolling.
        updateDanMu(list, true);
    }


    public void setLightMode(boolean isLight) {
        danMuView.setLightMode(isLight);
    }

    /**
     * 清除所有内容
     *
     * @see TDDanMuView#clearAll()
     */
    public void clearDanMu() {
        danMuView.clearAll();
    }

    public void addDanMu(DanMuModel model) {
        danMuView.addDanMu(model);
    }

    public void startDanMu() {
        // Needed after updateDanMu or setDanMuList, because neither of them starts scrolling.
        danMuView.startAnimation();
    }

    public void stopDanMu() {
        danMuView.stopAnimation();
    }
}
