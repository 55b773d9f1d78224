/*
 * Small prompt with a cancel and a confirm text view, each handled by its own listener class that
 * holds this dialog: CancelClickListener tracks the tap and cancels, and VipPurchaseClickListener
 * takes the confirm tap. activity and message are package-visible fields; this class never reads
 * message itself.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

public class OneMonthPayDialog extends BaseDialog {
    BaseActivity activity;
    String message;

    private TextView confirmView, cancelView;

    public OneMonthPayDialog(BaseActivity context, String message) {
        super(context);
        activity = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps and Back both cancel this prompt, overriding BaseDialog's outside-touch
        // default.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.one_month_pay_dialog);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window wraps its content in both directions.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);
        initViews();
    }

    public void initViews() {
        cancelView = (TextView) this.findViewById(R.id.one_month_pay_cancel);
        confirmView = (TextView) this.findViewById(R.id.one_month_pay_confirm);
        cancelView.setOnClickListener(new CancelClickListener(OneMonthPayDialog.this));
        confirmView.setOnClickListener(new VipPurchaseClickListener(OneMonthPayDialog.this));
    }

}
