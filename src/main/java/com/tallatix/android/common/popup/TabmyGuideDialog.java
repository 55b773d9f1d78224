/*
 * Shows the tab guide as a full-screen dialog from an inflated layout; its data is the empty
 * string and is unused. show() makes the whole layout close the dialog on a tap through
 * TabmyGuideClickListener. After showing, it sets TabmyGuideDismissListener to report the close.
 * dismiss() closes the dialog only after show() has created it.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

public class TabmyGuideDialog extends ListenerRegistry.BasePopup<String> {
    /**
     * Null before show(); TabmyGuideClickListener reads it directly.
     */
    BaseDialog dialog;

    public TabmyGuideDialog(final Context context) {
        this(context, "");
    }

    private TabmyGuideDialog(Context context, String data) {
        super(context, data, DialogCodes.TABMY_GUIDE);
    }

    @Override
    public void show() {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_tabmy_guide,
                null);
        dialog = new BaseDialog(context, R.style.dialog_full_screen);
        layout.findViewById(R.id.tabmy_guide_all).setOnClickListener(new TabmyGuideClickListener(this));
        dialog.setCustomView(layout);
        dialog.show();
        dialog.setOnDismissListener(new TabmyGuideDismissListener(this));
    }

    @Override
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

}
