/*
 * Draws the ladder of membership levels, one list row per level, each with a connecting line, a
 * progress bar, the level and its required growth value, a claim button and up to three gift
 * items. Each row compares its level with the user's current level to choose colors and bar fill,
 * and the level's status (-1, 0 or 1) sets the card, button and gift styling. Tapping the button
 * starts a claim through RankGrowthClickListener, which uses the adapter's rewarding flag and
 * lastClickTime to block repeat requests; its callback then calls updateGiftStyle and
 * notifyDataSetChanged.
 */
package com.tallatix.android.view.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.RankGrowthResult;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.view.customControls.CustomHorizontalScrollView;
import com.tallatix.lightnovel.R;

/**
 * Description : 等级成长值adapter
 */
public class RankGrowthAdapter extends BaseAdapter {
    /**
     * Set while a claim request is in flight and cleared by its callback; a tap while it is set
     * sends nothing.
     */
    boolean rewarding = false;
    /**
     * Host activity passed to the claim request and to the result dialogs.
     */
    Activity activity;
    /**
     * Time of the last claim tap that passed the 500 ms check; the listeners of all rows share it.
     */
    long lastClickTime;
    private RankGrowthResult growthResult;
    /**
     * Inflates rows from the application context rather than the activity.
     */
    private LayoutInflater inflater = LayoutInflater.from(ApplicationData.instance);
    /**
     * The user's level; rows whose level is lower render as completed.
     */
    private Integer currentLevel;

    public RankGrowthAdapter(Activity activity, RankGrowthResult growthResult, Integer currentLevel) {
        this.activity = activity;
        this.growthResult = growthResult;
        this.currentLevel = currentLevel;
    }

    /**
     * Requires the result to hold a non-null levels list.
     */
    public int getCount() {
        return this.growthResult.getLevels().size();
    }

    public Object getItem(int i) {
        return this.growthResult.getLevels().get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        RankGrowthHolder rankGrowthHolder;
        if (view == null) {
            rankGrowthHolder = new RankGrowthHolder();
            view = this.inflater.inflate(R.layout.rank_growth_adapter, null);
            rankGrowthHolder.lineView = (ImageView) view.findViewById(R.id.adapter_rank_growth_line);
            rankGrowthHolder.orderView = (ImageView) view.findViewById(R.id.adapter_rank_growth_order);
            rankGrowthHolder.progressBar = (ProgressBar) view.findViewById(R.id.adapter_rank_growth_pb);
            rankGrowthHolder.contentAllView = view.findViewById(R.id.adapter_rank_growth_content_all);
            rankGrowthHolder.levelView = (TextView) view.findViewById(R.id.adapter_rank_growth_curLevel);
            rankGrowthHolder.valueView = (TextView) view.findViewById(R.id.adapter_rank_growth_value);
            rankGrowthHolder.stateShadowView = (ImageView) view.findViewById(R.id.adapter_rank_growth_state_shadow);
            rankGrowthHolder.stateIconView = (ImageView) view.findViewById(R.id.adapter_rank_growth_getedorwillget_iv);
            rankGrowthHolder.actionButton = (Button) view.findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
            rankGrowthHolder.contentLayout = (LinearLayout) view.findViewById(R.id.adapter_rank_growth_content);
            rankGrowthHolder.scrollView = (CustomHorizontalScrollView) view.findViewById(R.id.adapter_rank_growth_scrollview);
            rankGrowthHolder.giftTadouView = view.findViewById(R.id.rank_growth_gift_tadou);
            // The three gift views hold children with the same ids, so each icon and text is
            // looked up inside its own gift view, not from the row.
            rankGrowthHolder.giftTadouIcon = (ImageView) rankGrowthHolder.giftTadouView.findViewById(R.id.rank_growth_gift_iv);
            rankGrowthHolder.giftTadouText = (TextView) rankGrowthHolder.giftTadouView.findViewById(R.id.rank_growth_gift_tv);
            rankGrowthHolder.giftPointView = view.findViewById(R.id.rank_growth_gift_point);
            rankGrowthHolder.giftPointIcon = (ImageView) rankGrowthHolder.giftPointView.findViewById(R.id.rank_growth_gift_iv);
            rankGrowthHolder.giftPointText = (TextView) rankGrowthHolder.giftPointView.findViewById(R.id.rank_growth_gift_tv);
            rankGrowthHolder.giftBookView = view.findViewById(R.id.rank_growth_gift_book);
            rankGrowthHolder.giftBookIcon = (ImageView) rankGrowthHolder.giftBookView.findViewById(R.id.rank_growth_gift_iv);
            rankGrowthHolder.giftBookText = (TextView) rankGrowthHolder.giftBookView.findViewById(R.id.rank_growth_gift_tv);
            view.setTag(rankGrowthHolder);
        } else {
            rankGrowthHolder = (RankGrowthHolder) view.getTag();
        }

        RankGrowthResultInfo rankGrowthResultInfo = this.growthResult.getLevels().get(i);
        Integer currentGrowthValue = this.growthResult.getCurrentGrowthValue();
        Integer growthValue = rankGrowthResultInfo.getGrowthValue();
        Integer nextGrowthValue = this.growthResult.getNextGrowthValue();
        // Fraction of the way from this row's required growth value to the next level's, used only
        // where the bar is filled by fraction. It stays 0 when the next value is 0 or the user is
        // already past it; e.g. current 150, this level 100, next 200 gives (150 - 100) / (200 -
        // 100) = 0.5, a bar at 50.
        float f = 0.0f;
        if (!(nextGrowthValue.intValue() == 0 || currentGrowthValue.intValue() > nextGrowthValue.intValue())) {
            f = ((float) (currentGrowthValue.intValue() - growthValue.intValue())) / ((float) (nextGrowthValue.intValue() - growthValue.intValue()));
        }
        // Row 0 is the top of the ladder, so it gets no connecting line; the card visibility and
        // bar height chosen here are set again by the gift check below.
        if (i == 0) {
            rankGrowthHolder.lineView.setVisibility(View.INVISIBLE);
            rankGrowthHolder.contentAllView.setVisibility(View.GONE);
            setProgressHeight(rankGrowthHolder.progressBar, 28.0f);
        } else {
            rankGrowthHolder.lineView.setVisibility(View.VISIBLE);
            rankGrowthHolder.contentAllView.setVisibility(View.VISIBLE);
            setProgressHeight(rankGrowthHolder.progressBar, 110.0f);
        }
        // From here the variable holds this row's level number, not the user's growth value.
        currentGrowthValue = rankGrowthResultInfo.getGrowthLevel();
        // Text starts grey on every bind so a recycled row does not keep the highlight of the
        // current level.
        rankGrowthHolder.levelView.setTextColor(Color.parseColor("#999999"));
        rankGrowthHolder.valueView.setTextColor(Color.parseColor("#999999"));
        rankGrowthHolder.levelView.setText("Lv." + currentGrowthValue);
        rankGrowthHolder.valueView.setText("所需成长值" + rankGrowthResultInfo.getGrowthValue());
        // Levels below the user's are drawn complete: pink line, selected marker and a full bar.
        if (currentGrowthValue.intValue() < this.currentLevel.intValue()) {
            rankGrowthHolder.lineView.setBackgroundColor(Color.parseColor("#fc6f89"));
            rankGrowthHolder.orderView.setSelected(true);
            rankGrowthHolder.progressBar.setProgress(100);
        } else if (currentGrowthValue == this.currentLevel) {
            rankGrowthHolder.levelView.setTextColor(Color.parseColor("#fc6f89"));
            rankGrowthHolder.valueView.setTextColor(Color.parseColor("#fc6f89"));
            rankGrowthHolder.orderView.setSelected(true);
            // The fraction becomes a truncated percent; 0.5 gives 50 and 0.999 gives 99.
            rankGrowthHolder.progressBar.setProgress((int) (100.0f * f));
            rankGrowthHolder.lineView.setBackgroundColor(Color.parseColor("#fc6f89"));
        } else {
            rankGrowthHolder.lineView.setBackgroundColor(Color.parseColor("#b2b2b2"));
            rankGrowthHolder.orderView.setSelected(false);
            rankGrowthHolder.progressBar.setProgress(0);
        }
        // Status is unboxed, so it must not be null; -1, 0 and 1 each pick a style, and any other
        // value leaves the recycled row's previous styling.
        Integer status = rankGrowthResultInfo.getStatus();
        updateStatusStyle(status.intValue(), rankGrowthHolder.contentAllView, rankGrowthHolder.stateIconView, rankGrowthHolder.actionButton);
        // All three gift items are hidden first and shown again only when the level has that gift,
        // so a recycled row never keeps another level's gifts.
        rankGrowthHolder.giftTadouView.setVisibility(View.GONE);
        rankGrowthHolder.giftPointView.setVisibility(View.GONE);
        rankGrowthHolder.giftBookView.setVisibility(View.GONE);
        Integer tadou = rankGrowthResultInfo.getTadou();
        Integer point = rankGrowthResultInfo.getPoint();
        Integer bookZoneId = rankGrowthResultInfo.getBookZoneId();
        updateGiftStyle(status.intValue(), rankGrowthHolder.giftTadouIcon, rankGrowthHolder.giftTadouText, rankGrowthHolder.giftPointIcon, rankGrowthHolder.giftPointText, rankGrowthHolder.giftBookIcon, rankGrowthHolder.giftBookText);
        // A level with no gift at all hides the card and uses the short 28 dp bar; one with any
        // gift shows the card and a 120 dp bar, replacing the height chosen above.
        if (tadou == null && point == null && bookZoneId == null) {
            rankGrowthHolder.contentAllView.setVisibility(View.GONE);
            setProgressHeight(rankGrowthHolder.progressBar, 28.0f);
        } else {
            rankGrowthHolder.contentAllView.setVisibility(View.VISIBLE);
            setProgressHeight(rankGrowthHolder.progressBar, 120.0f);
        }
        if (tadou != null) {
            rankGrowthHolder.giftTadouView.setVisibility(View.VISIBLE);
            rankGrowthHolder.giftTadouIcon.setImageResource(R.drawable.rank_growth_gift_taquan);
            rankGrowthHolder.giftTadouText.setText(tadou + "塔券");
        }
        if (point != null) {
            rankGrowthHolder.giftPointView.setVisibility(View.VISIBLE);
            rankGrowthHolder.giftPointText.setText(point + "积分");
        }
        if (bookZoneId != null) {
            rankGrowthHolder.giftBookView.setVisibility(View.VISIBLE);
            rankGrowthHolder.giftBookText.setText("赠书");
        }
        // A new listener is attached on each bind with this row's level number, info and holder,
        // so a recycled button claims for the level it now shows.
        rankGrowthHolder.actionButton.setOnClickListener(new RankGrowthClickListener(this, currentGrowthValue, rankGrowthResultInfo, rankGrowthHolder));
        return view;
    }

    /**
     * Converts dp to pixels through AppUtil and reassigns the layout params so the new height
     * takes effect.
     */
    private void setProgressHeight(ProgressBar progressBar, float f) {
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.height = AppUtil.dpToPx(f);
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Styles the three gift icons and texts for a status: -1 and 1 select the icons and use dark
     * grey text, 0 leaves them unselected with white text, and other values change nothing. The
     * claim callback also calls it with status 1 right after a successful claim.
     */
    final void updateGiftStyle(int status, ImageView tdIv, TextView tdTv, ImageView ptIv, TextView ptTv, ImageView bkIv, TextView bkTv) {
        int parseColor;
        switch (status) {
            case -1:
                parseColor = Color.parseColor("#666666");
                tdIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                ptIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                bkIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                tdIv.setSelected(true);
                tdTv.setTextColor(parseColor);
                ptIv.setSelected(true);
                ptTv.setTextColor(parseColor);
                bkIv.setSelected(true);
                bkTv.setTextColor(parseColor);
                return;
            case 0:
                parseColor = Color.parseColor("#ffffff");
                tdIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                tdIv.setSelected(false);
                tdTv.setTextColor(parseColor);
                ptIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                ptIv.setSelected(false);
                ptTv.setTextColor(parseColor);
                bkIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                bkIv.setSelected(false);
                bkTv.setTextColor(parseColor);
                return;
            case 1:
                parseColor = Color.parseColor("#666666");
                tdIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                ptIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                bkIv.setBackgroundResource(R.drawable.rank_growth_gift_item_bg);
                tdIv.setSelected(true);
                tdTv.setTextColor(parseColor);
                ptIv.setSelected(true);
                ptTv.setTextColor(parseColor);
                bkIv.setSelected(true);
                bkTv.setTextColor(parseColor);
                return;
            default:
                return;
        }
    }

    /**
     * Sets the card, claim button and state icon for a status: -1 makes the button invisible while
     * keeping its space, 0 selects the card and shows an orange 领取 button, 1 shows a selected 已领取
     * button with white text. Other values change nothing.
     */
    private void updateStatusStyle(int status, View contentView, ImageView stateIconView, Button actionButton) {
        switch (status) {
            case -1:
                contentView.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                contentView.setSelected(false);
                actionButton.setVisibility(View.INVISIBLE);
                stateIconView.setImageResource(R.drawable.adapter_growth_state_bg_no_obtain);
                return;
            case 0:
                contentView.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                contentView.setSelected(true);
                actionButton.setText("领取");
                actionButton.setTextColor(Color.parseColor("#dc7700"));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setSelected(false);
                stateIconView.setImageResource(R.drawable.adapter_growth_state_bg_will_obtain);
                return;
            case 1:
                contentView.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                contentView.setSelected(false);
                actionButton.setText("已领取");
                actionButton.setTextColor(Color.parseColor("#ffffff"));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setSelected(true);
                stateIconView.setImageResource(R.drawable.adapter_growth_state_bg_obtained);
                return;
            default:
                return;
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag; the claim callback also writes to it
     * after a successful claim.
     */
    class RankGrowthHolder {
        View contentAllView;
        LinearLayout contentLayout;
        Button actionButton;
        ImageView giftTadouIcon;
        TextView giftTadouText;
        View giftTadouView;
        ImageView giftPointIcon;
        TextView giftPointText;
        View giftPointView;
        ImageView giftBookIcon;
        TextView giftBookText;
        View giftBookView;
        ImageView lineView;
        TextView levelView;
        ImageView orderView;
        ProgressBar progressBar;
        CustomHorizontalScrollView scrollView;
        ImageView stateIconView;
        ImageView stateShadowView;
        TextView valueView;

        private RankGrowthHolder() {
        }
    }
}
