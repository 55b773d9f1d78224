/*
 * Filter popup for BookLabelChooseActivity with three single-choice tag groups: status, update
 * time and word count. The constructor copies the activity's selected conditions into
 * selectedTags. showPopup binds the layout and copies the activity's tag lists into working lists,
 * so clicks change only these copies. The three tag listeners toggle tags through selectTag, which
 * keeps selectedTags in step, and report tracking events. Submitting writes selectedTags and the
 * working lists back into the activity's own collections and reloads its list; any dismissal is
 * forwarded to the activity.
 */
package com.tallatix.android.view.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 条件筛选弹窗
 */
@NBSInstrumented
public class ConditionFilterPopup extends PopupWindow implements View.OnClickListener {
    BookLabelChooseActivity activity;
    private TextView statusTitle, updateTimeTitle, wordNumTitle;
    TagListView statusView, updateTimeView, wordNumView;
    /**
     * Working copies of the activity's tag groups, rebuilt by reloadTags each time the popup is
     * prepared. The tag listeners read and mutate them directly, so they stay package-visible.
     */
    List<TagListView.Tag> statusItems = new ArrayList<>();
    List<TagListView.Tag> updateTimeItems = new ArrayList<>();
    List<TagListView.Tag> wordNumItems = new ArrayList<>();
    /**
     * Holds the current choice per group under the keys "bookstatus", "bookupdatetime" and
     * "bookwordsnum", with at most one tag each.
     */
    Map<String, TagListView.Tag> selectedTags = new HashMap<>();
    /**
     * The listeners are separate package classes that hold this popup; they are created once per
     * popup and reused on every showPopup.
     */
    PopupWindow.OnDismissListener dismissListener = new ConditionPopupDismissListener(this);
    TagListView.OnTagClickListener statusListener = new StatusTagListener(this);
    TagListView.OnTagClickListener updateTimeListener = new UpdateTimeTagListener(this);
    TagListView.OnTagClickListener wordNumListener = new WordNumTagListener(this);
    public ConditionFilterPopup(BookLabelChooseActivity activity) {
        this.activity = activity;
        init();
    }
    public void init(){
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // selectedTags is filled from the activity only here, while the tag lists are recopied on
        // every showPopup.
        selectedTags.putAll(activity.getSelectedConditions());
    }
    public void showPopup(){
        // Only builds and configures the content; this method does not display the window itself.
        View view = View.inflate(activity, R.layout.condition_find_popupwindow, null);
        bindViews(view);
        setContentView(view);
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that require one.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(dismissListener);
        // Must follow bindViews, since reloadTags hands the copies to the TagListViews found
        // there.
        reloadTags();
    }
    public void bindViews(View parent){
        statusView = (TagListView) parent.findViewById(R.id.condition_find_status);
        updateTimeView = (TagListView) parent.findViewById(R.id.condition_find_updata_time);
        wordNumView = (TagListView) parent.findViewById(R.id.condition_find_text_num);

        statusTitle = (TextView) parent.findViewById(R.id.condition_find_status_title);
        updateTimeTitle = (TextView) parent.findViewById(R.id.condition_find_updata_time_title);
        wordNumTitle = (TextView) parent.findViewById(R.id.condition_find_text_num_title);

        // A group's title is hidden when the activity supplies no tags for it.
        if (AppUtil.isEmpty(activity.getStatusTags())){
            statusTitle.setVisibility(View.GONE);
        }else{
            statusTitle.setVisibility(View.VISIBLE);
        }
        if (AppUtil.isEmpty(activity.getUpdateTimeTags())){
            updateTimeTitle.setVisibility(View.GONE);
        }else{
            updateTimeTitle.setVisibility(View.VISIBLE);
        }
        if (AppUtil.isEmpty(activity.getWordNumTags())){
            wordNumTitle.setVisibility(View.GONE);
        }else{
            wordNumTitle.setVisibility(View.VISIBLE);
        }

        // Tapping the condition_find_alpha_view area dismisses without submitting.
        parent.findViewById(R.id.condition_find_alpha_view).setOnClickListener(this);
        parent.findViewById(R.id.condition_find_submit).setOnClickListener(this);
        statusView.setOnTagClickListener(statusListener);
        updateTimeView.setOnTagClickListener(updateTimeListener);
        wordNumView.setOnTagClickListener(wordNumListener);
    }
    /**
     * Keeps each group single-choice: the tag whose id matches the clicked one is toggled and
     * recorded through updateSelection, and every other tag is deselected and restyled. For
     * example, with A selected, clicking B unselects A and stores B under the group key; clicking
     * B again unselects it and removes the key. Other tags are not passed to updateSelection,
     * which works because each group has only one key. Ids must be non-null, and the same list is
     * returned, mutated in place.
     */
    public List<TagListView.Tag> selectTag(TagListView.Tag tag,List<TagListView.Tag> tags,int type){
        for(TagListView.Tag tempTag:tags){
            if(tempTag.getId().equals(tag.getId())){
                if(tempTag.isSelected()){
                    tempTag.setSelected(false);
                    updateSelection(type, false, tempTag);
                    tempTag.setBackgroundResourse(R.drawable.label_nuselect_status);
                    tempTag.setTextColorResourse(R.color.label_unselect_text);
                }else{
                    tempTag.setSelected(true);
                    updateSelection(type, true, tempTag);
                    tempTag.setBackgroundResourse(R.drawable.label_select_status);
                    tempTag.setTextColorResourse(R.color.bookinfo_label_text_1);
                }
            }else{
                tempTag.setSelected(false);
                tempTag.setBackgroundResourse(R.drawable.label_nuselect_status);
                tempTag.setTextColorResourse(R.color.label_unselect_text);
            }
        }
        return tags;
    }
    /**
     * type 0, 1 and 2 map to the status, update-time and word-count keys; any other type is
     * ignored.
     */
    public void updateSelection(int type,boolean selected,TagListView.Tag tag){
        switch (type){
            case 0:
                if(selected){
                    selectedTags.put("bookstatus", tag);
                }else{
                    if(selectedTags.containsKey("bookstatus")){
                        selectedTags.remove("bookstatus");
                    }
                }
                break;
            case 1:
                if(selected){
                    selectedTags.put("bookupdatetime", tag);
                }else{
                    if(selectedTags.containsKey("bookupdatetime")){
                        selectedTags.remove("bookupdatetime");
                    }
                }
                break;
            case 2:
                if(selected){
                    selectedTags.put("bookwordsnum", tag);
                }else{
                    if(selectedTags.containsKey("bookwordsnum")){
                        selectedTags.remove("bookwordsnum");
                    }
                }
                break;
        }
    }
    public void reloadTags(){
        // Each list is cleared before copying so repeated showPopup calls do not accumulate tags.
        statusItems.clear();
        copyTags(statusItems, activity.getStatusTags());
        updateTimeItems.clear();
        copyTags(updateTimeItems, activity.getUpdateTimeTags());
        wordNumItems.clear();
        copyTags(wordNumItems, activity.getWordNumTags());
        statusView.setTags(statusItems);
        updateTimeView.setTags(updateTimeItems);
        wordNumView.setTags(wordNumItems);
    }
    /**
     * Copies each source tag field by field into new Tag objects appended to the first list, so
     * selecting in the popup leaves the activity's Tag objects untouched. An empty source adds
     * nothing.
     */
    public void copyTags(List<TagListView.Tag> gettags, List<TagListView.Tag> settags) {
        if(AppUtil.isEmpty(settags)) return;
        for (int i = 0; i < settags.size(); i++) {
            TagListView.Tag tag = new TagListView.Tag();
            tag.setId(settags.get(i).getId());
            tag.setName(settags.get(i).getName());
            tag.setType(settags.get(i).getType());
            tag.setSelected(settags.get(i).isSelected());
            tag.setBackgroundResourse(settags.get(i).getBackgroundResourse());
            tag.setTextColorResourse(settags.get(i).getTextColorResourse());
            gettags.add(tag);
        }
    }
    public void submitFilter(){
        // Contents are replaced rather than the collections themselves, so the activity keeps its
        // own map and lists. reloadList runs last, after all four have been updated.
        activity.getSelectedConditions().clear();
        activity.getSelectedConditions().putAll(selectedTags);
        activity.getStatusTags().clear();
        activity.getStatusTags().addAll(statusItems);
        activity.getUpdateTimeTags().clear();
        activity.getUpdateTimeTags().addAll(updateTimeItems);
        activity.getWordNumTags().clear();
        activity.getWordNumTags().addAll(wordNumItems);
        activity.reloadList();
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.condition_find_alpha_view:
                dismiss();
                break;
            case R.id.condition_find_submit:
                // Tracking and submit happen before dismiss, so the activity already has the new
                // conditions when the dismiss listener notifies it.
                TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_confirm");
                submitFilter();
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Walks the whole group, not just the selected tag, and fires one event for each tag whose
     * name equals one of the fixed labels. Any exception, such as one from a null name, is printed
     * and swallowed so the tag click still completes.
     */
    public void reportStatusStats(List<TagListView.Tag> items){
        try {
            for(TagListView.Tag tempTag:items){
                if(tempTag.getName().equals("完结")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_status_end");
                }else if(tempTag.getName().equals("连载")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_status_serialize");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as reportStatusStats, for the four update-time labels.
     */
    public void reportUpdateTimeStats(List<TagListView.Tag> items){
        try {
            for(TagListView.Tag tempTag:items){
                if(tempTag.getName().equals("3天内")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_updatetime_inthree");
                }else if(tempTag.getName().equals("7天内")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_updatetime_inseven");
                }else if(tempTag.getName().equals("15天内")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_updatetime_infifteen");
                }else if(tempTag.getName().equals("30天内")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_updatetime_inthirty");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern, for the six word-count labels.
     */
    public void reportWordNumStats(List<TagListView.Tag> items){
        try {
            for(TagListView.Tag tempTag:items){
                if(tempTag.getName().equals("20万字以下")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_wordnumber_ershiwanyixia");
                }else if(tempTag.getName().equals("20-30万字")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_wordnumber_ershizhisanshiwan");
                }else if(tempTag.getName().equals("30-50万字")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_wordnumber_sanshizhiwushiwan");
                }else if(tempTag.getName().equals("50-100万字")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_wordnumber_wushizhiyibaiwan");
                }else if(tempTag.getName().equals("100-200万字")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_wordnumber_yibaiwanzhiliangbaiwan");
                }else if(tempTag.getName().equals("200万字以上")){
                    TrackingEvents.trackEvent("classify_shaixuanlan_filtrate_wordnumber_liangbaiwanyishang");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
