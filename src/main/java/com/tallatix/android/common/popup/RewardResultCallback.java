/*
 * Applies the level-up reward reply to LevelUpRewardClickListener's views. A RankGrowthTake with
 * code 100 and data opens the growth reward dialog, closes the level-up dialog and stores the
 * level in the cached user info. Code 100 without data, or any other code, replaces the claim area
 * with a message pointing to the level page. Any other reply resets the button and shows a network
 * error toast so the user can tap again.
 */
package com.tallatix.android.common.popup;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.result.UserInfoResult;

import java.util.List;

class RewardResultCallback implements CallBackInterface {
    final LevelUpRewardClickListener rewardListener;

    RewardResultCallback(LevelUpRewardClickListener listener) {
        this.rewardListener =  listener;
    }

    @Override
    public Object callBack(Object msg) {
        if (msg != null && msg instanceof RankGrowthTake) {
            RankGrowthTake result = (RankGrowthTake) msg;
            int status = result.getCode();
            switch (status) {
                case 100:
                    // A code-100 reply that carries no data is shown the same way as a failure.
                    if (result.getData() == null) {
                        rewardListener.rewardLayout.setVisibility(View.GONE);
                        rewardListener.failView.setVisibility(View.VISIBLE);
                        rewardListener.levelMsgView.setText("别着急，奖励可在“个人中心-我的等级”页面中领取哦！");
                    } else {
                        List<BookInfo> item = result.getData().getBooks();
                        String content = result.getData().getName();
                        Activity activtiy = (Activity) rewardListener.owner.context;
                        // The reward dialog gets the books, name, tadou and score from the reply,
                        // plus the level this listener was built with.
                        AppNavigator.showGrowthRewardDialog(activtiy, item, content, result.getData().getTadou(), result.getData().getScore(), rewardListener.level);
                        rewardListener.owner.dialog.dismiss();
                        // Setting the field to null makes LevelUpCloseListener and
                        // LevelUpDialog.dismiss() skip this dialog from now on.
                        rewardListener.owner.dialog = null;
                        // Reads the cached user info from the data files directory; if there is
                        // none, the level update is skipped.
                        UserInfoResult user = (UserInfoResult) FileUtil.readObject(AppConstants.DATA_FILES_DIR,
                                "UserInfoLayout_USER_INFO", UserInfoResult.class);
                        if (user != null) {
                            // Stores the popup's data string as the growth level. For example, "5"
                            // becomes 5, the same value show() parsed.
                            user.userMap.growUpLev = Integer.valueOf(rewardListener.owner.data);
                            FileUtil.saveObject(user, AppConstants.DATA_FILES_DIR,
                                    "UserInfoLayout_USER_INFO");
                        }
                    }
                    break;
                // Every code other than 100 takes this path and leaves rewardRequested set, so the
                // button stays inactive.
                default:
                    rewardListener.rewardLayout.setVisibility(View.GONE);
                    rewardListener.failView.setVisibility(View.VISIBLE);
                    rewardListener.levelMsgView.setText("别着急，奖励可在“个人中心-我的等级”页面中领取哦！");
                    break;
            }
        } else {
            // This branch covers a null reply or a reply of another type. It is the only place
            // that clears rewardRequested, so only here can the button be tapped again.
            rewardListener.progressView.setVisibility(View.GONE);
            rewardListener.contentView.setText("领取等级奖励");
            AppUtil.showToast("网络异常，请连接网络后重试", false);
            rewardListener.rewardRequested = false;
        }
        return null;
    }
}
