// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage): a path/URL or a resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final String path;
    final int resId;

    public UMImage(Context context, String path) {
        this.path = path;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.path = null;
        this.resId = resId;
    }
}
