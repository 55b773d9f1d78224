/*
 * Handles the reply to a level-reward claim. In every case it clears the adapter's rewarding flag
 * so another claim can be sent, and anything but a RankGrowthTake with code 100 and data shows the
 * failure dialog. On success it shows the gift dialog with the returned name, posts
 * event_tab_my_refresh on the default EventBus, and marks the row as claimed before redrawing the
 * list.
 */
package com.tallatix.android.view.account.adapter;

import android.graphics.Color;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;

class RankGrowthTakeCallback implements CallBackInterface {
    final RankGrowthClickListener clickListener;

    RankGrowthTakeCallback(RankGrowthClickListener rankGrowthClickListener) {
        this.clickListener = rankGrowthClickListener;
    }

    @Override
    public Object callBack(Object obj) {
        // A null reply fails instanceof and takes this branch.
        if (!(obj instanceof RankGrowthTake)) {
            this.clickListener.adapter.rewarding = false;
            AppNavigator.showGiftGetFailedDialog(this.clickListener.adapter.activity);
        } else {
            RankGrowthTake rankGrowthTake = (RankGrowthTake) obj;
            if (rankGrowthTake == null || rankGrowthTake.getCode() != 100 || rankGrowthTake.getData() == null) {
                // Any other code, or 100 without data, is a failure and allows claiming again.
                this.clickListener.adapter.rewarding = false;
                AppNavigator.showGiftGetFailedDialog(this.clickListener.adapter.activity);
            } else {
                this.clickListener.adapter.rewarding = false;
                String name = rankGrowthTake.getData().getName();
                AppNavigator.showGrowthGiftDialog(this.clickListener.adapter.activity, this.clickListener.info, null, name);
                org.greenrobot.eventbus.EventBus.getDefault().post("event_tab_my_refresh");
                this.clickListener.holder.actionButton.setText("已领取");
                this.clickListener.holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                this.clickListener.adapter.updateGiftStyle(1, this.clickListener.holder.giftTadouIcon, this.clickListener.holder.giftTadouText, this.clickListener.holder.giftPointIcon, this.clickListener.holder.giftPointText, this.clickListener.holder.giftBookIcon, this.clickListener.holder.giftBookText);
                // Storing status 1 in the shared info makes the redraw that follows render the row
                // as claimed instead of reverting the direct changes above.
                this.clickListener.info.setStatus(1);
                this.clickListener.adapter.notifyDataSetChanged();
            }
        }
        return null;
    }
}
