// Stand-in for the EasyPhotos result callback (com.huantansheng.easyphotos.callback.SelectCallback).
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public interface SelectCallback {

    /**
     * @param photos     the picked photos
     * @param paths      their file paths, in the same order
     * @param isOriginal whether the original (not compressed) image was asked for
     */
    void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
