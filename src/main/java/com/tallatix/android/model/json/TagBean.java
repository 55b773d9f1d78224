package com.tallatix.android.model.json;

/**
 * 分类标签
 *
 */
public class TagBean {
}
