package com.tallatix.android.model;

/**
 * 书架顶部推广图片
 *
 */
public class OperationTopPicInfo {
}
