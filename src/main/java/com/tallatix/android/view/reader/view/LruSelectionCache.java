/*
 * String-keyed map of sorted integer sets capped at three entries; PageLayout holds one as its
 * search result cache.
 */
package com.tallatix.android.view.reader.view;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

class LruSelectionCache extends LinkedHashMap<String, TreeSet<Integer>> {
    private static final long serialVersionUID = 1L;
    final PageLayout pageLayout;

    LruSelectionCache(PageLayout param) {
        this.pageLayout = param;
    }

    private int maxEntries = 3;

    // 超过最大数量时移除最早的条目
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, TreeSet<Integer>> eldest) {
        // LinkedHashMap's default insertion order applies, so a fourth put evicts the
        // earliest-inserted key and reads never refresh an entry.
        return size() > maxEntries;
    }
}
