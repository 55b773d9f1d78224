/*
 * Shows a book's pictures in a grid. onCreate reads the "bookId" extra, wires the back, retry and
 * item-click listeners, attaches a PictureInBookAdapter built over pictureList, and calls
 * loadData. loadData puts the status view into its loading state and enqueues
 * getPictureResources(bookId) with a PictureInBookCallback constructed with this activity.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.widget.GridView;

import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.BookInfoApi;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.PictureInBookResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.PictureInBookAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

/**
 * 书内插图相册：网格列出一本书的全部插图，点开进入大图浏览。启动时带 bookId。
 */
public class AllChapterPictureActivity extends BaseActivity {

    /**
     * Starts empty and is handed to the adapter in onCreate.
     */
    ArrayList<PictureInBookResult.PictureInBook> pictureList = new ArrayList<PictureInBookResult.PictureInBook>();
    PictureInBookAdapter adapter;
    TDStatusView statusView;
    private String bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_chapter_picture);
        // A missing extra leaves bookId null, and it is passed on unchanged to the request.
        bookId = getIntent().getStringExtra("bookId");
        findViewById(R.id.picture_album_back).setOnClickListener(new AlbumBackClickListener(this));
        statusView = (TDStatusView) findViewById(R.id.picture_album_status);
        statusView.setOnButtonClickListener(new NetworkRetryListener(this));
        GridView gridView = (GridView) findViewById(R.id.picture_album_grid);
        adapter = new PictureInBookAdapter(this, pictureList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PictureItemClickListener(this));
        loadData();
    }

    void loadData() {
        // Every call, first load or retry, shows the loading state again before a new request is
        // sent.
        statusView.setVisibility(android.view.View.VISIBLE);
        statusView.setState(TDStatusView.STATE_LOADING);
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(BookInfoApi.class)
                .getPictureResources(bookId).enqueue(new PictureInBookCallback(this));
    }
}
