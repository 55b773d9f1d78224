package com.tallatix.android.model.json;

/**
 * 分类页顶部banner
 *
 */
public class BannerBean {
}
