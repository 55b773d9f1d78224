/*
 * Groups the label lists from a label query: category, hot, sort-order, word-count,
 * completion-status and update-time tags. The getters and setters pass list references straight
 * through. A list that was never set reads as null, and edits to a returned list change the one
 * held here.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 标签查询列表数据对象
 */
public class LabelResult {
    /**
     * All six fields have the same LabelResultInfo list type, so the groups differ only in which
     * field holds them.
     */
    private List<LabelResultInfo> commonTags;//分类标签
    private List<LabelResultInfo> hotTags;//热门标签
    private List<LabelResultInfo> sortType;//排序标签
    private List<LabelResultInfo> words;//字数标签
    private List<LabelResultInfo> bookStatus;//完结标签
    private List<LabelResultInfo> updateTime; //更新时间

	//更新时间标签
    public List<LabelResultInfo> getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(List<LabelResultInfo> updateTime) {
        this.updateTime = updateTime;
    }

    public List<LabelResultInfo> getCommonTags() {
        return commonTags;
    }

    public void setCommonTags(List<LabelResultInfo> commonTags) {
        this.commonTags = commonTags;
    }

	//热门搜索标签
    public List<LabelResultInfo> getHotTags() {
        return hotTags;
    }
    public void setHotTags(List<LabelResultInfo> hotTags) {
        this.hotTags = hotTags;
    }

	//排序标签
    public List<LabelResultInfo> getSortType() {
        return sortType;
    }

    public void setSortType(List<LabelResultInfo> sortType) {
        this.sortType = sortType;
    }

	//字数标签
    public List<LabelResultInfo> getWords() {
        return words;
    }

    public void setWords(List<LabelResultInfo> words) {
        this.words = words;
    }

	//完结状态标签
    public List<LabelResultInfo> getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(List<LabelResultInfo> bookStatus) {
        this.bookStatus = bookStatus;
    }
}
