/*
 * Base type of bookshelf entries; isCanDragInto is false only for a BookShelfFolderInfo argument.
 */
package com.tallatix.android.model;

public class BookShelfItemInfo {
    /**
     * 是否可以拖动到文件夹中
     */
    public boolean isCanDragInto(BookShelfItemInfo info) {
        if(info instanceof BookShelfFolderInfo)
            return false;
        else
            return true;
    }
}
