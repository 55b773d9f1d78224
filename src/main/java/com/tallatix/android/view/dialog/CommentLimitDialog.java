/*
 * Shows a small prompt whose text and confirm action depend on dialogType. Type 1 asks the user to
 * bind a phone, type 2 asks them to level up, and type 3 says the monthly privilege has expired
 * and offers renewal. onCreate inflates the layout, finds the three text views and then calls
 * updateContent. Both buttons go through onClick: cancel always closes the prompt, and confirm
 * closes it and opens the matching activity or subscribe dialog from hostActivity.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.lightnovel.R;

@NBSInstrumented
public class CommentLimitDialog extends BaseDialog implements View.OnClickListener {
    private TextView confirmView, cancelView, contentText;
    /**
     * Selects both text and action; any value other than the two constants and 3 keeps the
     * layout's default texts and makes confirm do nothing.
     */
    int dialogType;
    Activity hostActivity;
    /**
     * Used only for type 3: null opens the general subscribe dialog, and a non-null value is
     * passed to the chapter subscribe dialog.
     */
    String extraText = null;
    public static final int TYPE_BIND_PHONE = 1;
    public static final int TYPE_UPGRADE = 2;

    public CommentLimitDialog(Activity context, int type) {
        super(context);
        hostActivity = context;
        dialogType = type;
        if (this.isShowing())
            this.cancel();
    }

    public CommentLimitDialog(Activity context, int type, String extra) {
        super(context);
        hostActivity = context;
        dialogType = type;
        extraText = extra;
        if (this.isShowing())
            this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_limit_dialog);
        // Overrides BaseDialog's default, so tapping outside dismisses this prompt.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the window to wrap its content in both directions.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);

        cancelView = (TextView) this.findViewById(R.id.comment_limit_cancle);
        confirmView = (TextView) this.findViewById(R.id.comment_limit_confirm);
        contentText = (TextView) this.findViewById(R.id.comment_limit_content);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        updateContent();
    }

    /**
     * Needs the views that onCreate finds, so it must run after onCreate; only type 3 also
     * relabels the cancel button.
     */
    public void updateContent() {
        if (dialogType == TYPE_BIND_PHONE) {
            confirmView.setText("立即绑定");
            contentText.setText("应监管部门要求，发表评论需要先进行实名认证，请绑定手机号码后再进行交流互动。");
        } else if (dialogType == TYPE_UPGRADE) {
            confirmView.setText("去升级");
            contentText.setText("您的等级未达到4级，暂时无法发表评论，快去做任务升级吧!");
        } else if (dialogType == 3) {
            confirmView.setText("立即续费");
            cancelView.setText("没兴趣");
            contentText.setText("您的包月特权已经过期了哦，现在续费可以继续畅读全站二次元，心动不如行动！");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.comment_limit_cancle:
                // Only the renewal prompt records its cancel tap.
                if (dialogType == 3) {
                    TrackingEvents.trackEvent("ChapterPurchase_Dialogs_Cancel");
                }
                cancel();
                break;
            case R.id.comment_limit_confirm:
                if (dialogType == TYPE_BIND_PHONE) {
                    hostActivity.startActivity(new Intent(hostActivity, BoundPhoneActivity.class));
                    cancel();
                } else if (dialogType == TYPE_UPGRADE) {
                    hostActivity.startActivity(new Intent(hostActivity, TaskActivity.class));
                    cancel();
                } else if (dialogType == 3) {
                    // The prompt closes before the subscribe dialog opens, and hostActivity must
                    // be a BaseActivity here or the cast throws ClassCastException.
                    cancel();
                    TrackingEvents.trackEvent("ChapterPurchase_Dialogs_Continue");
                    if (extraText == null) {
                        AppNavigator.showSubscribeDialog((BaseActivity) hostActivity);
                    } else {
                        AppNavigator.showChapterSubscribeDialog((BaseActivity) hostActivity, extraText);
                    }
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
