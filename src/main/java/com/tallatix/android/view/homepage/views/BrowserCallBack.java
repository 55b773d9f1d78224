/*
 * Callback for the favorites web screen. A non-null result reloads favorites unless its text ends
 * with "close_popBrower". A null result refreshes the page. It always returns null.
 */
package com.tallatix.android.view.homepage.views;

import com.tallatix.android.model.CallBackInterface;

class BrowserCallBack implements CallBackInterface {
    final FavoriteView fragment;

    BrowserCallBack(FavoriteView fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object resoult) {
        if (resoult != null) {
            // 更新收藏
            if (!String.valueOf(resoult).endsWith("close_popBrower")) {
                fragment.loadFavorites();
            }
        } else {
            // 刷新当前页面
            fragment.refresh();
        }
        return null;
    }
}
