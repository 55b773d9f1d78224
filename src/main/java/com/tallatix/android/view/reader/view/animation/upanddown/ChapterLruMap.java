/*
 * Chapter cache that evicts the least recently used chapter. When built with accessOrder true,
 * every get or put moves a chapter to the newest end, and removeEldestEntry drops the oldest entry
 * right after a put makes the map exceed maxChapterNum.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序排列的章节缓存，超过 maxChapterNum 章时丢掉最久没用的一章。
 */
class ChapterLruMap extends LinkedHashMap<Integer, ChapterPages> {
    final ReaderService.ChapterCache cache;
    final ReaderService service;
    final int maxChapterNum;

    ChapterLruMap(ReaderService.ChapterCache cache, int initialCapacity, float loadFactor, boolean accessOrder,
                  ReaderService service, int maxChapterNum) {
        super(initialCapacity, loadFactor, accessOrder);
        this.cache = cache;
        this.service = service;
        this.maxChapterNum = maxChapterNum;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, ChapterPages> eldest) {
        // With maxChapterNum 5, putting a sixth chapter evicts the chapter that was read least
        // recently.
        return size() > maxChapterNum;
    }
}
