/*
 * Runs book search on one screen. Three areas take turns by visibility: the home panel (hot tags
 * and history), the suggestion list shown while typing, and the paged result list. Every search,
 * whether typed, hot tag, history, suggestion or retry, goes through onDefaultTagClick. That
 * method records the tag, puts its word in the box without asking for suggestions, and requests
 * page 1. The tag and the page number are kept in currentTag and page. Later pages are asked for
 * by scrolling to the end or tapping the footer, and loadingMore together with
 * ResultPages.isHasNextPage keeps this to one request at a time.
 */
package com.tallatix.android.view.browser;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.database.HotSearchDao;
import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.SearchApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.dialog.NetworkRequestSender;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.model.json.result.SreachDefaultWord;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.search.SearchResultAdapter;
import com.tallatix.android.view.browser.search.SearchTipAdapter;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索书籍：默认搜索词、热门搜索、搜索历史，输入时给出联想词，搜索结果分页显示，
 * 结果可加入书架或打开详情。启动时可带 searchdefault（SreachDefaultWord）。
 */
public class SearchBookActiviy extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * The very list SearchTipAdapter shows, so the suggestion adapter sees changes made to it
     * here.
     */
    List<TagListView.Tag> associationTags = new ArrayList<TagListView.Tag>();
    List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
    TagListView hotTagView;
    /**
     * The tag being searched; it is null until the first search, and later-page requests and
     * retries check for that.
     */
    TagListView.Tag currentTag;
    SreachDefaultWord defaultWord;
    SearchTipAdapter searchPresenter;
    SearchResultAdapter searchResultAdapter;
    /**
     * Its result object is also the list given to searchResultAdapter, so pages merged into it
     * appear after notifyDataSetChanged.
     */
    ResultPages bookResultAdapter;
    View loadingView;
    View errorView;
    ResultListView resultListView;
    PageStateView pageStateView;

    private EditText searchEdit;
    private View homePanel;
    private ListView tipListView;
    private TagListView historyTagView;
    private View historyTitle;
    /**
     * The page number last requested, not the last one received; the next page is page + 1.
     */
    private int page = 1;
    /** 程序自己改输入框时不去取联想词 */
    private boolean settingText = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        homePanel = findViewById(R.id.search_home_panel);
        hotTagView = (TagListView) findViewById(R.id.search_hot_tags);
        historyTagView = (TagListView) findViewById(R.id.search_history_tags);
        historyTitle = findViewById(R.id.search_history_title);
        tipListView = (ListView) findViewById(R.id.search_tip_list);
        resultListView = (ResultListView) findViewById(R.id.search_result_list);
        loadingView = findViewById(R.id.search_loading);
        errorView = findViewById(R.id.search_error);
        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        findViewById(R.id.search_history_clear).setOnClickListener(this);
        errorView.setOnClickListener(this);

        searchPresenter = new SearchTipAdapter(associationTags, this);
        tipListView.setAdapter(searchPresenter);
        tipListView.setOnItemClickListener(new SearchAssociationItemClickListener(this));

        bookResultAdapter = new ResultPages();
        searchResultAdapter = new SearchResultAdapter(this, bookResultAdapter.result);
        // The footer is inflated into the list and added before setAdapter, as older ListView
        // versions require. Passing false for selectable keeps it out of item clicks, so its taps
        // arrive through onClick.
        pageStateView = (PageStateView) getLayoutInflater().inflate(R.layout.item_search_page_state, resultListView, false);
        pageStateView.setOnClickListener(this);
        resultListView.addFooterView(pageStateView, null, false);
        resultListView.setAdapter(searchResultAdapter);
        // Until this is set, scrolling to the end does nothing, because onScrollStateChanged
        // checks activity for null.
        resultListView.activity = this;

        hotTagView.setOnTagClickListener(new SearchHotTagClickListener(this));
        historyTagView.setOnTagClickListener(new SearchHistoryTagClickListener(this));
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key behaves the same as the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });

        // Cached hot searches show at once; the network request below brings fresh ones.
        List<TagListView.Tag> cached = new HotSearchDao().getHotSearches();
        if (cached != null) {
            hotTags.addAll(cached);
            hotTagView.setTags(hotTags);
        }
        refreshHistory();
        defaultWord = getIntent().getParcelableExtra("searchdefault");
        // A default word passed in the intent is used at once; otherwise it is fetched, and
        // SearchDefaultWordCallback receives this activity.
        if (defaultWord != null) {
            refreshDefaultWord();
        } else {
            new SessionDialogHelper().buildRequest((BaseBeen) null).create(SearchApi.class)
                    .getDefaultWord().enqueue(new SearchDefaultWordCallback(this));
        }
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(SearchApi.class)
                .getSearchHotTips().enqueue(new SearchHotTipsCallback(this));
    }

    private void refreshHistory() {
        List<TagListView.Tag> history = new SearchHistoryDao().getTags();
        // A null history is shown as empty, and the history title is hidden whenever there is no
        // history.
        if (history == null)
            history = new ArrayList<TagListView.Tag>();
        historyTagView.setTags(history);
        historyTitle.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 默认搜索词作输入框的提示
     */
    void refreshDefaultWord() {
        // Hint fallback order is the default word, then the default tag's name, then the link
        // title. For example, with an empty word, null tags and the title "A", the hint becomes
        // "A". If all three are empty, the layout's hint stays.
        if (defaultWord == null)
            return;
        String hint = defaultWord.getDefaultWord();
        if (TextUtils.isEmpty(hint) && defaultWord.getDefaultTags() != null)
            hint = defaultWord.getDefaultTags().getName();
        if (TextUtils.isEmpty(hint))
            hint = defaultWord.getDefaultLinkTitle();
        if (!TextUtils.isEmpty(hint))
            searchEdit.setHint(hint);
    }

    /**
     * 第一页结果到了：显示结果列表，收起其余面板
     */
    void refreshResults() {
        homePanel.setVisibility(View.GONE);
        tipListView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // A new first page replaces the old results, so the list jumps back to the top.
        resultListView.setSelection(0);
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * 按一个标签（输入的词、热门词、历史、联想词）搜索：记入历史，取第一页
     */
    static void onDefaultTagClick(SearchBookActiviy activity, TagListView.Tag tag) {
        activity.currentTag = tag;
        new SearchHistoryDao().saveTag(tag);
        activity.refreshHistory();
        // settingText brackets setText so afterTextChanged returns early. Without it, putting the
        // word in the box would fetch suggestions and show the tip list over the results.
        activity.settingText = true;
        activity.searchEdit.setText(tag.getName());
        // Puts the cursor after the word.
        activity.searchEdit.setSelection(activity.searchEdit.getText().length());
        activity.settingText = false;
        activity.homePanel.setVisibility(View.GONE);
        activity.tipListView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        // Every search, including a retry, starts again at page 1.
        activity.requestPage(1);
    }

    private void requestPage(int page) {
        // page is stored before sending, so a failed request still moves the counter forward.
        // currentTag must be set, and both callers make sure it is.
        this.page = page;
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(SearchApi.class)
                .searchBooks(currentTag.getName(), page, currentTag.getType(), currentTag.getId() == null ? "" : currentTag.getId())
                .enqueue(new SearchBookResultCallback(this, page));
    }

    void loadNextPage() {
        // Three guards apply: there is a search, the last page was full, and no load is running.
        // loadingMore is set before sending, so a scroll and a footer tap together make only one
        // request, and only onLoadComplete clears it.
        if (currentTag != null && bookResultAdapter.isHasNextPage() && !resultListView.loadingMore) {
            resultListView.loadingMore = true;
            requestPage(page + 1);
        }
    }

    private void searchTyped() {
        // An empty box searches the hint instead. For example, after refreshDefaultWord sets the
        // hint to "A", pressing search with nothing typed searches "A".
        String word = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(word))
            word = searchEdit.getHint() == null ? "" : searchEdit.getHint().toString();
        // An empty hint, or the layout's generic search_hint text, means there is nothing to
        // search, so a toast is shown.
        if (TextUtils.isEmpty(word) || getString(R.string.search_hint).equals(word)) {
            AppUtil.showToast(R.string.search_empty, false);
            return;
        }
        onDefaultTagClick(this, new TagListView.Tag(word, TagListView.Tag.NORMAL));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 输入时取联想词；清空时回到热门和历史
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text set by onDefaultTagClick ends here, so its results stay visible.
        if (settingText)
            return;
        String word = s.toString().trim();
        // Clearing the box hides suggestions and results and brings back hot tags and history.
        if (TextUtils.isEmpty(word)) {
            tipListView.setVisibility(View.GONE);
            resultListView.setVisibility(View.GONE);
            homePanel.setVisibility(View.VISIBLE);
            return;
        }
        homePanel.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        tipListView.setVisibility(View.VISIBLE);
        SearchTips tips = new SearchTips();
        tips.setSearchContent(word);
        // The callback is given the typed word as a tag, one request for each text change.
        new NetworkRequestSender().sendRequest(new SearchTipsCallback(this, new TagListView.Tag(word)), tips,
                this, "", false, false, false, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_button:
                searchTyped();
                break;
            case R.id.search_history_clear:
                new SearchHistoryDao().clearTags();
                refreshHistory();
                break;
            case R.id.search_error:
                // The error view retries the last tag from page 1; before any search it does
                // nothing.
                if (currentTag != null)
                    onDefaultTagClick(this, currentTag);
                break;
            default:
                // The footer has no id case, so it is matched by reference.
                if (v == pageStateView)
                    loadNextPage();
                break;
        }
    }

    /**
     * 已取到的各页结果，合在搜索结果列表显示的那个 BookResult 里
     */
    static class ResultPages {
        /**
         * The server's page size: only a page this full is taken to have more after it.
         */
        static final int PAGE_SIZE = 10;
        final BookResult result = new BookResult();
        private int lastPageSize = 0;

        void reset(BookResult page) {
            // Books are copied into a new list, so later addAll calls never change the page that
            // was passed in.
            List<BookResult.SearchBookInfo> books = new ArrayList<BookResult.SearchBookInfo>();
            if (page != null && page.getBooks() != null)
                books.addAll(page.getBooks());
            result.setBooks(books);
            lastPageSize = books.size();
        }

        void addAll(BookResult page) {
            // Starts at zero, so a null page or a page with no book list means no next page.
            lastPageSize = 0;
            if (page != null && page.getBooks() != null) {
                if (result.getBooks() == null)
                    result.setBooks(new ArrayList<BookResult.SearchBookInfo>());
                result.getBooks().addAll(page.getBooks());
                lastPageSize = page.getBooks().size();
            }
        }

        boolean isHasNextPage() {
            // For example, 10 books gives true and 7 gives false. A last page of exactly 10
            // therefore leads to one more request.
            return lastPageSize >= PAGE_SIZE;
        }
    }

    /**
     * 搜索结果列表：滚到底自动取下一页
     */
    public static class ResultListView extends ListView implements AbsListView.OnScrollListener {
        SearchBookActiviy activity;
        boolean loadingMore = false;

        public ResultListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOnScrollListener(this);
        }

        void onLoadComplete() {
            loadingMore = false;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes the footer, so this fires when the footer is reached while idle.
            // For example, with 10 books plus the footer the count is 11, and a last visible
            // position of 10 meets 10 and triggers a load.
            if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 && activity != null)
                activity.loadNextPage();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * 结果列表底部：没有结果 / 加载更多 / 没有更多了
     */
    public static class PageStateView extends TextView {

        public PageStateView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void updateState(boolean empty, boolean hasNext) {
            // Empty wins over hasNext, so a search with no results never offers "more".
            if (empty)
                setText(R.string.search_no_result);
            else if (hasNext)
                setText(R.string.getMore);
            else
                setText(R.string.no_more_data);
        }
    }
}
