/*
 * Shows a book's chapter directory, either fetched from the directory service or read from a
 * directory file cached on the device. The arguments set the book, current chapter, theme and
 * entry source; when entered from the bookshelf, only a catalog title is shown and no directory is
 * loaded. Otherwise onActivityCreated chooses by connectivity between the network path and the
 * local path. The network path is requestDirectory, finished by DirectoryLoadCallback with a
 * DirectoryResultAdapter; the local path is showDirectory with a BookDirectoryAdapter. Tapping the
 * failure view retries the same choice, and both paths share listView, failView and listContainer,
 * so whichever path ran last sets the list's adapter.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.XmlResponseParser;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.DirectoryApi;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.DirectoryData;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TrackedFragment;
import com.tallatix.android.view.listPage.comment.BookDirectoryAdapter;
import com.tallatix.android.view.listPage.comment.DirectoryResultAdapter;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class ChapterDirectoryFragment extends TrackedFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    private View emptyView;
    private View loadingView;
    /** 目录列表Layout */
    LinearLayout listContainer = null;
    /** 目录的ListView */
    ListView listView = null;
    /** 目录ListView的适配器 */
    private BookDirectoryAdapter directoryAdapter = null;
    /** 目录数据 */
    private BookDirectoryList directoryList;
    /** 目录列表 */
    private List<BookDirectoryInfo> directoryInfos = null;
    /** 目录数据 */
    private List<BookDirectoryInfo> directoryInfoCache = new ArrayList<BookDirectoryInfo>();
    private List<DirectoryResultInfo> resultInfos = new ArrayList<DirectoryResultInfo>();
    /** 书籍id */
    String bookId;
    /** 无数据界面 */
    View failView;
    /**
     * Path passed to MyBookActivity.openBookAt when CatalogClickListener handles a tap on the
     * catalog title.
     */
    String bookPath;
    /**
     * Read from MyBookActivity.getInstance() in onCreateView and used only by the catalog click.
     */
    MyBookActivity myBookActivity;
    /** 当前阅读章节名称 */
    String chapterName = "";
    /** 当前阅读章节号 */
    private int chapterNum = 1;
    /** 原始章节号 */
    int chapterNumOrigin = 1;


    /** 主题编号 */
    int themeNum = 0;
    /** 是否从我的书架过来 */
    private boolean fromMyBook = false;
    private TextView titleView;
    /** "目录"标题布局 */
    private View titleLayout;
    /** 章节目录，直接显示无缓存 */
    DirectoryResultAdapter chapterAdapter;
    private final int requestCode = 9527;
    private ImageView dividerView;
    private String sortOrder;
    private int sortNone = 0;
    private int sortAsc = 1;
    private int sortDesc = 2;
    private int sortMode = sortNone;
    /**
     * Zero-based row of the current chapter, set in readArguments to chapterNum minus one;
     * showDirectory scrolls to it when the order is ascending.
     */
    private int selectedPosition = 0;
    private boolean needScroll = true;

    private LinearLayout emptyContainer = null;
    private LinearLayout loadingContainer = null;
    private TextView emptyText = null;
    private ProgressBar emptyProgress = null;
    private TextView loadingText = null;
    private ProgressBar loadingProgress = null;
    /** 是否从阅读界面进入 */
    private boolean fromBookActivity = false;
    /** 当前Fragment是否已经被初始化 */
    private boolean isActivityCreated = false;
    /** 标记是否从网络请求目录 */
    private boolean loadFromNetwork = true;

    private boolean isRequesting = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be read first, because the theme choice and initViews depend on
        // themeNum and fromMyBook.
        this.readArguments();
        // Theme number 6 picks the night style, and the inflater is cloned with that theme so the
        // inflated layout takes its colors.
        int themeStyle = (themeNum == 6) ? R.style.activityTheme_night
                : R.style.activityTheme;
        inflater = inflater.cloneInContext(new ContextThemeWrapper(
                getActivity(), themeStyle));
        myBookActivity = MyBookActivity.getInstance();
        View view = inflater.inflate(R.layout.dirfragment_layout, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        // From the bookshelf nothing is loaded, since initViews has already hidden the list and
        // left only the catalog title.
        if (!fromMyBook) {
            // Online, the directory comes from the service behind a progress dialog; offline,
            // showDirectory gets directoryList, and when that is null it reads the cached
            // directory file.
            if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                loadFromNetwork = true;
                requestDirectory(true);
            } else {
                loadFromNetwork = false;
                showDirectory(directoryList);
            }
        }
    }


    /**
     * 读取BookName和章节Num
     */
    private void readArguments() {
        Bundle args = getArguments();
        bookId = args.getString("bookId");
        chapterName = args.getString("chapterName");
        chapterNum = args.getInt("chapterNum");
        // chapterNumOrigin keeps the raw value, even 0, while chapterNum is raised to at least 1:
        // an argument of 0 gives chapterNum 1 and selectedPosition 0, and 7 gives selectedPosition
        // 6.
        this.chapterNumOrigin = chapterNum;
        if (chapterNum == 0) {
            chapterNum = 1;
        }
        fromBookActivity = args.getBoolean("isFromBookActivity");
        themeNum = args.getInt("themeNum");
        selectedPosition = chapterNum - 1;
        fromMyBook = args.getBoolean("isFromMyBookActivity");
        bookPath = args.getString("bookPath");
    }



    /**
     * 初始化界面相关控件
     */
    @SuppressLint("NewApi")
    private void initViews(View view) {
        failView = view.findViewById(R.id.dirfragment_layout_ll_nodata_fail);
        failView.setOnClickListener(this);
        listContainer = (LinearLayout) view
                .findViewById(R.id.dirfragment_layout_ll_list);
        listView = (ListView) view.findViewById(R.id.dirfragment_layout_lv);
        titleView = (TextView) view
                .findViewById(R.id.internal_dirfragment_tv);
        dividerView = (ImageView) view.findViewById(R.id.internal_divider);
        titleLayout = (View) view.findViewById(R.id.internal_dirfragment_ll);
        // From the bookshelf only the title bar shows: the list and the failure view are hidden,
        // and the title opens the book through CatalogClickListener.
        if (fromMyBook) {
            titleLayout.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            titleView.setOnClickListener(new CatalogClickListener(this));
            // The night theme recolors the title bar and swaps the divider image.
            if (themeNum == 6) {
                titleView.setTextColor(Color.parseColor("#3f3f3f"));
                titleLayout.setBackgroundColor(Color.parseColor("#191819"));
                dividerView
                        .setImageResource(R.drawable.mylist_layout_lv_divider_night);
            }
        }
    }

    private void setupListeners() {
    }

    private void updateTheme() {
    }

    private void resetState() {
    }

    private void setLoading(boolean isLoading) {
    }

    /**
     * 请求目录
     */
    public void requestDirectory(boolean showDialog) {
        // The sort order is stored per book and defaults to asc; it is sent with the request and
        // handed to the callback, so the list is positioned for the order that was requested.
        String sortOrder = AppPreferences.getDirOrder(bookId, "asc");

        retrofit2.Call call = new SessionDialogHelper().buildRequest((BaseBeen) null).create(DirectoryApi.class).getDirectoryList(bookId, sortOrder);
        ResultCallback<DirectoryData> callback = new DirectoryLoadCallback(this, sortOrder);
        if (showDialog) {
            // The dialog is tied to the call, and this cast needs the host to be a BaseActivity.
            callback.setDialog(((BaseActivity) getActivity()), call, "正在获取目录信息...", true);
        }
        call.enqueue(callback);
    }

    /**
     * 显示目录；传入为空时读取本地缓存的目录文件
     */
    public void showDirectory(BookDirectoryList list2) {
        // Any exception during display or parsing is caught and printed at the end, which leaves
        // the views as they were when it was thrown.
        try {
            BookDirectoryList list = null;
            if (list2 != null) {
                resultInfos = null;
                directoryInfoCache.clear();
                // The entries are copied first, so the reversal for descending order changes only
                // this cache, and each call starts again from the order of the given list.
                directoryInfoCache.addAll(list2.getList());
                if (directoryInfoCache.size() <= 0) {
                    failView.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);

                } else {
                    failView.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    // A null first entry while the current chapter is the first is treated as bad
                    // data: the failure view is shown along with a toast.
                    if (directoryInfoCache.get(0) == null && selectedPosition == 0) {
                        failView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                        AppUtil.showToast("目录数据不正确！", false);
                    } else {
                        if (directoryInfoCache == null
                                || directoryInfoCache.size() == 0) {
                            failView.setVisibility(View.VISIBLE);
                            listContainer.setVisibility(View.GONE);
                            failView.setFocusable(true);
                            failView.requestFocus();
                        } else {
                            failView.setVisibility(View.GONE);
                            listContainer.setVisibility(View.VISIBLE);
                            String order = AppPreferences.getDirOrder(bookId, "asc");
                            // For desc the entries are reversed in place and the list scrolls to
                            // the top; for asc it scrolls to selectedPosition.
                            if ("desc".equals(order)){
                                Collections.reverse(directoryInfoCache);
                            }
                            // Created and attached on the first local display; later calls only
                            // swap in new entries.
                            if (directoryAdapter == null){
                                directoryAdapter = new BookDirectoryAdapter(getActivity(),bookId,chapterName,chapterNum, themeNum);
                                listView.setAdapter(directoryAdapter);
                            }
                            directoryAdapter.setDirectories(directoryInfoCache);
                            if("desc".equals(order)){
                                listView.setSelectionFromTop(0,0);
                            } else{
                                listView.setSelectionFromTop(selectedPosition,0);
                            }
                        }


                    }
                }

            } else {
                // With no list given, fall back to the directory file cached under the book's
                // folder in storage, when that file exists.
                if (FileUtil.fileExists(AppUtil.getStorageRoot()
                        + AppConstants.BOOKS_DIR + bookId + "/", AppUtil
                        .getFileName("directorys"))) {
                    try {
                        // When opened from the reader, its in-memory directory is preferred; a
                        // missing reader instance throws NullPointerException, which is caught so
                        // that the zip file is parsed instead.
                        if (fromBookActivity) {
                            list = BookActivity.getInstance().getDirectoryList();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (list == null) {
                        list = XmlResponseParser
                                .parseDirectoryZip(
                                        new BookDirectoryList(),
                                        AppUtil.getStorageRoot()
                                                + AppConstants.BOOKS_DIR
                                                + bookId
                                                + "/"
                                                + AppUtil
                                                .getFileName("directorys"));
                    }
                    // A parsed list re-enters showDirectory through the non-null branch, so this
                    // recursion goes only one level deep.
                    if (list != null) {
                        showDirectory(list);
                        return;
                    }
                }
                // With no file, or nothing parsed, the network toast is shown along with the
                // failure view, which is focused so it can be tapped to retry.
                AppUtil.showToast("网络异常，请检查网络！", false);
                failView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
                failView.setFocusable(true);
                failView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Tapping the failure view retries with the same network-or-cache choice that
            // onActivityCreated makes.
            case R.id.dirfragment_layout_ll_nodata_fail:
                if (AppUtil.getNetworkInfo().isConnectToNetwork()) {
                    loadFromNetwork = true;
                    requestDirectory(true);
                } else {
                    loadFromNetwork = false;
                    showDirectory(directoryList);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    private void checkScroll() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
