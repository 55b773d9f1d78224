/*
 * Handles taps on bookshelf rows. In edit mode a tap toggles that row's selection; otherwise it
 * opens the book at that position through the shared bookshelf manager.
 */
package com.tallatix.android.view.homepage.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.view.bookshelf.action.BookshelfManager;

class BookShelfItemClickListener implements  AdapterView.OnItemClickListener {

    final BookShelfView shelf;

    BookShelfItemClickListener(BookShelfView shelf) {
        this.shelf = shelf;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds the mode, which the view switches in setEditMode.
        if (!shelf.adapter.isNormalMode()) {
            shelf.adapter.toggleSelection(position);
        } else {
            BookshelfManager.getInstance().openBook(shelf.activity, shelf.adapter.getBook(position));
        }
    }
}
