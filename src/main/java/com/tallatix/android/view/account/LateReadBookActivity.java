/*
 * Shows the locally stored recent-reading list in a RecyclerView. An empty-state view appears when
 * the list has no books, and a clear button removes the stored entries. The list is read again
 * from SearchHotTable in every onResume, so the screen reflects reading done elsewhere. Taps go to
 * LateReadBookClickListener.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.android.common.database.SearchHotTable;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.LateReadAdapter;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读记录. 本地保存的最近阅读的书, 最新的在前; 点一本打开书籍详情.
 */
public class LateReadBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same list object is handed to the adapter in onCreate and is only cleared and refilled
     * after that, never replaced.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();
    private LateReadAdapter adapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_late_read_book);
        emptyView = findViewById(R.id.late_read_empty);
        RecyclerView listView = (RecyclerView) findViewById(R.id.late_read_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LateReadAdapter(this, books, new LateReadBookClickListener(this));
        listView.setAdapter(adapter);
        findViewById(R.id.late_read_back).setOnClickListener(this);
        findViewById(R.id.late_read_clear).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded in onResume rather than onCreate, so it refreshes each time the
        // screen comes back to the front.
        loadBooks();
    }

    private void loadBooks() {
        // Clears before adding, so repeated resumes do not pile up duplicate entries.
        books.clear();
        books.addAll(SearchHotTable.getLateReads());
        adapter.notifyDataSetChanged();
        // Shows the empty view when no records remain, for example right after clearing.
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.late_read_back:
                finish();
                break;
            case R.id.late_read_clear:
                // The table is cleared first and then read back, so the list and the empty view
                // show what is actually stored.
                SearchHotTable.clearAll();
                loadBooks();
                break;
            default:
                break;
        }
    }
}
