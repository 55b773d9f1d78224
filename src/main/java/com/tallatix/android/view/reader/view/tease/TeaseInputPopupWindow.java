/*
 * A popup that hides the soft keyboard for its input field through the TeaseWindow activity before
 * it closes, so any call to dismiss on it also drops the keyboard.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tallatix.android.common.util.AppUtil;

final class TeaseInputPopupWindow extends PopupWindow {
    final EditText inputField;

    TeaseInputPopupWindow(View view, int width, int height, EditText text) {
        super(view, width, height);
        inputField = text;
    }

    @Override
    public void dismiss() {
        AppUtil.hideSoftInput(TeaseWindow.getInstance().getActivity(), inputField);
        super.dismiss();
    }
}
