/*
 * Groups the data for one top operation slot: a style flag, a picture info object, a list of book
 * entries and the ResponseInfo that came with them. Each field starts at 0 or null, and the
 * setters store references as given, so the caller and this object share the same list.
 */
package com.tallatix.android.model;

import java.util.List;

@SuppressWarnings({"unused"})
public class OperationTop {
    private int styleFlag;
    private OperationTopPicInfo picInfo;
    private List<OperationTopBookInfo> bookList;
    private ResponseInfo responseInfo;

    public List<OperationTopBookInfo> getBookList() {
        return bookList;
    }

    public void setBookList(List<OperationTopBookInfo> bookList) {
        this.bookList = bookList;
    }

    public OperationTopPicInfo getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(OperationTopPicInfo picInfo) {
        this.picInfo = picInfo;
    }

    public int getStyleFlag() {
        return styleFlag;
    }

    public void setStyleFlag(int styleFlag) {
        this.styleFlag = styleFlag;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
