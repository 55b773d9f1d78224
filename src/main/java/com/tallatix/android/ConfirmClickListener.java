package com.tallatix.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 确认点击监听
 */
@NBSInstrumented
final class ConfirmClickListener implements View.OnClickListener {

    final EditText et_ip;
    final EditText et_port;
    final BaseDialog dialog;
    final CallBackInterface callBackInterface;

    ConfirmClickListener(EditText et_ip, EditText et_port, BaseDialog dialog, CallBackInterface callBackInterface) {
        this.et_ip = et_ip;
        this.et_port = et_port;
        this.dialog = dialog;
        this.callBackInterface = callBackInterface;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String ip = et_ip.getText().toString().trim();
        // Validation runs for an empty entry or one that differs from AppUtil.getServerIp(); an
        // entry equal to it skips both the check and the port, and is used as typed.
        if (TextUtils.isEmpty(ip) || !TextUtils.equals(AppUtil.getServerIp(), ip)) {
            if (!TextUtils.isEmpty(ip) && ip.matches(
                    "(2[0-4][0-9]|25[0-5]|1[0-9][0-9]|[1-9]?[0-9])(\\.(2[0-4][0-9]|25[0-5]|1[0-9][0-9]|[1-9]?[0-9])){3}")) {

                if (!TextUtils.isEmpty(et_port.getText())) {
                    ip = ip + ":" + et_port.getText().toString().trim();
                }
            } else {
                AppUtil.showToast("请输入正确的ip", false);
                // The trace exit must pair with the enter call on every return path, including
                // this early one.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
        }

        dialog.dismiss();

        if (!ip.contains("http://"))
            ip = "http://" + ip;

        ServerConfig.applyIp(callBackInterface, ip);
        NBSEventTraceEngine.onClickEventExit();
    }
}
