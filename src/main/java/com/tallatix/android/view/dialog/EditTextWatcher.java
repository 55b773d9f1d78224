/*
 * Keeps EditTextDialog's clear icon in step with the input: after each change the icon is hidden
 * when the field is empty and shown otherwise. Only afterTextChanged acts, and it reads the field
 * directly rather than the Editable passed in.
 */
package com.tallatix.android.view.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class EditTextWatcher implements TextWatcher {
    final EditTextDialog owner;
    EditTextWatcher (EditTextDialog dialog) {
        owner=dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(owner.editText.getText())) {
            owner.clearButton.setVisibility(View.GONE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
