package com.tallatix.android.view.browser;

/**
 * 整页的网页浏览器：和弹出浏览器一样加载网页、处理 tadu: 链接；会话失效时
 * （tadu:sessionFailRefresh）重新登录后再打开原来的页面。启动时带 url、tilte。
 */
public class MainBrowserActivity extends PopBrowserActivity {
}
