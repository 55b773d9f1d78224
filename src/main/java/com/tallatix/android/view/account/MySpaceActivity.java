/*
 * Shows the user's own space: avatar, nickname, level with medal count, and the user's comments.
 * onCreate attaches a CommentListFragment in SELF_MODE and then calls loadSpace, which requests
 * getMySpaces through a Retrofit-style call. MySpaceDataCallback receives the data and passes it
 * to bindSpaceData. The error view doubles as the retry button.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.UserSpaceApi;
import com.tallatix.android.model.json.UserSpaceData;
import com.tallatix.android.model.json.UserSpaceMap;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.space.CommentListFragment;
import com.tallatix.lightnovel.R;

/**
 * 我的空间：头像、昵称、等级、勋章和我发表过的评论。
 */
public class MySpaceActivity extends BaseActivity {

    View errorView;
    View loadingView;
    ImageView avatarView;
    TextView nameText;
    TextView levelText;
    /**
     * Not looked up in onCreate, so it stays null; the medal count is shown in levelText instead.
     */
    TextView medalText;
    CommentListFragment commentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_space);
        errorView = findViewById(R.id.my_space_error);
        loadingView = findViewById(R.id.my_space_loading);
        avatarView = (ImageView) findViewById(R.id.my_space_avatar);
        nameText = (TextView) findViewById(R.id.my_space_name);
        levelText = (TextView) findViewById(R.id.my_space_level);
        findViewById(R.id.my_space_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSpace();
            }
        });
        commentFragment = new CommentListFragment();
        commentFragment.setMode(CommentListFragment.SELF_MODE);
        getSupportFragmentManager().beginTransaction().add(R.id.my_space_comments, commentFragment).commit();
        // The fragment transaction runs at once, so the fragment is attached before any response
        // can reach setComments.
        getSupportFragmentManager().executePendingTransactions();
        loadSpace();
    }

    void loadSpace() {
        // Each try, including a retry, hides the error view and shows the loading view. Restoring
        // them is left to the callback.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new SessionDialogHelper().buildRequest(null).create(UserSpaceApi.class).getMySpaces()
                .enqueue(new MySpaceDataCallback(this));
    }

    /** 显示空间的数据 */
    void bindSpaceData(UserSpaceData data) {
        // Null data leaves the screen unchanged.
        if (data == null)
            return;
        UserSpaceMap user = data.getUserMap();
        if (user != null) {
            nameText.setText(user.getNickName());
            // A null level shows as 0, and the medal part is left out when the list is null.
            // Example: level 3 with 2 medals gives "Lv.3  勋章 2 枚"; a null level with null medals
            // gives "Lv.0".
            levelText.setText("Lv." + (user.getGrowUpLev() == null ? 0 : user.getGrowUpLev())
                    + (user.getLstMedals() == null ? "" : "  勋章 " + user.getLstMedals().size() + " 枚"));
            Glide.with(this).load(user.getUserImage()).placeholder(R.drawable.mine_login_icon).into(avatarView);
        }
        // Comments are passed on even when userMap is null.
        commentFragment.setComments(data.getMyCommentList());
    }
}
