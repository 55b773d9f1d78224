/*
 * Backs a checkable chapter list for batch download. The adapter holds the current chapter list
 * and a separate set of chosen chapters, and each row's checked state is read from that set
 * whenever the row is drawn. The activity replaces the list through setChapters and changes the
 * selection through toggle, selectAll and clearSelection. It reads the selection back through
 * getSelectedChapters. Chapters whose status is DONE are never added by toggle or selectAll, but
 * setSelectedChapters copies whatever set it is given.
 */
package com.tallatix.android.view.listPage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 批量下载的章节列表：每行章节名、价格或状态（免费 / 已购 / 已下载），可勾选。
 */
class BatchDownloadAdapter extends BaseAdapter {
    final BatchDownloadActivity activity;
    private List<BatchDownloadListResultInfo> chapters = new ArrayList<>();
    /**
     * Membership uses the info objects' equals and hashCode, so a selection survives a new list
     * only where the new entries compare equal to the old ones.
     */
    private final Set<BatchDownloadListResultInfo> selected = new HashSet<>();

    BatchDownloadAdapter(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    void setChapters(List<BatchDownloadListResultInfo> list) {
        chapters = list == null ? new ArrayList<BatchDownloadListResultInfo>() : list;
        // Drops selections for chapters that are not in the new list, so getSelectedChapters never
        // reports a chapter that is no longer shown. A null list becomes an empty one and so
        // clears the whole selection.
        selected.retainAll(chapters);
        notifyDataSetChanged();
    }

    void setSelectedChapters(Set set) {
        selected.clear();
        selected.addAll(set);
        notifyDataSetChanged();
    }

    Set<BatchDownloadListResultInfo> getSelectedChapters() {
        // Returns the live set rather than a copy, so a caller that changes it changes what the
        // rows show on the next redraw.
        return selected;
    }

    /**
     * 已下载的章节不能选
     */
    void toggle(int position) {
        BatchDownloadListResultInfo info = chapters.get(position);
        // If remove returns true, the row was selected and is now unselected. The DONE check is
        // made only when the row was not selected, so a DONE chapter that entered the set through
        // setSelectedChapters can still be unchecked here.
        if (!selected.remove(info) && info.getStatus() != BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_DONE) {
            selected.add(info);
        }
    }

    void selectAll() {
        for (BatchDownloadListResultInfo info : chapters) {
            if (info.getStatus() != BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_DONE) {
                selected.add(info);
            }
        }
    }

    void clearSelection() {
        selected.clear();
    }

    /**
     * 余额变了，重画价格
     */
    void refreshBalance() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they change whenever setChapters replaces or reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. A reused view keeps its
            // old text and check state, so every field below must be set on each call.
            convertView = View.inflate(activity, R.layout.batch_download_item, null);
        }
        BatchDownloadListResultInfo info = chapters.get(position);
        CheckedTextView nameView = (CheckedTextView) convertView.findViewById(R.id.batch_item_name);
        CheckedTextView stateView = (CheckedTextView) convertView.findViewById(R.id.batch_item_state);
        nameView.setText(info.getChapterName());
        nameView.setChecked(selected.contains(info));
        // Status is checked in a fixed order, and any status other than the four named ones shows
        // the price; for example, price 5 shows "5塔豆". Both text views get the same checked state,
        // so the whole row looks selected.
        String state;
        if (info.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_DONE) {
            state = "已下载";
        } else if (info.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_DOWNLOADING) {
            state = "下载中";
        } else if (info.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_FREE) {
            state = "免费";
        } else if (info.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_BUY_YET) {
            state = "已购";
        } else {
            state = info.getPrice() + "塔豆";
        }
        stateView.setText(state);
        stateView.setChecked(selected.contains(info));
        return convertView;
    }
}
