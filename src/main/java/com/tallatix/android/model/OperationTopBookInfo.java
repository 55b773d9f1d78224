package com.tallatix.android.model;

/**
 * 书架顶部推广书籍
 *
 */
public class OperationTopBookInfo {
}
