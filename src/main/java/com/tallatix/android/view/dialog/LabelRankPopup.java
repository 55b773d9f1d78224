/*
 * Sort popup for BookLabelChooseActivity with two ranking radio buttons, people_ranking and
 * text_num_ranking. showPopup inflates the layout, and bindViews marks the button that matches the
 * activity's current sort name. Selection changes, taps on the surrounding area and dismissal are
 * handled by three package classes that reach back through the activity and button fields.
 */
package com.tallatix.android.view.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.lightnovel.R;

/**
 * 标签分类排行
 */
public class LabelRankPopup extends PopupWindow{
    BookLabelChooseActivity activity;
    RadioButton peopleRankingButton;
    RadioButton wordNumRankingButton;
    RadioGroup rankingGroup;
    PopupWindow.OnDismissListener dismissListener = new RankPopupDismissListener(this);
    View.OnClickListener clickListener = new RankPopupClickListener(this);
    RadioGroup.OnCheckedChangeListener checkedListener = new RankPopupCheckedListener(this);

    public LabelRankPopup(BookLabelChooseActivity activity) {
        this.activity = activity;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }
    public void showPopup(){
        View view = View.inflate(activity, R.layout.label_rank_pop_window, null);
        bindViews(view);
        // As in the filter popup, the background lets outside touches dismiss it; this method does
        // not display the window.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(dismissListener);
    }
    public void bindViews(View parent){
        peopleRankingButton = (RadioButton) parent.findViewById(R.id.people_ranking);
        wordNumRankingButton = (RadioButton) parent.findViewById(R.id.text_num_ranking);
        rankingGroup = (RadioGroup) parent.findViewById(R.id.ranking_layout);
        // Left padding comes from the activity, while right padding is a fixed 18dp.
        peopleRankingButton.setPadding(activity.getSortPaddingLeft(),0, AppUtil.dpToPx(18.0F),0);
        wordNumRankingButton.setPadding(activity.getSortPaddingLeft(),0, AppUtil.dpToPx(18.0F),0);
        // Any sort name other than this fixed label marks the word-count button.
        if(activity.getSortName().equals("按人气")){
            peopleRankingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.label_sort_popwindow_choose, 0);
            peopleRankingButton.setChecked(true);
        }else{
            wordNumRankingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.label_sort_popwindow_choose, 0);
            wordNumRankingButton.setChecked(true);
        }
        // Attached after the initial setChecked, so restoring the current choice does not trigger
        // tracking, reload or dismiss.
        rankingGroup.setOnCheckedChangeListener(checkedListener);
        parent.findViewById(R.id.sort_alpha_view).setOnClickListener(clickListener);
    }
}
