/*
 * Handles the reply to a red packet claim made by RedpaperOpenClickListener, reaching every view
 * through that listener. A missing or wrong-typed reply, or one without a data block, shows a
 * toast and restores the closed layout. Otherwise the status decides the outcome. Status 1 shows
 * the cover image, amount and type, fades the result view and adds bottom margin to the fl_get
 * view. Statuses 2, 3, -1 and any other value show a toast and restore the closed layout.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;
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
    final RedpaperOpenClickListener redpaperHolder;

    RedpaperPullCallback(RedpaperOpenClickListener holder) {
        this.redpaperHolder = holder;
    }

    @Override
    public Object callBack(Object data) {
        // The instanceof test also rejects null, so any reply that is not a RedpaperPullBean takes
        // the network-failure path.
        if (data == null || !(data instanceof RedpaperPullBean)) {
            AppUtil.showToast("网络异常，请检查网络", false);
            redpaperHolder.openLayout.setVisibility(View.GONE);
            redpaperHolder.closedLayout.setVisibility(View.VISIBLE);
            return null;
        }
        RedpaperPullBean result = (RedpaperPullBean) data;
        RedpaperPullBean.Data pullData = result.getData();
        // With no data block the claim counts as failed, and the closed state comes back.
        if (pullData == null) {
            AppUtil.showToast("领取失败，请重试", false);
            redpaperHolder.openLayout.setVisibility(View.GONE);
            redpaperHolder.closedLayout.setVisibility(View.VISIBLE);
            return null;
        }
        switch (pullData.getStatus()) {
            // Status 1 is the only branch that leaves the closed layout hidden.
            case 1:
                TrackingEvents.trackEvent("reader_luckymoney_success");
                // With no image URL the bundled opened-packet drawable is shown; otherwise a
                // bitmap is loaded from the URL.
                if (redpaperHolder.imageUrl == null) {
                    redpaperHolder.coverImage.setImageResource(R.drawable.redpaper_opened);
                } else {
                    Bitmap bitmap = AppUtil.loadBitmap(redpaperHolder.imageUrl);
                    redpaperHolder.coverImage.setImageBitmap(bitmap);
                }
                redpaperHolder.openLayout.setVisibility(View.GONE);
                redpaperHolder.redpaperDialog.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the received number into text for
                // setText.
                redpaperHolder.numText.setText("" + pullData.getReceive_num());
                redpaperHolder.typeText.setText(pullData.getType());
                // Alpha runs from 1 to 0 over 400 ms, and fillAfter holds the view at zero alpha
                // once the animation ends.
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(400);
                animation.setFillAfter(true);
                redpaperHolder.resultView.startAnimation(animation);
                View goHistoryBtn = redpaperHolder.redpaperDialog.findViewById(R.id.fl_get);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) goHistoryBtn
                        .getLayoutParams();
                // The margin grows from its current value, so each pass through this branch adds
                // another 8 dp.
                layoutParams.bottomMargin += AppUtil.dpToPx(8);
                goHistoryBtn.setLayoutParams(layoutParams);
                break;
            case 2:
                AppUtil.showToast("领取失败，请重试", false);
                redpaperHolder.openLayout.setVisibility(View.GONE);
                redpaperHolder.closedLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                AppUtil.showToast("您已领取过活动红包，不能重复领取", false);
                redpaperHolder.openLayout.setVisibility(View.GONE);
                redpaperHolder.closedLayout.setVisibility(View.VISIBLE);
                break;
            // Here the layouts are restored before the toast, the reverse order of the other
            // failure branches; the end state is the same.
            case -1:
                redpaperHolder.openLayout.setVisibility(View.GONE);
                redpaperHolder.closedLayout.setVisibility(View.VISIBLE);
                AppUtil.showToast("红包已失效", false);
                break;
            default:
                AppUtil.showToast("领取失败，请重试", false);
                redpaperHolder.openLayout.setVisibility(View.GONE);
                redpaperHolder.closedLayout.setVisibility(View.VISIBLE);
                break;
        }
        return null;
    }
}
