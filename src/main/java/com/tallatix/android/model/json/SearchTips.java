/*
 * Search suggestion request for the text in searchContent. The constructor sets the inherited URL,
 * and data wraps the returned suggestion list.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;

/**
 * 搜索联想
 *
 * 
 */
public class SearchTips extends BaseBeen {
	private String searchContent;
	private Data data;

	public SearchTips() {
		super();
		super.setUrl("/ci/search/lenovo");
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

    /**
     * Static nested wrapper, so the suggestion list sits one level below data. Its items are of
     * the TagListView.Tag type from the view package, so the result is typed to that tag view.
     */
    public static class Data{

        private ArrayList<TagListView.Tag> searchLeno;

        public ArrayList<TagListView.Tag> getSearchLeno() {
            return searchLeno;
        }

        public void setSearchLeno(ArrayList<TagListView.Tag> searchLeno) {
            this.searchLeno = searchLeno;
        }
    }

}
