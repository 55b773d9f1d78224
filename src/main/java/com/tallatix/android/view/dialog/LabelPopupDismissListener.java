/*
 * Tells the owning activity through onPopupDismiss whenever the label popup is dismissed, however
 * the dismissal came about.
 */
package com.tallatix.android.view.dialog;

import android.widget.PopupWindow;

class LabelPopupDismissListener implements PopupWindow.OnDismissListener {

    final LabelChoosePopup popup;

    LabelPopupDismissListener(LabelChoosePopup popup){
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.activity.onPopupDismiss();
    }
}
