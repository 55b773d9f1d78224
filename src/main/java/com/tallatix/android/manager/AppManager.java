/*
 * Process-wide singleton that holds one ActivityStack, a record of pages keyed by the simple class
 * name of each page.
 */
package com.tallatix.android.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用内页面栈管理
 */
public class AppManager {

    private static AppManager instance;

    private final ActivityStack activityStack = new ActivityStack();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /**
     * 页面记录，以页面类的简单类名为键
     */
    public static class ActivityStack {
        /**
         * LinkedHashMap keeps insertion order; pages of the same class share one key, so a later
         * entry replaces an earlier one.
         */
        private final Map<String, Object> pages = new LinkedHashMap<String, Object>();

        public synchronized void removeActivity(String name) {
            pages.remove(name);
        }
    }
}
