/*
 * Lets the user pick up to three tags from a hot list and a common list supplied by
 * BookLabelChooseActivity. The popup works on copies. The constructor takes the activity's current
 * selection, and createPopup inflates and binds the views and copies both tag lists. Tag clicks
 * come back through the two listener classes to toggleTag, which updates the selection and
 * restyles every tag. Only the submit button writes back to the activity, through applySelection.
 * createPopup must run before any tag click, because it binds the views that refreshTagStyles
 * redraws.
 */
package com.tallatix.android.view.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签选择弹出框
 */
@NBSInstrumented
public class LabelChoosePopup extends PopupWindow implements View.OnClickListener {

	/** 已经被选择的标签 */
	private List<TagListView.Tag> selectedTags = new ArrayList<TagListView.Tag>();

	private TagListView hotTagList;
	private TagListView commonTagList;
	private LinearLayout moreButtonLayout, moreLayout;
    public BookLabelChooseActivity activity;
    List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
    List<TagListView.Tag> commonTags = new ArrayList<TagListView.Tag>();
    /**
     * The dismiss listener reports every dismissal to the activity, whether it comes from submit,
     * a backdrop tap or an outside touch.
     */
    OnDismissListener dismissListener = new LabelPopupDismissListener(this);
    TagListView.OnTagClickListener hotTagListener = new HotTagSelectListener(this);
    TagListView.OnTagClickListener commonTagListener = new CommonTagSelectListener(this);

	public LabelChoosePopup(BookLabelChooseActivity activity) {
		super();
        this.activity = activity;
		initSettings();
	}

	public void initSettings() {
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.MATCH_PARENT);

		// Only a non-empty activity selection replaces the local one; otherwise the popup starts
		// with no tags selected.
		if (!AppUtil.isEmpty(activity.getSelectedTags())) {
			selectedTags.clear();
            selectedTags.addAll(activity.getSelectedTags());
		}
		TrackingEvents.trackEvent("classify_shaixuanlan_label");
	}

	public void createPopup() {
		final View view = ViewGroup.inflate(activity,
				R.layout.label_choose_popup_window, null);

		bindViews(view);
		setContentView(view);
		// A non-null background drawable, together with setOutsideTouchable, lets a touch outside
		// the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(dismissListener);
		loadTagData();
	}

	public void bindViews(View view) {
		hotTagList = (TagListView) view.findViewById(R.id.label_choose_hotList);
		commonTagList = (TagListView) view.findViewById(R.id.label_choose_commonList);
		moreButtonLayout = (LinearLayout) view.findViewById(R.id.label_choose_more_btn);
		moreLayout = (LinearLayout) view.findViewById(R.id.label_choose_more_layout);

		moreButtonLayout.setOnClickListener(this);
		view.findViewById(R.id.label_choose_alpha_view).setOnClickListener(this);
		view.findViewById(R.id.label_choose_submit).setOnClickListener(this);
		hotTagList.setOnTagClickListener(hotTagListener);
		commonTagList.setOnTagClickListener(commonTagListener);

	}

	/**
	 * Every tag in the given list whose id matches the clicked tag changes state. A new selection
	 * is accepted only while fewer than three are selected: with three chosen, clicking an
	 * unselected tag leaves it unchanged, though the styles are still refreshed.
	 */
	public void toggleTag(TagListView.Tag kindTag, List<TagListView.Tag> tags) {
		for (TagListView.Tag tag : tags) {
			if (tag.getId().equals(kindTag.getId())) {
				if (tag.isSelected()) {
					tag.setSelected(false);
					selectedTags.remove(tag);
				} else if (selectedTags.size() < 3) {
					tag.setSelected(true);
					selectedTags.add(kindTag);
				}
			}
		}
		refreshTagStyles();
	}

	public void refreshTagStyles() {
		// At the limit of three, unselected tags switch to a separate background and text colour,
		// so the user sees that no more can be added; below it they keep the normal unselected
		// look. Selected tags look the same in both branches.
		if (selectedTags.size() >= 3) {
			for (TagListView.Tag tag : hotTags) {
				if (tag.isSelected()) {
					tag.setBackgroundResourse(R.drawable.label_select_status);
					tag.setTextColorResourse(R.color.bookinfo_label_text_1);
				} else {
					tag.setBackgroundResourse(R.drawable.label_nuclick_status);
					tag.setTextColorResourse(R.color.label_nuclick_text);
				}
			}
			for (TagListView.Tag tag : commonTags) {
				if (tag.isSelected()) {
					tag.setBackgroundResourse(R.drawable.label_select_status);
					tag.setTextColorResourse(R.color.bookinfo_label_text_1);
				} else {
					tag.setBackgroundResourse(R.drawable.label_nuclick_status);
					tag.setTextColorResourse(R.color.label_nuclick_text);
				}
			}
		} else {
			for (TagListView.Tag tag : hotTags) {
				if (tag.isSelected()) {
					tag.setBackgroundResourse(R.drawable.label_select_status);
					tag.setTextColorResourse(R.color.bookinfo_label_text_1);
				} else {
					tag.setBackgroundResourse(R.drawable.label_nuselect_status);
					tag.setTextColorResourse(R.color.label_unselect_text);
				}
			}
			for (TagListView.Tag tag : commonTags) {
				if (tag.isSelected()) {
					tag.setBackgroundResourse(R.drawable.label_select_status);
					tag.setTextColorResourse(R.color.bookinfo_label_text_1);
				} else {
					tag.setBackgroundResourse(R.drawable.label_nuselect_status);
					tag.setTextColorResourse(R.color.label_unselect_text);
				}
			}

		}
		commonTagList.setTags(commonTags);
        hotTagList.setTags(hotTags);
	}

	/**
	 * Clears and refills both lists from the activity each time the popup is created, so edits
	 * dropped by an earlier dismissal do not carry over.
	 */
	public void loadTagData() {
		hotTags.clear();
		if (!AppUtil.isEmpty(activity.getHotTags())) {
			copyTags(hotTags, activity.getHotTags());
		}
		commonTags.clear();
		if (!AppUtil.isEmpty(activity.getCommonTags())) {
			copyTags(commonTags, activity.getCommonTags());
		}
		hotTagList.setTags(hotTags);
		commonTagList.setTags(commonTags);

	}

	/**
	 * Builds a new Tag for each source entry and copies its fields one by one, so selecting or
	 * restyling a copy leaves the activity's tag objects untouched.
	 */
	public void copyTags(List<TagListView.Tag> dest, List<TagListView.Tag> src) {
		TagListView.Tag tag = null;
		for (int i = 0; i < src.size(); i++) {
			tag = new TagListView.Tag();
			tag.setId(src.get(i).getId());
			tag.setName(src.get(i).getName());
			tag.setType(src.get(i).getType());
			tag.setSelected(src.get(i).isSelected());
			tag.setBackgroundResourse(src.get(i).getBackgroundResourse());
			tag.setTextColorResourse(src.get(i).getTextColorResourse());
			dest.add(tag);
		}
	}

	/**
	 * Writes the selection back and notifies the activity through onSelectedTagsChanged before the
	 * hot and common lists are replaced, so that callback still sees the activity's old tag lists.
	 */
	public void applySelection() {
        activity.getSelectedTags().clear();
        activity.getSelectedTags().addAll(selectedTags);
        activity.onSelectedTagsChanged();
        activity.getHotTags().clear();
        activity.getHotTags().addAll(hotTags);
		activity.getCommonTags().clear();
        activity.getCommonTags().addAll(commonTags);
    }

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.label_choose_more_btn:
                TrackingEvents.trackEvent("classify_shaixuanlan_label_more");
                // The more button hides itself after it reveals the extra layout, so it cannot be
                // pressed again in this popup view.
                moreButtonLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.label_choose_submit:
                TrackingEvents.trackEvent("classify_shaixuanlan_label_confirm");
                applySelection();
                dismiss();
                break;
            case R.id.label_choose_alpha_view:
                // The alpha view closes the popup without calling applySelection, so local changes
                // are dropped.
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
