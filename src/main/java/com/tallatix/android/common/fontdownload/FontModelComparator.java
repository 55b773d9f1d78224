/*
 * Sorts font models by isCharged ascending and then by file length ascending, for
 * FontDownloadManager.sortFontModels.
 */
package com.tallatix.android.common.fontdownload;

import com.tallatix.android.model.SettingFontModel;

import java.util.Comparator;

class FontModelComparator implements Comparator {

    final FontDownloadManager owner;

    FontModelComparator(FontDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareModels((SettingFontModel) o1, (SettingFontModel) o2);
    }

    /**
     * Example: isCharged 0 against 1 gives -1, so the first model sorts earlier; with equal
     * isCharged, lengths 500 against 300 give 1.
     */
    public int compareModels(SettingFontModel f1, SettingFontModel f2) {
        if (f1.getIsCharged() > f2.getIsCharged()) {
            return 1;
        }

        if (f1.getIsCharged() == f2.getIsCharged()) {
            if (f1.getFileLength() > f2.getFileLength()) {
                return 1;
            }

            if (f1.getFileLength() == f2.getFileLength()) {
                return 0;
            }
        }
        return -1;
    }
}
