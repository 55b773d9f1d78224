/*
 * Handles the reply to a red packet pull started by RedpaperOpenClickListener and updates that
 * listener's views. Status 1 shows the received number and type, fades out animTarget and adds 8
 * dp to the fl_get container's bottom margin; statuses 2, 3, -1 and any other value show a toast
 * and bring the closed view back. A null reply or one of another type gets a network-error toast,
 * and callBack always returns null.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.result.RedpaperPullBean;
import com.tallatix.lightnovel.R;

class RedpaperPullCallback implements CallBackInterface {
    final RedpaperOpenClickListener owner;

    RedpaperPullCallback(RedpaperOpenClickListener click) {
        this.owner = click;
    }

    @Override
    public Object callBack(Object object) {
        // instanceof is false for null, so both a missing reply and a reply of another type reach
        // the network-error branch.
        if (object != null && object instanceof RedpaperPullBean) {
            RedpaperPullBean rpPullBean = (RedpaperPullBean) object;
            RedpaperPullBean.Data data = rpPullBean.getData();
            // When the bean carries no data, no branch runs and openedView stays visible.
            if (data != null) {
                switch (data.getStatus()) {
                    case 1:
                        TrackingEvents.trackEvent("reader_luckymoney_success");
                        if (owner.packetId != null) {
                            owner.coverImage.setImageBitmap(AppUtil.loadBitmap(owner.packetId));
                        } else {
                            owner.coverImage.setImageResource(R.drawable.redpaper_opened);
                        }
                        owner.openedView.setVisibility(View.GONE);
                        owner.dialog.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
                        // Joining with "" yields a String, so setText takes the value as text
                        // rather than as a resource id if it is an int.
                        owner.numberText.setText("" + data.getReceive_num());
                        owner.typeText.setText(data.getType());

                        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(400);
                        // setFillAfter keeps animTarget at alpha 0 after the 400 ms fade instead
                        // of letting it spring back.
                        alphaAnimation.setFillAfter(true);
                        owner.animTarget.startAnimation(alphaAnimation);

                        View container = owner.dialog.findViewById(R.id.fl_get);
                        // The cast requires the container's layout params to be
                        // MarginLayoutParams, or it throws.
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                        // The margin is added to, so each success raises it by another 8 dp,
                        // converted to pixels by AppUtil.dpToPx.
                        lp.bottomMargin += AppUtil.dpToPx(8.0f);
                        container.setLayoutParams(lp);
                        break;

                    // Each failure status hides the opened view and restores the closed one so the
                    // packet can be tapped again.
                    case 2:
                        AppUtil.showToast("领取失败，请重试", false);
                        owner.openedView.setVisibility(View.GONE);
                        owner.closedView.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        // Status 3 gets its own message saying the packet was already claimed and
                        // cannot be claimed twice.
                        AppUtil.showToast("您已领取过活动红包，不能重复领取", false);
                        owner.openedView.setVisibility(View.GONE);
                        owner.closedView.setVisibility(View.VISIBLE);
                        break;

                    case -1:
                        // Status -1 gets a message that the packet is no longer valid.
                        AppUtil.showToast("红包已失效", false);
                        owner.openedView.setVisibility(View.GONE);
                        owner.closedView.setVisibility(View.VISIBLE);
                        break;

                    // Any other status falls back to the same retry message as status 2.
                    default:
                        AppUtil.showToast("领取失败，请重试", false);
                        owner.openedView.setVisibility(View.GONE);
                        owner.closedView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            AppUtil.showToast("网络异常，请检查网络", false);
            owner.openedView.setVisibility(View.GONE);
            owner.closedView.setVisibility(View.VISIBLE);
        }
        return null;
    }
}
