// Stand-in for the share/sign-in SDK's (Umeng social) image holder: an image URL or a drawable
// resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final String url;
    final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
