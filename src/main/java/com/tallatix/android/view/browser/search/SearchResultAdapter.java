/*
 * List adapter that shows each item of a BookResult as a search result row. A row is inflated
 * once, and its holder is then reused through the view tag. setTip writes the tip into the shared
 * result and redraws the list, and each holder reads that tip when binding to highlight matching
 * text.
 */
package com.tallatix.android.view.browser.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 搜索结果adapter
 */
public class SearchResultAdapter extends BaseAdapter {
    private BaseActivity activity;
    private BookResult result;

    public SearchResultAdapter(BaseActivity activity, BookResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.getCount();
    }

    @Override
    public Object getItem(int i) {
        return getBookInfo(i);
    }

    public BookResult.SearchBookInfo getBookInfo(int i) {
        return result.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id follows the row slot rather than the book
        // in it.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SearchResultViewHolder viewHoler;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_search_result_same, viewGroup, false);
            // The holder constructor stores itself as the view's tag, which the reuse branch reads
            // back for recycled views.
            viewHoler = new SearchResultViewHolder(convertView, result, activity);
        } else {
            viewHoler = (SearchResultViewHolder) convertView.getTag();
        }
        viewHoler.bind(getBookInfo(i));
        return convertView;
    }

    public void setTip(String tip) {
        result.setTip(tip);
        notifyDataSetChanged();
    }
}
