/*
 * Shows another user's space for the user id passed in the launching intent. onCreate wires the
 * views, attaches a CommentListFragment in other-user mode and then calls loadSpace. loadSpace
 * shows the loading view and enqueues the getOtherSpace request with an OtherSpaceDataCallback
 * that holds this activity. bindSpaceData fills the header, rebuilds one row per recently read
 * book and hands the comment list to the fragment. Tapping the error view runs loadSpace again.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.UserSpaceApi;
import com.tallatix.android.model.json.OtherUserLateRead;
import com.tallatix.android.model.json.OtherUserSpaceData;
import com.tallatix.android.model.json.UserSpaceMap;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.space.CommentListFragment;
import com.tallatix.lightnovel.R;

/**
 * 他人的空间：头像、昵称、等级、最近在读和 Ta 的评论。
 */
public class OtherSpaceActivity extends BaseActivity {
    /**
     * Intent extra key for the viewed user's id; the same key is reused when forwarding to
     * OtherLateReadActivity.
     */
    public static final String EXTRA_USER_ID = "userId";

    View errorView;
    View loadingView;
    String userId;
    ImageView avatarView;
    TextView nameText;
    TextView levelText;
    LinearLayout bookLayout;
    CommentListFragment commentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_space);
        // May be null if the launcher left the extra out; it is passed on unchanged to the request
        // and to the more-books screen.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        errorView = findViewById(R.id.other_space_error);
        loadingView = findViewById(R.id.other_space_loading);
        avatarView = (ImageView) findViewById(R.id.other_space_avatar);
        nameText = (TextView) findViewById(R.id.other_space_name);
        levelText = (TextView) findViewById(R.id.other_space_level);
        bookLayout = (LinearLayout) findViewById(R.id.other_space_books);
        findViewById(R.id.other_space_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.other_space_books_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherSpaceActivity.this, OtherLateReadActivity.class);
                // Forwards the same user id, so the full recently-read list belongs to the user
                // shown here.
                intent.putExtra(EXTRA_USER_ID, userId);
                startActivity(intent);
            }
        });
        // Tapping the error view retries the whole space request.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSpace();
            }
        });
        commentFragment = new CommentListFragment();
        commentFragment.setMode(CommentListFragment.OTHER_MODE);
        getSupportFragmentManager().beginTransaction().add(R.id.other_space_comments, commentFragment).commit();
        // Runs the add at once, so the fragment is attached before loadSpace runs and therefore
        // before any bindSpaceData call reaches setComments.
        getSupportFragmentManager().executePendingTransactions();
        loadSpace();
    }

    /**
     * Hides the error view and shows the loading view before each request, so a retry starts from
     * the loading state. Nothing in this class hides the loading view again.
     */
    void loadSpace() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new SessionDialogHelper().buildRequest(null).create(UserSpaceApi.class).getOtherSpace(userId)
                .enqueue(new OtherSpaceDataCallback(this));
    }

    /** 显示空间的数据，最近在读每本一行 */
    void bindSpaceData(OtherUserSpaceData data) {
        // A null response leaves every view as it was, including the comments.
        if (data == null)
            return;
        UserSpaceMap user = data.getUserMap();
        if (user != null) {
            nameText.setText(user.getNickName());
            // A missing level shows as Lv.0; for example, null gives "Lv.0" and 5 gives "Lv.5".
            levelText.setText("Lv." + (user.getGrowUpLev() == null ? 0 : user.getGrowUpLev()));
            Glide.with(this).load(user.getUserImage()).placeholder(R.drawable.mine_login_icon).into(avatarView);
        }
        // Old rows are cleared first so that a reload after a retry does not append a second copy
        // of the list.
        bookLayout.removeAllViews();
        if (data.getBooks() != null) {
            for (OtherUserLateRead book : data.getBooks()) {
                View row = View.inflate(this, R.layout.other_late_read_adapter, null);
                ((TextView) row.findViewById(R.id.late_read_adapter_name)).setText(book.getTitle());
                ((TextView) row.findViewById(R.id.late_read_adapter_author)).setText(book.getAuthors());
                ((TextView) row.findViewById(R.id.late_read_adapter_content)).setText(book.getIntro());
                ((TextView) row.findViewById(R.id.late_read_adapter_max_page)).setText(book.getNewPartTitle());
                Glide.with(this).load(book.getCoverImage()).placeholder(R.drawable.default_book_cover)
                        .into((ImageView) row.findViewById(R.id.late_read_adapter_icon));
                // Each row gets its own listener holding its book, so a tap carries the title that
                // was chosen.
                row.setOnClickListener(new LateReadClickListener(this, book));
                bookLayout.addView(row);
            }
        }
        // Called even when the user map or the book list is missing, and passes the comment list
        // exactly as returned.
        commentFragment.setComments(data.getMyCommentList());
    }
}
