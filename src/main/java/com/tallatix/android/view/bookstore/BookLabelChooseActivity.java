/*
 * Shows a web book list inside BookStoreWebFragment and rebuilds its address whenever the chosen
 * labels, filter conditions or sort change. The label groups are first filled from
 * LabelDatabaseDao (types 1 to 5). A LabelApi request is then queued, so each group setter may run
 * twice and must replace its list rather than add to it. The tag lists, the selected-condition map
 * and the sort values are shared state. The popups built in onClick are handed this activity so
 * they can read and change that state. buildListUrl turns the state into query parameters, and
 * reloadList hands the result to the fragment.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.database.LabelDatabaseDao;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.LabelApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.LabelResult;
import com.tallatix.android.model.json.result.LabelResultInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.dialog.ConditionFilterPopup;
import com.tallatix.android.view.dialog.LabelChoosePopup;
import com.tallatix.android.view.dialog.LabelRankPopup;
import com.tallatix.lightnovel.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签选书：网页列出某些标签下的书（BookStoreWebFragment），上方三个弹窗按钮：
 * 选标签（最多 3 个）、条件筛选（连载状态、更新时间、字数）、排序（人气 / 字数）。
 * 启动时带 url_tag（书单网页的路径），label_tag 为 false 时不显示选标签的按钮。
 */
public class BookLabelChooseActivity extends BaseActivity implements View.OnClickListener {

    LabelResult labelResult;

    private final List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
    private final List<TagListView.Tag> commonTags = new ArrayList<TagListView.Tag>();
    private final List<TagListView.Tag> selectedTags = new ArrayList<TagListView.Tag>();
    private final List<TagListView.Tag> statusTags = new ArrayList<TagListView.Tag>();
    private final List<TagListView.Tag> updateTimeTags = new ArrayList<TagListView.Tag>();
    private final List<TagListView.Tag> wordNumTags = new ArrayList<TagListView.Tag>();
    /**
     * Maps a query parameter name to the one tag chosen for it. buildListUrl sends each entry as
     * name=tag id, so choosing another tag under the same name replaces the previous one.
     */
    private final Map<String, TagListView.Tag> selectedConditions = new HashMap<String, TagListView.Tag>();
    /**
     * Default sort, shown on the sort button and sent as sorttype until setSortName or setSortType
     * changes it.
     */
    private String sortName = "按人气";
    private String sortType = "1";
    private String urlTag;
    private TextView titleView;
    private TextView labelButton;
    private TextView conditionButton;
    private TextView sortButton;
    private View filterBar;
    private BookStoreWebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_label_choose);
        urlTag = getIntent().getStringExtra("url_tag");
        // A missing extra becomes an empty string because buildListUrl starts its StringBuilder
        // from urlTag, and that constructor throws on null.
        if (urlTag == null)
            urlTag = "";
        titleView = (TextView) findViewById(R.id.label_choose_title);
        labelButton = (TextView) findViewById(R.id.label_choose_label_btn);
        conditionButton = (TextView) findViewById(R.id.label_choose_condition_btn);
        sortButton = (TextView) findViewById(R.id.label_choose_sort_btn);
        filterBar = findViewById(R.id.label_choose_filter_bar);
        findViewById(R.id.label_choose_back).setOnClickListener(this);
        labelButton.setOnClickListener(this);
        conditionButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        sortButton.setText(sortName);
        // The label button stays visible unless the extra is passed as false.
        if (!getIntent().getBooleanExtra("label_tag", true)) {
            labelButton.setVisibility(View.GONE);
        }

        // 先用上次存下的标签，再向服务器要新的
        setHotTags(new LabelDatabaseDao().getLabels(1));
        setCommonTags(new LabelDatabaseDao().getLabels(2));
        setBookStatus(new LabelDatabaseDao().getLabels(3));
        setUpdateTime(new LabelDatabaseDao().getLabels(4));
        setWords(new LabelDatabaseDao().getLabels(5));
        // The request is queued only after the cached groups are in place, so the popups have data
        // before the server answers, or if it never does.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(LabelApi.class)
                .getLabelFilter().enqueue(new LabelResultCallback(this));

        // The fragment starts on the bare urlTag; query parameters are added only once reloadList
        // runs.
        webFragment = BookStoreWebFragment.newInstance(urlTag);
        getSupportFragmentManager().beginTransaction().add(R.id.label_choose_content, webFragment).commit();
    }

    /**
     * Clearing first lets the cached and the server results replace each other, and a null list
     * leaves the group empty. Every new tag carries the item's name, id and tag url and starts
     * with the unselected background and text colour.
     */
    private static void fillTags(List<TagListView.Tag> tags, List<LabelResultInfo> list, int type) {
        tags.clear();
        if (list == null)
            return;
        for (LabelResultInfo info : list) {
            TagListView.Tag tag = new TagListView.Tag(info.getName(), type, info.getId());
            tag.setTagUrl(info.getTagUrl());
            tag.setBackgroundResourse(R.drawable.label_nuselect_status);
            tag.setTextColorResourse(R.color.label_unselect_text);
            tags.add(tag);
        }
    }

    /**
     * 重新选过的标签要保持选中
     */
    private void markSelected(List<TagListView.Tag> tags) {
        // fillTags creates new Tag objects, so selection is matched by id rather than by
        // reference. A tag with a null id never matches, and unmatched tags keep the unselected
        // look fillTags gave them.
        for (TagListView.Tag tag : tags) {
            for (TagListView.Tag selected : selectedTags) {
                if (tag.getId() != null && tag.getId().equals(selected.getId())) {
                    tag.setSelected(true);
                    tag.setBackgroundResourse(R.drawable.label_select_status);
                    tag.setTextColorResourse(R.color.bookinfo_label_text_1);
                }
            }
        }
    }

    /**
     * Hot and common labels can be selected, so after a rebuild their selected style is restored
     * from selectedTags.
     */
    public void setHotTags(List<LabelResultInfo> list) {
        fillTags(hotTags, list, TagListView.Tag.TIP);
        markSelected(hotTags);
    }

    public void setCommonTags(List<LabelResultInfo> list) {
        fillTags(commonTags, list, TagListView.Tag.TIP);
        markSelected(commonTags);
    }

    /**
     * The three condition groups are rebuilt unselected; selectedConditions keeps its own Tag
     * references and is not touched here.
     */
    public void setBookStatus(List<LabelResultInfo> list) {
        fillTags(statusTags, list, TagListView.Tag.NORMAL);
    }

    public void setUpdateTime(List<LabelResultInfo> list) {
        fillTags(updateTimeTags, list, TagListView.Tag.NORMAL);
    }

    public void setWords(List<LabelResultInfo> list) {
        fillTags(wordNumTags, list, TagListView.Tag.NORMAL);
    }

    /**
     * The getters return the live collections, so a caller that edits them changes this activity's
     * state directly.
     */
    public List<TagListView.Tag> getHotTags() {
        return hotTags;
    }

    public List<TagListView.Tag> getCommonTags() {
        return commonTags;
    }

    public List<TagListView.Tag> getSelectedTags() {
        return selectedTags;
    }

    public List<TagListView.Tag> getStatusTags() {
        return statusTags;
    }

    public List<TagListView.Tag> getUpdateTimeTags() {
        return updateTimeTags;
    }

    public List<TagListView.Tag> getWordNumTags() {
        return wordNumTags;
    }

    public Map<String, TagListView.Tag> getSelectedConditions() {
        return selectedConditions;
    }

    public String getSortName() {
        return sortName;
    }

    /**
     * Also updates the button text at once.
     */
    public void setSortName(String sortName) {
        this.sortName = sortName;
        sortButton.setText(sortName);
    }

    /**
     * Only stored; it takes effect the next time buildListUrl runs, for example through
     * reloadList.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * 排序弹窗里的选项和排序按钮左对齐
     */
    public int getSortPaddingLeft() {
        // getLeft is measured in the button's parent, so adding its left padding gives where its
        // text starts. For example, a button at left 240 with padding 16 yields 256.
        return sortButton.getLeft() + sortButton.getPaddingLeft();
    }

    /**
     * 按选中的标签、条件和排序拼出书单网页的地址
     */
    String buildListUrl() {
        // Example: urlTag "/list", tags A and B, one condition status with tag id 2, and sortType
        // 1 give "/list?tags=A%2CB&status=2&sorttype=1". The joining comma is encoded along with
        // the names.
        StringBuilder url = new StringBuilder(urlTag);
        List<String> params = new ArrayList<String>();
        if (!selectedTags.isEmpty()) {
            StringBuilder tags = new StringBuilder();
            for (TagListView.Tag tag : selectedTags) {
                if (tags.length() > 0)
                    tags.append(",");
                tags.append(tag.getName());
            }
            params.add("tags=" + encode(tags.toString()));
        }
        // Conditions follow HashMap iteration order, so the order of these parameters is not
        // fixed.
        for (Map.Entry<String, TagListView.Tag> entry : selectedConditions.entrySet()) {
            params.add(entry.getKey() + "=" + encode(entry.getValue().getId()));
        }
        // sorttype is always appended, so the URL always carries at least one parameter.
        params.add("sorttype=" + sortType);
        for (String param : params) {
            // The first parameter gets "?" unless urlTag already contains one; in that case every
            // parameter is joined with "&".
            url.append(url.indexOf("?") < 0 ? "?" : "&").append(param);
        }
        return url.toString();
    }

    /**
     * Null becomes an empty value, and an encoding exception also yields an empty string instead
     * of failing the whole URL.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void reloadList() {
        webFragment.loadNewUrl(buildListUrl());
    }

    /**
     * The label button shows the selected names joined with "、" (for example "A、B"), or the
     * default label string when none are left. In either case the list reloads.
     */
    public void onSelectedTagsChanged() {
        if (selectedTags.isEmpty()) {
            labelButton.setText(R.string.label_choose_label);
        } else {
            StringBuilder names = new StringBuilder();
            for (TagListView.Tag tag : selectedTags) {
                if (names.length() > 0)
                    names.append("、");
                names.append(tag.getName());
            }
            labelButton.setText(names.toString());
        }
        reloadList();
    }

    public void onPopupDismiss() {
        labelButton.setSelected(false);
    }

    public void onConditionPopupDismiss() {
        // The condition button stays highlighted after its popup closes while any condition is
        // chosen.
        conditionButton.setSelected(!selectedConditions.isEmpty());
    }

    public void onRankPopupDismiss() {
        sortButton.setSelected(false);
    }

    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Each filter button is marked selected while its popup is open, and the matching
        // on...Dismiss method resets it. All three popups drop down below filterBar.
        switch (v.getId()) {
            case R.id.label_choose_back:
                finish();
                break;
            case R.id.label_choose_label_btn: {
                labelButton.setSelected(true);
                // The label popup is prepared with createPopup, while the other two use showPopup
                // before being anchored.
                LabelChoosePopup popup = new LabelChoosePopup(this);
                popup.createPopup();
                popup.showAsDropDown(filterBar);
                break;
            }
            case R.id.label_choose_condition_btn: {
                conditionButton.setSelected(true);
                ConditionFilterPopup popup = new ConditionFilterPopup(this);
                popup.showPopup();
                popup.showAsDropDown(filterBar);
                break;
            }
            case R.id.label_choose_sort_btn: {
                sortButton.setSelected(true);
                LabelRankPopup popup = new LabelRankPopup(this);
                popup.showPopup();
                popup.showAsDropDown(filterBar);
                break;
            }
            default:
                break;
        }
    }
}
