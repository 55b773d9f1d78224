/*
 * Orders FileInfo entries for the file list: directories come before files, and entries of the
 * same kind sort by sort name, ignoring case.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import java.util.Comparator;

/**
 * 文件信息比较器
 */
public class FileInfoComparator implements Comparator {

    @Override
    public int compare(Object aO1, Object aO2) {
        // Both arguments must be FileInfo; anything else throws ClassCastException.
        FileInfo f1 = (FileInfo) aO1;
        FileInfo f2 = (FileInfo) aO2;
        return compareFiles(f1, f2);
    }

    /**
     * 比较两个文件的显示顺序
     *
     * @param aF1 {@link FileInfo}
     * @param aF2 {@link FileInfo}
     * @return the int
     */
    public int compareFiles(FileInfo aF1, FileInfo aF2) {
        // 文件夹优先于文件显示
        boolean f1IsDir = aF1.isDirectory();
        boolean f2IsDir = aF2.isDirectory();
        String fileName1 = aF1.getSortName();
        String fileName2 = aF2.getSortName();
        // Entries of the same kind compare upper-cased names, so apple and Banana compare as APPLE
        // and BANANA, and apple sorts first. Both sort names must be non-null.
        if (f2IsDir == f1IsDir) {
            return fileName1.toUpperCase().compareTo(
                    fileName2.toUpperCase());
        } else if (f1IsDir) {
            return -1;
        } else {
            return 1;
        }
    }
}
