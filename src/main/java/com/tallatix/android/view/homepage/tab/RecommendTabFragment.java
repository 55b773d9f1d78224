/*
 * Hosts the discovery tab. init adds a FavoriteView under the root layout, wires the toolbar,
 * title and check-in clicks, and requests the default search word, which SearchWordCallback writes
 * back into defaultSearchWord and searchTitleView. Show, hide, refresh, scroll and destroy calls
 * are passed to the FavoriteView, each guarded because it exists only after init. A quick second
 * tap on the toolbar scrolls to the top, and an EventBus string event triggers a refresh.
 */
package com.tallatix.android.view.homepage.tab;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.SearchApi;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.SreachDefaultWord;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.bookstore.BookStoreTab;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.homepage.views.FavoriteView;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发现（推荐）页
 */
@NBSInstrumented
public class RecommendTabFragment extends BaseTabFragment implements View.OnClickListener{

    private static final String TAG = "tadu:FragmentTabRecommend";

    private FavoriteView favoriteView;

    /**
     * Time of the previous toolbar click in milliseconds, used to detect a quick second tap.
     */
    private long lastToolbarClickTime;
    /**
     * Package-private so SearchWordCallback can fill these. defaultSearchWord stays null until
     * that request succeeds.
     */
    SreachDefaultWord defaultSearchWord;
    TextView searchTitleView;
    LinearLayout toolbar;

    public static Fragment newInstance() {
        return new RecommendTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_recommend, container, false);
    }

    @Override
    public void onShow() {
        // favoriteView is created in init, so a show before init does nothing.
        if (favoriteView != null) {
            favoriteView.onShow();
        }
    }

    @Override
    public void onHide() {
        if (favoriteView != null) {
            favoriteView.onHide();
        }
    }

    @Override
    public void init() {
        ViewGroup rootLayout = (ViewGroup) findView(R.id.recommend_web_root);
        ImageView signInView = (ImageView) findView(R.id.sign_in);
        searchTitleView = (TextView) findView(R.id.discover_title);
        toolbar = (LinearLayout) findView(R.id.toolbar);

        // The FavoriteView is built in code and added under recommend_web_root. It is shown here
        // directly, since an onShow call made before init would have skipped it.
        favoriteView = new FavoriteView(getActivity(), BookStoreTab.首页);
        rootLayout.addView(favoriteView.getView());
        signInView.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        searchTitleView.setOnClickListener(this);
        favoriteView.onShow();

        // On SDK 19 and above the toolbar gets a 50 dp height and a top margin equal to the status
        // bar height, so it sits below the status bar. Below 19, the layout's own parameters stay.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    AppUtil.dpToPx(50f));
            param.setMargins(0, AppUtil.getStatusBarHeight(getActivity()), 0, 0);
            toolbar.setLayoutParams(param);
        }

        loadSearchWord();
    }

    public void setToolbarBackground(int resid) {
        toolbar.setBackgroundResource(resid);
    }

    @Override
    public void refresh() {
        // The guard keeps refresh and scrollToTop from reaching favoriteView before the view is
        // built.
        if (isViewCreated()) {
            favoriteView.refresh();
        }
    }

    @Override
    public void scrollToTop() {
        if (isViewCreated()) {
            favoriteView.scrollToTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // favoriteView is null if the view was never created.
        if (favoriteView != null) {
            favoriteView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.toolbar:
                long time = System.currentTimeMillis();
                // A second click within 300 ms scrolls to the top. Example: clicks at 1000 and
                // 1250 ms differ by 250, so the list scrolls. The time is saved on every click, so
                // a third click at 1500 ms scrolls again, while the very first click compares
                // against 0 and never qualifies.
                if (time - lastToolbarClickTime < 300) {
                    scrollToTop();
                }
                lastToolbarClickTime = time;
                break;
            case R.id.discover_title:
                TrackingEvents.trackEvent("bookstore_search");
                Intent intent = new Intent(activity, SearchBookActiviy.class);
                // defaultSearchWord may still be null here if the search word request has not
                // succeeded.
                intent.putExtra("searchdefault", defaultSearchWord);
                startActivity(intent);
                break;
            case R.id.sign_in:
                TrackingEvents.trackEvent("Bookstore_signin");
                Intent signInIntent = new Intent(activity, CheckInActivity.class);
                activity.startActivity(signInIntent);
                activity.overridePendingTransition(R.anim.anim_checkin_activity_show, 0);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only the recommend refresh event is handled; any other string is ignored.
        if (TextUtils.equals("event_tab_recommend_refresh", event)) {
            refresh();
            AppUtil.log(TAG, event);
        }
    }

    /**
     * Called once from init. The reply is handled later in SearchWordCallback, and a failed
     * request changes nothing.
     */
    public void loadSearchWord(){
        (new SessionDialogHelper()).buildRequest((BaseBeen) null)
                .create(SearchApi.class).getDefaultWord().enqueue(new SearchWordCallback(this));
    }

}
