/*
 * Loads and shows the personal space page. onCreate wires the views, attaches a
 * CommentListFragment in SELF_MODE and calls loadSpace. loadSpace shows the loading view and sends
 * a UserSpace request through AccountManager, with a UserSpaceCallback bound to this activity.
 * setLoadState and showUserSpace are the two calls that report the result. The first swaps the
 * loading view for the error view or hides both. The second fills the name, level, avatar and
 * comment list. Tapping the error view runs loadSpace again.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.model.json.UserSpace;
import com.tallatix.android.model.json.UserSpaceData;
import com.tallatix.android.model.json.UserSpaceMap;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.space.CommentListFragment;
import com.tallatix.lightnovel.R;

/**
 * 个人空间（旧接口 /ci/userinfo/mySpace）：头像、昵称、等级和评论。
 */
public class UserSpaceActivity extends BaseActivity {

    ImageView avatarView;
    UserSpaceData userSpaceData;
    View loadingView;
    View errorView;
    TextView nameText;
    TextView levelText;
    CommentListFragment commentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space);
        avatarView = (ImageView) findViewById(R.id.user_space_avatar);
        loadingView = findViewById(R.id.user_space_loading);
        errorView = findViewById(R.id.user_space_error);
        nameText = (TextView) findViewById(R.id.user_space_name);
        levelText = (TextView) findViewById(R.id.user_space_level);
        findViewById(R.id.user_space_back).setOnClickListener(new View.OnClickListener() {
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
        // The fragment is added and executePendingTransactions runs right away, so it is attached
        // before loadSpace starts. Without that, a fast reply could reach setComments on a
        // fragment that is not yet in place.
        commentFragment = new CommentListFragment();
        commentFragment.setMode(CommentListFragment.SELF_MODE);
        getSupportFragmentManager().beginTransaction().add(R.id.user_space_comments, commentFragment).commit();
        getSupportFragmentManager().executePendingTransactions();
        loadSpace();
    }

    void loadSpace() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        new AccountManager().requestBase(new UserSpaceCallback(this), new UserSpace(), this, null,
                false, false, false, true);
    }

    /** 1：已载入；0：载入失败 */
    void setLoadState(int state) {
        loadingView.setVisibility(View.GONE);
        // Any state other than 1 counts as a failure and shows the error view, which doubles as
        // the retry button.
        errorView.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
    }

    void showUserSpace(UserSpaceData data) {
        UserSpaceMap user = data.getUserMap();
        if (user != null) {
            nameText.setText(user.getNickName());
            // A null level shows as "Lv.0"; a level of 3 shows as "Lv.3".
            levelText.setText("Lv." + (user.getGrowUpLev() == null ? 0 : user.getGrowUpLev()));
            Glide.with(this).load(user.getUserImage()).asBitmap().into(new AvatarBitmapTarget(this));
        }
        // The comment list is set even when the user map is null, so comments still appear without
        // a profile block.
        commentFragment.setComments(data.getMyCommentList());
    }
}
