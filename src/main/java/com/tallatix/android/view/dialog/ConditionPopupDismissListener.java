/*
 * Forwards every dismissal of the filter popup, whether after submit, an outside touch or a tap on
 * the surrounding area, to the activity's onConditionPopupDismiss.
 */
package com.tallatix.android.view.dialog;

import android.widget.PopupWindow;

class ConditionPopupDismissListener implements PopupWindow.OnDismissListener{
    final ConditionFilterPopup popup;
    ConditionPopupDismissListener(ConditionFilterPopup conditionFilterPopup){
        popup = conditionFilterPopup;
    }
    @Override
    public void onDismiss() {
        popup.activity.onConditionPopupDismiss();
    }
}
