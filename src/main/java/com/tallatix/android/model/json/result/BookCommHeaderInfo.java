package com.tallatix.android.model.json.result;

/**
 * 书评页头部书籍信息
 *
 */
public class BookCommHeaderInfo {
}
