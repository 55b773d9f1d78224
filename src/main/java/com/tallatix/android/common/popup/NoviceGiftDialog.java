/*
 * Shows the new-user gift dialog for a CheckInGiftResult. show() fills in or hides the taquan row
 * and its expiry note depending on whether the taquan amount is zero, and does the same for the
 * growth row. It then wires the get-gift button, the close icon and the dismissal to their
 * listeners. After the dialog is shown, it saves the gift through NewUserGiftHelper with false.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

public class NoviceGiftDialog extends ListenerRegistry.BasePopup<CheckInGiftResult> {
    BaseDialog dialog;

    public NoviceGiftDialog(Context context, CheckInGiftResult data) {
        super(context, data, DialogCodes.NOVICE_GIFT);
    }

    @Override
    public void show() {
        CheckInGiftResult data = getData();
        dialog = new BaseDialog(context, R.style.TANUNCStyle);
        // The back key does not close this dialog; the get-gift and close buttons cancel it
        // instead.
        dialog.setCancelable(false);
        TrackingEvents.trackEvent("WelcomeBag_Dialog");
        View view = View.inflate(context, R.layout.dialog_novice_gift, null);
        LinearLayout taquan = (LinearLayout) view.findViewById(R.id.novice_taquan);
        TextView expirationDay = (TextView) view.findViewById(R.id.novice_expiration);
        // At zero, only the row's first child and the expiry note are hidden; the row itself keeps
        // its visibility.
        if (data.getTaquan() == 0) {
            taquan.getChildAt(0).setVisibility(View.GONE);
            expirationDay.setVisibility(View.GONE);
        } else {
            taquan.setVisibility(View.VISIBLE);
            TextView taquanNum = (TextView) view.findViewById(R.id.novice_taquanNum);
            // For example, taquan 3 and expire 7 show 3 with its unit and an expiry note that
            // names 7 days.
            taquanNum.setText(data.getTaquan() + "塔券");
            expirationDay.setVisibility(View.VISIBLE);
            expirationDay.setText("塔券有效期" + data.getExpire() + "天，请尽快使用");
        }

        LinearLayout growLayout = (LinearLayout) view.findViewById(R.id.novice_growth);
        // Unlike the taquan row, the whole growth row is hidden when growth is zero.
        if (data.getGrowth() == 0) {
            growLayout.setVisibility(View.GONE);
        } else {
            growLayout.setVisibility(View.VISIBLE);
            TextView growNum = (TextView) view.findViewById(R.id.novice_growthNum);
            growNum.setText(data.getGrowth() + "成长值");
        }
        Button geGift = (Button) view.findViewById(R.id.novice_getgift);
        geGift.setOnClickListener(new NoviceGiftGetClickListener(this));
        ImageView giftCancel = (ImageView) view.findViewById(R.id.novice_gift_cancel);
        giftCancel.setOnClickListener(new NoviceGiftCloseListener(this));
        dialog.setOnDismissListener(new NoviceGiftDismissListener(this));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setCustomView(view);
        dialog.show();
        // The save comes after show(), so it only happens if building the dialog did not throw
        // first.
        CheckInGiftResult.NewUserGiftHelper.saveGift(data, false);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // release() runs here only when a dialog exists; the dismiss listener also calls
            // release() when the dialog closes.
            release();
        }
    }
}
