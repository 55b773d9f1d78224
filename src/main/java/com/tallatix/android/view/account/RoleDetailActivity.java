/*
 * Shows one role picture, looked up by the id passed under the extra key roleId. refreshRoleData
 * hides the error view and enqueues getRoleDetail with a RoleDetailPicCallback bound to this
 * activity. showRolePic fills the name, source, intro, like text and large image. Tapping the like
 * text sends likeRolePic with a RoleDetailCallback, but only while rolePic holds a picture that is
 * not yet liked.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.RoleApi;
import com.tallatix.android.model.json.RoleDetailData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 角色图详情：大图、名字、出处和简介，可以点赞（点过的不能再点）。
 */
public class RoleDetailActivity extends BaseActivity {

    boolean isLoading;
    View loadingView;
    View errorView;
    RoleDetailData rolePic;
    String roleId;
    ImageView imageView;
    TextView nameText;
    TextView bookText;
    TextView introText;
    TextView zanText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_detail);
        roleId = getIntent().getStringExtra("roleId");
        loadingView = findViewById(R.id.role_detail_loading);
        errorView = findViewById(R.id.role_detail_error);
        imageView = (ImageView) findViewById(R.id.role_detail_image);
        nameText = (TextView) findViewById(R.id.role_detail_name);
        bookText = (TextView) findViewById(R.id.role_detail_book);
        introText = (TextView) findViewById(R.id.role_detail_intro);
        zanText = (TextView) findViewById(R.id.role_detail_zan);
        findViewById(R.id.role_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the error view repeats the detail request.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRoleData();
            }
        });
        zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends nothing until rolePic is set, so taps before the details arrive are
                // ignored. A picture already marked as liked is not liked again from here.
                if (rolePic != null && !rolePic.isZan())
                    new SessionDialogHelper().buildRequest(null).create(RoleApi.class).likeRolePic(roleId)
                            .enqueue(new RoleDetailCallback(RoleDetailActivity.this));
            }
        });
        refreshRoleData();
    }

    /** 重新取角色图详情 */
    void refreshRoleData() {
        isLoading = true;
        errorView.setVisibility(View.GONE);
        new SessionDialogHelper().buildRequest(null).create(RoleApi.class).getRoleDetail(roleId)
                .enqueue(new RoleDetailPicCallback(this));
    }

    void showRolePic(RoleDetailData role) {
        // A null result leaves the previous contents on screen.
        if (role == null)
            return;
        nameText.setText(role.getRoleName());
        bookText.setText(role.getTitle());
        introText.setText(role.getIntro());
        // The like text shows both the state and the count; for example, a liked picture with 12
        // likes reads "已赞 12" and an unliked one reads "赞 12".
        zanText.setText((role.isZan() ? "已赞 " : "赞 ") + role.getZanCount());
        Glide.with(this).load(role.getOriginalImageView()).placeholder(R.drawable.default_book_cover).into(imageView);
    }
}
