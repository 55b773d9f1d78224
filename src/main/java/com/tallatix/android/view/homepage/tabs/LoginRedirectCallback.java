/*
 * Handles the result of the account sync that starts on an upgrade: a false result opens the login
 * screen with a custom transition. The result must be a non-null Boolean, or the cast or unboxing
 * throws.
 */
package com.tallatix.android.view.homepage.tabs;

import android.content.Intent;

import com.tallatix.android.common.task.ResultCallback;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.lightnovel.R;

class LoginRedirectCallback implements ResultCallback {
    final HomeTabManager owner;
    LoginRedirectCallback(HomeTabManager owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(Object result) {
        if(!(Boolean)result) {
            owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
            owner.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
        }
    }

}
