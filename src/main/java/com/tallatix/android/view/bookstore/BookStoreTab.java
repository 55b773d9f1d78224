/*
 * Lists the three book store tabs; their declaration order gives the ordinals 0 to 2.
 */
package com.tallatix.android.view.bookstore;

public enum BookStoreTab {
    首页,
    分类,
    收藏
}
