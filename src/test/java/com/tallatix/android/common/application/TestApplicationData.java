/*
 * Clears two static fields of Glide's ViewTarget by reflection before the app's own start-up runs,
 * so each test's new Application can set the view tag again.
 */
package com.tallatix.android.common.application;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * The app's Application as the tests create it (robolectric.properties names it). A phone creates
 * the Application once per process, and Glide lets a process set its view tag only once; here one
 * JVM creates it for every test, so Glide's record of the tag is cleared before the app's own
 * onCreate sets it again. Everything else is the app's.
 */
public class TestApplicationData extends ApplicationData {

    @Override
    public void onCreate() {
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            // Resetting tagId to null and isTagUsedAtLeastOnce to false must happen before
            // super.onCreate, because that call sets the tag.
            tagId.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.set(null, false);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails start-up at once, instead of leaving the
            // earlier tag in place.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
