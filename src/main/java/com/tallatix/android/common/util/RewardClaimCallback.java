/*
 * Handles the reply to a reward claim sent by RewardClaimListener, and reads and changes that
 * listener's views directly. A TaskGet reply with code 100 and data refreshes the My tab via
 * EventBus, closes the dialog and opens the reward dialog. Every other TaskGet reply replaces the
 * button with a tip. Anything else counts as a network failure, and the button is reset for a
 * retry.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.TaskGet;

import org.greenrobot.eventbus.EventBus;

class RewardClaimCallback implements CallBackInterface {
    final RewardClaimListener owner;

    RewardClaimCallback(RewardClaimListener o) {
        owner = o;
    }

    @Override
    public Object callBack(Object object) {
        // A null or non-TaskGet reply goes to the else branch. That is the only path that clears
        // claiming, so after any TaskGet reply the button stays locked.
        if (object != null && object instanceof TaskGet) {
            TaskGet taskget = (TaskGet) object;
            switch (taskget.getCode()) {
                case 100: {
                    if (taskget.getData() != null) {
                        // Subscribers listening for this string refresh. It is posted before the
                        // dialog closes and the reward dialog opens.
                        EventBus.getDefault().post("event_tab_my_refresh");
                        owner.dialog.dismiss();
                        TaskGet.Data data = taskget.getData();
                        // The title wraps rewardName in 恭喜获得“…”奖励 ("congratulations on the …
                        // reward"), next to the three amounts from the data.
                        AppNavigator.showTaskRewardDialog(owner.activity, data.getTadou(),
                                data.getScore(), data.getGrowth(), "恭喜获得“" + owner.rewardName + "”奖励");
                    } else {
                        // With code 100 but no data, the button is hidden and a tip says the
                        // reward can be claimed later from the My Tasks page.
                        owner.buttonView.setVisibility(View.GONE);
                        owner.tipView.setVisibility(View.VISIBLE);
                        owner.tipText.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                    }
                    break;
                }
                // Code 105 shows the already-claimed tip ("you already claimed it"). Every other
                // code falls to default and shows the claim-later tip.
                case 105:
                    owner.buttonView.setVisibility(View.GONE);
                    owner.tipView.setVisibility(View.VISIBLE);
                    owner.tipText.setText("您已经领取过了，不要贪心哦！");
                    break;
                default:
                    owner.buttonView.setVisibility(View.GONE);
                    owner.tipView.setVisibility(View.VISIBLE);
                    owner.tipText.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                    break;
            }
        } else {
            // This unlocks the button and restores its "claim task reward" label, so the next tap
            // sends a new request. The toast asks the user to connect and retry.
            owner.claiming = false;
            owner.statusText.setText("领取任务奖励");
            owner.progressBar.setVisibility(View.GONE);
            AppUtil.showToast("网络异常，请连接网络后重试", false);
        }
        return null;
    }
}
