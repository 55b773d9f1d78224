/*
 * Names a stretch of one chapter's comments. key is the chapter id looked up in TeaseWindow's
 * cache, and index and number are passed to getCommentsInRange.
 */
package com.tallatix.android.view.reader.view.tease;

import android.text.TextUtils;

public class TeaseKey {
    String key;
    int number;
    /**
     * Starts at -1 until set.
     */
    int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * True only when all three fields match. TextUtils.equals treats two null keys as equal.
     */
    public boolean isSameKey(TeaseKey key) {
        if (index == key.index && number == key.number
                && TextUtils.equals(this.key, key.key)) {
            return true;
        }
        return false;
    }
}
