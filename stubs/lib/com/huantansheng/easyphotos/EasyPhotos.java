// Stand-in for the EasyPhotos picker entry (com.huantansheng.easyphotos.EasyPhotos).
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /**
     * The picker shows no album screen here, so the camera entry and the image engine go unused.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }
}
