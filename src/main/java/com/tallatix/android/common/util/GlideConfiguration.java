/*
 * A Glide module that registers no extra components and puts Glide's disk cache in the cover
 * directory under the app's cache directory.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    /**
     * Leaving this empty keeps Glide's default components.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    /**
     * The path is a plain concatenation, so the separator between the cache dir and COVER_DIR must
     * come from one of those two values.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 20 MB disk cache in the app's cover directory
        builder.setDiskCache(new DiskLruCacheFactory(AppUtil.getCacheDir() + AppConstants.COVER_DIR, 20971520));
    }
}
