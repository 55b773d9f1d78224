/*
 * Input dialog with a title, intro line, text field, clear icon, confirm and cancel buttons and a
 * progress bar. The constructor calls show, which runs onCreate, so the views exist once
 * construction returns; callers then wire up the buttons through the getters. EditTextWatcher and
 * ClearClickListener read editText and clearButton directly, which is why those two fields are
 * package-visible. While the progress bar is visible, dismiss shows a toast instead of closing.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

public class EditTextDialog extends BaseDialog {
    EditText editText;
    private Button cancelButton, confirmButton;
    private TextView introView, titleView;
    ImageView clearButton;
    private ProgressBar progressBar;

    public EditTextDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edittext_layout);
        titleView = (TextView) this.findViewById(R.id.dialog_title);
        introView = (TextView) this.findViewById(R.id.dialog_tv_introduction);
        editText = (EditText) this.findViewById(R.id.dialog_edit_layout_tv_content);
        confirmButton = (Button) this.findViewById(R.id.dialog_layout_btn_certain);
        cancelButton = (Button) this.findViewById(R.id.dialog_layout_btn_cancel);
        clearButton = (ImageView) this.findViewById(R.id.iv_delete);
        progressBar = (ProgressBar) this.findViewById(R.id.progressView);
        editText.addTextChangedListener(new EditTextWatcher(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        // The intro is the gift_tip format string filled in with the app name.
        introView.setText(getContext().getString(R.string.gift_tip, getContext().getString(R.string.app_name)));
    }

    /**
     * Leaves the title visible in every case; a color of 0 keeps the current text color, and any
     * other value replaces it.
     */
    public void showTitle(String title, int color) {
        titleView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        if (titleView != null)
            titleView.setText(title);

        if (color != 0)
            titleView.setTextColor(color);
    }

    public void setHintText(int resouceId) {
        if (editText != null)
            editText.setHint(resouceId);
    }

    public void setIntroVisibility(int visibility) {
        introView.setVisibility(visibility);
    }

    /**
     * Returns null only before onCreate has bound the field.
     */
    public String getInputText() {
        if (editText != null)
            return editText.getText().toString();
        return null;
    }

    /**
     * These getters fall back to findViewById when a field is null, so they return the same views
     * that onCreate binds.
     */
    public View getEditView() {
        if (editText == null) {
            editText = (EditText) this.findViewById(R.id.dialog_edit_layout_tv_content);
        }
        return editText;
    }

    public ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) this.findViewById(R.id.progressView);
        }
        return progressBar;
    }

    public Button getConfirmButton() {
        if (confirmButton == null) {
            confirmButton = (Button) this.findViewById(R.id.dialog_layout_btn_certain);
        }
        return confirmButton;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (Button) this.findViewById(R.id.dialog_layout_btn_cancel);
        }
        return cancelButton;
    }

    /**
     * While a request runs, the progress bar is visible and the toast is the only effect, so
     * callers must hide the bar before the dialog can close.
     */
    @Override
    public void dismiss() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            AppUtil.showToast(R.string.gift_dialog_tochange_loading, false);
        } else {
            super.dismiss();
        }
    }
}
