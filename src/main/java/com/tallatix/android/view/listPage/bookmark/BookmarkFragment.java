/*
 * Lists the bookmarks of one book and lets the user jump to them or delete them. The arguments
 * choose the source: when the fragment is opened for MyBookActivity, bookmarks come from
 * BookMarkDao by local file path, otherwise by book id. loadArguments must run before initViews,
 * because initViews reads theme. loadBookmarks runs in onActivityCreated after the views exist,
 * since updateList touches them. A tap opens the reader at the bookmark and finishes the host
 * activity. A long press shows a bottom menu; its listener classes in this package read the
 * package-private fields, delete rows and call loadBookmarks to redraw.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.TrackedFragment;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.listPage.comment.BookMarkAdapter;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签Fragment
 */
@NBSInstrumented
public class BookmarkFragment extends TrackedFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Package-private, like the other mode fields, so the delete and clear-all listeners in this
     * package can read which key to delete by.
     */
    String bookId; // 图书ID
    String bookPath; // 图书本地地址

    /**
     * Replaced wholesale by each loadBookmarks call; ListView positions index straight into it,
     * because the adapter is built from this same list.
     */
    List<BookMarkInfo> bookmarks = new ArrayList<>(); // 书签列表数据
    private boolean isEditMode = false; // 是否处于编辑模式
    private ListView listView = null;
    private BookMarkAdapter adapter; // 书签列表Adapter

    /**
     * Set from arguments; when true, taps open the reader through BookActivity's singleton and
     * deletions flag that activity's bookmarks as changed.
     */
    boolean fromBookActivity = false;// 判断调用人是图书阅读页面

    boolean fromMyBookActivity = false; // 判断调用人是MyBookActivity
    /**
     * Taken from MyBookActivity.getInstance in onCreateView and used only in MyBookActivity mode,
     * to reopen the book and to report bookmark changes.
     */
    MyBookActivity activity;

    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private View emptyView;

    /**
     * Theme number from arguments; 6 switches the empty view, the long-press menu and the
     * clear-all dialog to darker colours.
     */
    int theme = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first: initViews reads theme, which is only set here.
        loadArguments();
        View view = inflater.inflate(R.layout.markfragment_layout, container, false);
        activity = MyBookActivity.getInstance();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBookmarks();
    }

    /**
     * 初始化页面控件
     */
    private void initViews(View view) {
        emptyView = view.findViewById(R.id.markfragment_layout_iv_nodata);
        emptyImage = (ImageView) view.findViewById(R.id.markfragment_bookmark_nodata_iv);
        emptyTitle = (TextView) view.findViewById(R.id.markfragment_bookmark_nodata_tv1);
        emptySubtitle = (TextView) view.findViewById(R.id.markfragment_bookmark_nodata_tv2);
        listView = (ListView) view.findViewById(R.id.markfragment_layout_lv);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Theme 6 swaps the empty-state image and greys both hint texts; other values keep the
        // layout defaults.
        if (theme == 6) {
            emptyImage.setImageResource(R.drawable.markfragment_bookmark_nodata_night);
            emptyTitle.setTextColor(Color.parseColor("#646464"));
            emptySubtitle.setTextColor(Color.parseColor("#646464"));
        }
    }


    /**
     * 用于获取Arguments
     */
    private void loadArguments() {
        // Assumes the fragment was created with an arguments Bundle; absent keys fall back to
        // Bundle defaults (null strings, false, 0).
        Bundle args = getArguments();
        bookId = args.getString("bookId");
        fromBookActivity = args.getBoolean("isFromBookActivity");
        theme = args.getInt("themeNum");
        fromMyBookActivity = args.getBoolean("isFromMyBookActivity");
        bookPath = args.getString("bookPath");
    }

    /**
     * Re-queries the database on every call instead of editing the list in place, so deletions
     * show up by reloading; the path lookup is used in MyBookActivity mode, the id lookup
     * otherwise.
     */
    final void loadBookmarks() {
        BookMarkDao bookMarkDao = new BookMarkDao();
        if (fromMyBookActivity) {
            bookmarks = bookMarkDao.getBookmarksByPath(bookPath);
        } else {
            bookmarks = bookMarkDao.getBookmarksByBookId(bookId);
        }
        updateList(0, 0);
    }

    /**
     * The first argument is used as the row position and the second as the pixel offset for
     * setSelectionFromTop; loadBookmarks passes 0 and 0, which places row 0 at the top. A null or
     * empty list shows the empty view and gives it focus. The scroll position is applied only when
     * the adapter is first created; later calls hand the new list to the same adapter.
     */
    private void updateList(int listViewTop, int listViewItemCount) {
        if (bookmarks == null || bookmarks.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setFocusable(true);
            emptyView.requestFocus();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new BookMarkAdapter(bookmarks, isEditMode, new BookmarkAdapterListener(this),theme);
                listView.setAdapter(adapter);
                listView.setSelectionFromTop(listViewTop, listViewItemCount);
            } else {
                adapter.updateBookMarks(bookmarks, isEditMode);
            }
        }
    }

    /**
     * 书签列表点击事件回调
     *
     * @param pos 触发点击事件的ListView中的条目位置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        TrackingEvents.trackEvent("reader_menu_catalog_bookmark_click");
        BookMarkInfo bookMark = bookmarks.get(pos);
        if (fromMyBookActivity) {
            // In MyBookActivity mode the bookmark offset is the text position at which the local
            // file is opened.
            int textCount = bookMark.getOffset();
            activity.openBookAt(bookPath, textCount, "");
        } else {
            // The last openBookReader flag is true only when the caller is not the reading page
            // itself.
            boolean fromBookmark = !fromBookActivity;
            if (fromBookActivity) {
                AppNavigator.openBookReader(BookActivity.getInstance(), bookId, bookMark.getChapterNum(), bookMark.getChapterID(), bookMark.getOffset(), -1, fromBookmark);
            } else {
                AppNavigator.openBookReader(getActivity(), bookId, bookMark.getChapterNum(), bookMark.getChapterID(), bookMark.getOffset(), -1, fromBookmark);
            }
        }

        // The host activity closes after every tap, whichever route opened the book.
        getActivity().finish();
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        TrackingEvents.trackEvent("reader_menu_catalog_bookmark_holddown");
        showLongPressMenu(position);
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }



    /**
     * The chosen position is captured now in DeleteBookmarkListener, so a deletion acts on the row
     * that was long-pressed.
     */
    private void showLongPressMenu(int selected) {
        View long_item = View.inflate(getActivity(),
                R.layout.markfragment_longitem_view, null);
        TextView delete = (TextView) long_item
                .findViewById(R.id.mark_long_item_delete);
        TextView clearAll = (TextView) long_item
                .findViewById(R.id.mark_long_item_clearall);
        View ll = long_item.findViewById(R.id.mark_long_item_ll);
        View divider = long_item.findViewById(R.id.mark_long_item_divider);

        if (theme == 6) {
            ll.setBackgroundColor(Color.parseColor("#7f7f7f"));
            delete.setTextColor(Color.parseColor("#191919"));
            clearAll.setTextColor(Color.parseColor("#191919"));
            divider.setBackgroundColor(Color.parseColor("#555555"));
        }
        BottomDialog dialog = new BottomDialog(
                getActivity(), long_item, true, true, false);
        dialog.show();
        // The listeners are attached after show and receive this menu dialog, so either choice can
        // close it before going on.
        delete.setOnClickListener(new DeleteBookmarkListener(this,dialog,selected));
        clearAll.setOnClickListener(new ClearAllDialogListener(this,dialog));
    }

}
