/*
 * Adapts Glide to the EasyPhotos ImageEngine interface, so the picker loads photos, GIFs and
 * cached bitmaps through Glide. A single instance is created lazily under a class lock and
 * returned by getInstance.
 */
package com.meltetec.kerme.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Description: Glide加载引擎
 */
public class GlideEngine implements ImageEngine {

    private GlideEngine() {
    }

    private static GlideEngine instance;

    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String imageUrl, ImageView imageView) {
        // Loads the image with a cross-fade from the placeholder into the view.
        Glide.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String gifUrl, ImageView imageView) {
        // asBitmap decodes only the first frame, so the GIF shows as a still image.
        Glide.with(context)
                .asBitmap()
                .load(gifUrl)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifUrl, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(gifUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String imageUrl, int width, int height) throws Exception {
        // submit followed by get blocks the calling thread until the bitmap is decoded at the
        // given size, and throws if loading fails.
        return Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .submit(width, height)
                .get();
    }
}
