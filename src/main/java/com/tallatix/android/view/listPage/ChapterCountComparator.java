/*
 * Orders discount tiers by chapter count, largest first.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;

import java.util.Comparator;

class ChapterCountComparator implements Comparator {
    final BatchDownloadActivity activity;

    ChapterCountComparator(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast, so any object that is not a BatchDownloadListResultDiscounts
        // throws ClassCastException.
        return compareByChapterCount((BatchDownloadListResultDiscounts) o1, (BatchDownloadListResultDiscounts) o2);
    }

    public int compareByChapterCount(BatchDownloadListResultDiscounts o1, BatchDownloadListResultDiscounts o2) {
        int c1 = o1.getChapterCount();
        int c2 = o2.getChapterCount();
        // For counts 10 and 50 this returns 1, which puts 50 first; equal counts return 0.
        return c1 > c2 ? -1 : (c1 == c2 ? 0 : 1);
    }
}
