/*
 * Base for the app's screens: every instance is registered with ApplicationData.instance in
 * onCreate and removed in onDestroy. All the open* helpers end in openUrl, which starts
 * PopBrowserActivity with the address under the "url" extra.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.browser.PopBrowserActivity;

/**
 * 所有界面的基类：登记到 ApplicationData（退出程序时一并关闭），并提供打开网页的入口。
 */
public class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationData.instance.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate, so a destroyed screen leaves ApplicationData's
        // list.
        ApplicationData.instance.unregisterActivity(this);
        super.onDestroy();
    }

    /**
     * 在弹出的浏览器里打开完整的网址
     */
    public void openUrl(String url) {
        Intent intent = new Intent(this, PopBrowserActivity.class);
        Bundle paras = new Bundle();
        paras.putString("url", url);
        intent.putExtras(paras);
        startActivity(intent);
    }

    /**
     * 打开网页；相对路径补上服务器地址
     */
    public void openWebPage(String url) {
        openUrl(AppUtil.buildUrl(url));
    }

    /**
     * 打开服务器上的页面路径
     */
    public void openPath(String path) {
        // Adds nothing of its own; the path goes through the same AppUtil.buildUrl step as
        // openWebPage.
        openWebPage(path);
    }

    /**
     * 网页里点到的、应用自己不处理的链接
     */
    public void openLink(String url) {
        openUrl(url);
    }

    /**
     * 书城页里点到的页面
     */
    public void openPage(String url) {
        openUrl(url);
    }

    /**
     * 出错对话框的动作按钮：打开服务器给的链接，需要时关闭当前界面
     */
    public void handleAction(String action, boolean finish) {
        // An empty or null action skips the page and only the finish flag is acted on. When both
        // apply, the page is started before this screen finishes.
        if (!TextUtils.isEmpty(action))
            openWebPage(action);
        if (finish)
            finish();
    }
}
