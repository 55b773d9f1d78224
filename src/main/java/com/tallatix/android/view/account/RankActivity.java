/*
 * Shows the user's level screen. onCreate wires the back button and a retry error view, then calls
 * loadGrowth. loadGrowth shows the loading view and requests a RankGrowth through AccountManager,
 * with a RankGrowthCallback bound to this activity. setLoadState switches between the loaded and
 * failed states. The growth text, list, adapter and footer fields are package-visible, so other
 * classes in this package can fill them.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.json.RankGrowth;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.RankGrowthAdapter;
import com.tallatix.lightnovel.R;

/**
 * 我的等级：成长值和各级的奖励，达到的等级可以领取奖励。
 */
public class RankActivity extends BaseActivity {

    Integer currentLevel;
    TextView growthValueText;
    ListView rankListView;
    View footerView;
    RankGrowthAdapter rankAdapter;
    View loadingView;
    View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        growthValueText = (TextView) findViewById(R.id.rank_growth_value);
        rankListView = (ListView) findViewById(R.id.rank_list);
        loadingView = findViewById(R.id.rank_loading);
        errorView = findViewById(R.id.rank_error);
        // The footer is inflated once and reused, so removeFooterView in loadGrowth finds the same
        // instance.
        footerView = View.inflate(this, R.layout.rank_list_footer, null);
        findViewById(R.id.rank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGrowth();
            }
        });
        loadGrowth();
    }

    void loadGrowth() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The footer is removed only once an adapter exists, so the list carries no footer while a
        // new load is in progress.
        if (rankAdapter != null)
            rankListView.removeFooterView(footerView);
        new AccountManager().requestBase(new RankGrowthCallback(this), new RankGrowth(), this, null,
                false, false, false, true);
    }

    /** 1：已载入；0：载入失败 */
    void setLoadState(int state) {
        loadingView.setVisibility(View.GONE);
        // Any state other than 1 shows the error view, so 0 and unexpected values both count as
        // failure.
        errorView.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
    }
}
