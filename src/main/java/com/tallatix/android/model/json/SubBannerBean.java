package com.tallatix.android.model.json;

/**
 * 分类页二级banner
 *
 */
public class SubBannerBean {
}
