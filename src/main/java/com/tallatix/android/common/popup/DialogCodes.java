/*
 * Integer type codes passed to each popup's base constructor, with one distinct value per dialog
 * kind.
 */
package com.tallatix.android.common.popup;

class DialogCodes {
    //新人大礼包对话框
    static final int NOVICE_GIFT = 0x10;
    static final int TABMY_GUIDE = 0x20;
    //推荐指引
    static final int RECOMMEND_GUIDE = 0x30;
    //等级升级奖励
    static final int LEVEL_UP = 0x40;
    //书架指引
    static final int BOOKSHELF_GUIDE = 0x50;
}
