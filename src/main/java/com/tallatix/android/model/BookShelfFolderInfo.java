package com.tallatix.android.model;

/**
 * 书架上的文件夹
 *
 */
public class BookShelfFolderInfo extends BookShelfItemInfo {
}
