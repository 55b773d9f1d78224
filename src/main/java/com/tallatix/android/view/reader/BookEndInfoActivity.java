/*
 * Shows the page that follows a book's last chapter. It reads the book name and the end-page data
 * from the launching intent, titles the page, and hooks the back, share, vote and reward buttons.
 * It renders the end-page content and info in a WebView.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.model.BookEndInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 书籍尾页. Extras: bookId, bookName, endInfo (BookEndInfo). The page text is shown in a WebView
 * whose links go through EndInfoWebViewClient; the buttons open comments, votes and the reward
 * page.
 */
public class BookEndInfoActivity extends BaseActivity {

    String bookId;
    String bookName;
    BookEndInfo endInfo;
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_end_info);
        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        endInfo = (BookEndInfo) getIntent().getSerializableExtra("endInfo");
        // A missing extra is replaced by an empty BookEndInfo, so the getter calls below always
        // have an object to run on.
        if (endInfo == null) {
            endInfo = new BookEndInfo();
        }
        ((TextView) findViewById(R.id.book_end_info_title)).setText(TextUtils.isEmpty(endInfo.getBookEndAdTitle()) ? bookName : endInfo.getBookEndAdTitle());
        findViewById(R.id.book_end_info_back).setOnClickListener(new EndInfoBackClickListener(this));
        findViewById(R.id.book_end_info_share).setOnClickListener(new EndInfoShareClickListener(this));
        findViewById(R.id.book_end_info_vote).setOnClickListener(new RecommendVotesClickListener(this));
        TextView reward = (TextView) findViewById(R.id.book_end_info_reward);
        // 只有签约作者可以打赏
        if (endInfo.getCopyRight() && !TextUtils.isEmpty(endInfo.getRewardUrl())) {
            reward.setOnClickListener(new RewardClickListener(this));
        } else {
            reward.setVisibility(android.view.View.GONE);
        }
        webView = (WebView) findViewById(R.id.book_end_info_web);
        // The client is set before loading, so link taps in the end-page HTML go through
        // EndInfoWebViewClient from the first render.
        webView.setWebViewClient(new EndInfoWebViewClient(this));
        // Content comes first and info second, wrapped into one minimal HTML document.
        String html = "<html><body>" + endInfo.getBookEndAdContent() + endInfo.getBookEndAdInfo() + "</body></html>";
        // The HTML is loaded from the string itself with a null base URL, so no page is fetched.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
