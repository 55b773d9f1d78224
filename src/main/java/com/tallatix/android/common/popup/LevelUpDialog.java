/*
 * Shows the level-up reward dialog for a level passed as a numeric string in data. show() parses
 * the level, creates the AccountManager used for the reward request, and fills in the level label.
 * It hands the dialog's status views to LevelUpRewardClickListener, whose reply
 * RewardResultCallback applies. LevelUpCloseListener and LevelUpDismissListener handle closing.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

public class LevelUpDialog extends ListenerRegistry.BasePopup<String> {
    BaseDialog dialog;
    AccountManager rewardTask;

    public LevelUpDialog(Context context, String data) {
        super(context, data, DialogCodes.LEVEL_UP);
    }

    @Override
    public void show() {
        // data must be a decimal integer string. For example, "5" shows "Lv.5"; any other value
        // makes Integer.valueOf throw NumberFormatException before any view is built.
        final int level = Integer.valueOf(data);
        // A new instance is created on each show(). The reward click listener sends its request
        // through this field, and dismiss() calls dismissDialog on it.
        rewardTask = new AccountManager();
        TrackingEvents.trackEvent("Levelup_Dialog");
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_levelup, null);
        dialog = new BaseDialog(context);
        dialog.setCustomView(layout);

        TextView okText = (TextView) layout.findViewById(R.id.tv_dialog_levelup_mylevel);
        okText.setText("Lv." + data);

        final View item2 = layout.findViewById(R.id.tv_getfaile);
        final View item3 = layout.findViewById(R.id.rl_get);
        final View item4 = layout.findViewById(R.id.progress);
        final TextView item5 = (TextView) layout
                .findViewById(R.id.tv_content);
        TextView item6 = (TextView) layout.findViewById(R.id.level_msg);
        layout.findViewById(R.id.cancel).setOnClickListener(new LevelUpCloseListener(this));
        layout.findViewById(R.id.bt_get).setOnClickListener(new LevelUpRewardClickListener(this, item4, item5, level, item3, item2, item6));

        dialog.setOnDismissListener(new LevelUpDismissListener(this));
        if (dialog.getWindow() != null)
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // rewardTask is still null if show() never ran.
        if (rewardTask != null)
            rewardTask.dismissDialog();
        if (dialog != null)
            dialog.dismiss();
    }
}
