/*
 * Bottom sheet that offers payment methods for a monthly subscription, each enabled by a flag in
 * the MonthPayBottomDialog model. A tap starts the chosen flow and cancels the sheet at once, so
 * results arrive through helper objects that keep a reference to this dialog: AliPayCallback with
 * AliPayRunnable and PayResultHandler, QQPayCallback with QQPayResultCallback, and PayCallback for
 * WeChat. On success each path ends in refreshPayState, which asks the server for the status and
 * lets MonthPayCallback announce the outcome. The object therefore outlives its window, and
 * activity, payDialog and handler are package-visible for those helpers.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.PaymentApi;
import com.tallatix.android.model.MonthPayBottomDialog;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.AliPayResult;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.MonthPaySuccess;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import retrofit2.Call;

@NBSInstrumented
public class MonthPayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The activity used to start the payment flows and the request progress dialogs, and the
     * context for the Alipay PayTask.
     */
    BaseActivity activity;
    MonthPayBottomDialog payDialog;
    /**
     * Created with the dialog, so it binds to the looper of the thread that builds the dialog;
     * AliPayRunnable posts the SDK result here from its worker thread.
     */
    Handler handler = new PayResultHandler(MonthPayDialog.this);

    private RelativeLayout wechatLayout;

    private RelativeLayout alipayLayout;

    private RelativeLayout qqLayout;
    /**
     * Passed to the WeChat request as success and fail markers; PayCallback, QQPayCallback and
     * QQPayResultCallback compare against the same literal strings, so these values must stay in
     * step.
     */
    private static final String SUCCESS_ACTION = "borrowCardPaySuccess";
    private static final String FAIL_ACTION = "borrowCardPayFail";

    public MonthPayDialog(BaseActivity context, MonthPayBottomDialog inputUrl) {
        super(context);
        activity = context;
        payDialog = inputUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.month_pay_bottom_dialog);

        // Runs after setContentView so the bottom gravity, full width and animation style apply to
        // the inflated sheet.
        setWindowLayout(this, false);
        initViews();
    }

    public void initViews() {
        wechatLayout = (RelativeLayout) this.findViewById(R.id.month_pay_wx);
        alipayLayout = (RelativeLayout) this.findViewById(R.id.month_pay_alipay);
        qqLayout = (RelativeLayout) findViewById(R.id.month_pay_qq);

        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        // A flag of 0 shows a method and any other value hides it, so all three can end up hidden.
        if (payDialog.getIsShowAliPay() == 0) {
            alipayLayout.setVisibility(View.VISIBLE);
        } else {
            alipayLayout.setVisibility(View.GONE);
        }
        if (payDialog.getIsShowQQPay() == 0) {
            qqLayout.setVisibility(View.VISIBLE);
        } else {
            qqLayout.setVisibility(View.GONE);
        }
        if (payDialog.getIsShowWechat() == 0) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.month_pay_wx:
                // Each method sends the money in its own string form: a money value of 30 goes out
                // as "30-5008" for WeChat, "30" for Alipay and "30_4" for QQ.
                payWithWeChat(payDialog.getMoney() + "-5008");
                // The sheet can close right after the request starts because the callbacks hold
                // this object, not its window.
                cancel();
                break;

            case R.id.month_pay_alipay:
                payWithAlipay(payDialog.getMoney() + "");
                cancel();
                break;
            case R.id.month_pay_qq:
                payWithQq(payDialog.getMoney() + "_4");
                cancel();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void payWithWeChat(String money) {
        Log.i("kangkang", "微信支付");

        AccountManager manager = new AccountManager();
        manager.fetchWeChatPay(activity, money, "6004", SUCCESS_ACTION, FAIL_ACTION, new PayCallback(MonthPayDialog.this));
    }

    private void payWithQq(String money) {
        Log.i("kangkang", "QQ支付");
        QQPayResult payResult = new QQPayResult();
        payResult.setMoney(money);
        Call<RetrofitResult<QQPayInfo>> call = new SessionDialogHelper().buildRequest(payResult).create(PaymentApi.class).createQqPay(money);
        ResultCallback<QQPayInfo> callback = new QQPayCallback(MonthPayDialog.this);
        // The callback gets the activity, the call and the progress text before enqueue, so it is
        // ready when the reply arrives.
        callback.setDialog(activity, call, "处理中，请稍候...", true);
        call.enqueue(callback);
    }

    private void payWithAlipay(String money) {
        Log.i("kangkang", "阿里支付");
        AliPayResult payResult = new AliPayResult();
        payResult.setMoney(money);
        // Pay type 4 is set both on the request object and as the call argument.
        payResult.setPayType(4);
        Call<RetrofitResult<AliPayInfo>> call = new SessionDialogHelper().buildRequest(payResult).create(PaymentApi.class).createAliPay(money, 4);
        ResultCallback<AliPayInfo> callback = new AliPayCallback(MonthPayDialog.this);
        callback.setDialog(activity, call, "处理中，请稍候...", true);
        call.enqueue(callback);
    }


    /**
     * Called by PayCallback, QQPayResultCallback and PayResultHandler once a payment reports
     * success; the request has no body model, hence the cast null.
     */
    public void refreshPayState() {
        SessionDialogHelper helper = new SessionDialogHelper();
        Call<MonthPaySuccess> call = helper.buildRequest((BaseBeen) null).create(PaymentApi.class).getMonthPaySuccess();
        call.enqueue(new MonthPayCallback(MonthPayDialog.this));
    }


    /**
     * 设置窗口显示
     *
     * @param webView  对话框
     * @param fullView ture：填充整个屏幕,false:部分填充
     */
    private void setWindowLayout(MonthPayDialog webView, boolean fullView) {
        Window dialogWindow = webView.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        if (fullView)
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        else
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setAttributes(lp);
        // The only call, from onCreate, passes false, so the sheet spans the full width and wraps
        // its height at the bottom of the screen.
        dialogWindow.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }

}
