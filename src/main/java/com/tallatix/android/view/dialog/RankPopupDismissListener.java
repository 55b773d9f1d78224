/*
 * Forwards every dismissal of the sort popup, including the one after a selection, to the
 * activity's onRankPopupDismiss.
 */
package com.tallatix.android.view.dialog;

import android.widget.PopupWindow;

class RankPopupDismissListener implements PopupWindow.OnDismissListener{
    final LabelRankPopup popup;
    RankPopupDismissListener(LabelRankPopup labelRankPopup){
        popup = labelRankPopup;
    }
    @Override
    public void onDismiss() {
        popup.activity.onRankPopupDismiss();
    }
}
