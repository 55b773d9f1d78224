/*
 * Shows the recommend guide as a full-screen dialog from an inflated layout; its data is the empty
 * string and is not used. show() attaches RecommendGuideClickListener to the whole layout and,
 * after showing, sets RecommendGuideDismissListener to notify the popup's listener. dismiss() only
 * acts once show() has created the dialog.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

public class RecommendGuideDialog extends ListenerRegistry.BasePopup<String> {
    /**
     * Null before show(); RecommendGuideClickListener checks and dismisses it directly.
     */
    BaseDialog dialog;

    public RecommendGuideDialog(final Context context) {
        this(context, "");
    }

    private RecommendGuideDialog(Context context, String data) {
        super(context, data, DialogCodes.RECOMMEND_GUIDE);
    }

    @Override
    public void show() {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_recommend_guide,
                null);
        dialog = new BaseDialog(context, R.style.dialog_full_screen);
        layout.findViewById(R.id.guide_recommend_all).setOnClickListener(new RecommendGuideClickListener(this));
        dialog.setCustomView(layout);
        dialog.show();
        dialog.setOnDismissListener(new RecommendGuideDismissListener(this));
    }

    @Override
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

}
