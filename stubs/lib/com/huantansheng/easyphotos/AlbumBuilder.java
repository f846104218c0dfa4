// Stand-in for the EasyPhotos album builder: a plain picker that hands back the images found in the
// app's pictures folder (getExternalFilesDir(DIRECTORY_PICTURES)), newest first, up to the count
// asked and no smaller than the minimum size. Nothing is cropped.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AlbumBuilder {

    private final Activity mActivity;
    private int mPictureCount = 1;
    private int mMinWidth;
    private int mMinHeight;

    AlbumBuilder(Activity activity) {
        mActivity = activity;
    }

    public AlbumBuilder setPictureCount(int pictureCount) {
        mPictureCount = pictureCount;
        return this;
    }

    /**
     * Only images are picked, so there is no video to count.
     */
    public AlbumBuilder setVideoCount(int videoCount) {
        return this;
    }

    public AlbumBuilder setMinWidth(int minWidth) {
        mMinWidth = minWidth;
        return this;
    }

    public AlbumBuilder setMinHeight(int minHeight) {
        mMinHeight = minHeight;
        return this;
    }

    /**
     * The crop screen is not part of this picker; the three crop settings change nothing.
     */
    public AlbumBuilder isCrop(boolean crop) {
        return this;
    }

    public AlbumBuilder setCircleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public AlbumBuilder setShowCropFrame(boolean showCropFrame) {
        return this;
    }

    /**
     * Hands the found images to the callback at once; the lists are empty when none is found.
     */
    public void start(SelectCallback callback) {
        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (photos.size() >= mPictureCount) {
                    break;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth <= 0 || options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
                    continue;
                }
                photos.add(new Photo(file.getName(), file.getAbsolutePath(), options.outWidth, options.outHeight));
                paths.add(file.getAbsolutePath());
            }
        }
        // isOriginal is always false in this stub, while the real EasyPhotos picker passes whether
        // the user chose to keep the original image.
        callback.onResult(photos, paths, false);
    }
}
