/*
 * Shows the user's credit balance and a paged list of credit records, and opens the credits mall.
 * onCreate wires the pull-to-refresh list, the back, mall and error buttons, then starts two
 * separate requests: loadDetail for the summary and loadList for one page of records.
 * CreditsDetailCallback and CreditsListCallback receive the results and work through the shared
 * fields (page, isLastPage, records, the three state views). The mall button asks the server for a
 * mall address, and openUrl later starts CreditsDuiBaActivity with that address.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.json.CreditsDetail;
import com.tallatix.android.model.json.CreditsList;
import com.tallatix.android.model.json.CreditsUrl;
import com.tallatix.android.model.json.result.CreditsListResultInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.CreditsDetailAdapter;
import com.tallatix.android.view.browser.customControls.BrowserControlListener;
import com.tallatix.android.view.listPage.customControls.TDListView;
import com.tallatix.lightnovel.R;

import java.util.List;

/**
 * 我的积分：可用和即将过期的积分、积分明细（分页），右上角进积分商城。
 */
public class CreditsActivity extends BaseActivity {

    TextView usableScoreText;
    TextView expiringScoreText;
    TextView expiringDateText;
    /**
     * Page sent with the next list request. Only onRefresh writes it here, setting it back to 1,
     * so moving to the next page is left to the list callback.
     */
    int page = 1;
    /**
     * Starts true and is set to true again before every list request, so load-more does nothing
     * until a response marks that more pages exist.
     */
    boolean isLastPage = true;
    /**
     * Records gathered so far. Set to null on refresh, which marks that the next list response
     * begins a new list instead of adding to the old one.
     */
    List<CreditsListResultInfo> records;
    CreditsDetailAdapter adapter;
    View loadingView;
    View errorView;
    View contentView;
    TDListView refreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        usableScoreText = (TextView) findViewById(R.id.credits_usable);
        expiringScoreText = (TextView) findViewById(R.id.credits_expiring);
        expiringDateText = (TextView) findViewById(R.id.credits_expiring_date);
        loadingView = findViewById(R.id.credits_loading);
        errorView = findViewById(R.id.credits_error);
        contentView = findViewById(R.id.credits_content);
        refreshListView = (TDListView) findViewById(R.id.credits_list);
        refreshListView.setLoadMoreListener(new BrowserControlListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the summary as well as the list. page and records must be reset
                // before loadList runs, because loadList reads page at once and the callback
                // decides between replacing and appending by looking at records.
                loadDetail(false);
                page = 1;
                records = null;
                loadList();
            }

            @Override
            public void onLoadMore() {
                // While isLastPage is true, or a request is still pending (loadList sets it to
                // true), pulling up only ends the list's loading state and sends no request.
                if (isLastPage)
                    refreshListView.completeRefresh();
                else
                    loadList();
            }
        });
        findViewById(R.id.credits_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.credits_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the mall address with a visible "加载中..." dialog. CreditsUrlCallback
                // handles the response.
                new AccountManager().requestBase(new CreditsUrlCallback(CreditsActivity.this), new CreditsUrl(),
                        CreditsActivity.this, "加载中...", true, true, false, true);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error view for the loading view, then repeats both first-load
                // requests. It does not reset page or records.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadDetail(false);
                loadList();
            }
        });
        loadDetail(false);
        loadList();
    }

    /** 取积分概况；showRefresh 时取回后让"我的"页也刷新 */
    void loadDetail(boolean showRefresh) {
        // Unlike the mall request, sends no dialog text and passes false for the display flags, so
        // the load happens in the background behind loadingView.
        new AccountManager().requestBase(new CreditsDetailCallback(this, showRefresh), new CreditsDetail(), this,
                null, false, false, false, true);
    }

    /** 取第 page 页的积分明细 */
    void loadList() {
        // Reset before the request goes out, so a load-more gesture during the request cannot
        // start a second request for the same page.
        isLastPage = true;
        CreditsList list = new CreditsList();
        list.setPage(page);
        new AccountManager().requestBase(new CreditsListCallback(this), list, this, null, false, false, false, true);
    }

    /** 在积分商城里打开 */
    @Override
    public void openUrl(String url) {
        // The static listener must be set before startActivity: the new page reads
        // CreditsDuiBaActivity.creditsListener for its JS events, and the last assignment wins if
        // several pages set it.
        CreditsDuiBaActivity.creditsListener = new CreditsWebViewCallback(this);
        Intent intent = new Intent(this, CreditsDuiBaActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
