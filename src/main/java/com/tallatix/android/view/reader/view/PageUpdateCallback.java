/*
 * Callback interface with a single no-argument update() method.
 */
package com.tallatix.android.view.reader.view;

public interface PageUpdateCallback {

    public void update();
}
