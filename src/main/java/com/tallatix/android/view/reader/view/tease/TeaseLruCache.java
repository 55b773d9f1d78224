/*
 * Caps the cache of chapter comments at three entries.
 */
package com.tallatix.android.view.reader.view.tease;

import com.tallatix.android.view.customControls.danmu.ChapterComments;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * super() sets no access order, so the map keeps insertion order. The eldest entry is the one put
 * earliest, not the one least recently read.
 */
class TeaseLruCache extends LinkedHashMap<String, ChapterComments> {

	private static final long serialVersionUID = 1L;
	final TeaseWindow teaseWindow;
	private int maxSize = 3;

	TeaseLruCache(TeaseWindow teaseWindow) {
		super();
		this.teaseWindow = teaseWindow;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, ChapterComments> e) {
		// Checked after each put. When a fourth chapter is added, size is 4 > 3, so the first
		// inserted chapter is removed.
		return size() > maxSize;
	}
}
