/*
 * Holds search extras: a highlight word, a hot word and a list of LabelResultInfo tags. It extends
 * BaseBeen but has no constructor, so it sets no URL of its own.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.LabelResultInfo;

import java.util.List;

/**
 * 搜索其他（搜索历史和包含关键字的Tag）
 * 
 *
 */

public class SearchHotTips extends BaseBeen{
	private	String highlightWord;
	private String hotWord;
	private List<LabelResultInfo> tags;
	
	public String getHighlightWord() {
		return highlightWord;
	}
	public void setHighlightWord(String highlightWord) {
		this.highlightWord = highlightWord;
	}
	public String getHotWord() {
		return hotWord;
	}
	public void setHotWord(String hotWord) {
		this.hotWord = hotWord;
	}
	public List<LabelResultInfo> getTags() {
		return tags;
	}
	public void setTags(List<LabelResultInfo> tags) {
		this.tags = tags;
	}
}
