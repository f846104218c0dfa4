/*
 * Loads images into views through Glide, either from remote URLs, local drawable resources or a
 * caller-supplied bitmap target. URL overloads wrap the address in a GlideUrl that adds a
 * User-Agent header of "android". The null-context and Activity-lifecycle checks appear only in
 * the simple overloads. The other methods apply bitmap transformations: rounded corners, center
 * crop or blur. The GIF method swaps visibility between the GIF view and another view around a
 * single playback. The class keeps no state; each call builds and starts its own request.
 */
package com.meltetec.kerme.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private ImageLoaderUtils() {
    }

    /**
     * Passes 0 for both ids, which Glide reads as "no drawable", so no placeholder or error image
     * is set.
     */
    public static void loadImage(Context context, String uril, ImageView imageView) {
        loadImage(context, uril, imageView, 0, 0);
    }

    public static void loadImage(Context context, String uril, ImageView imageView, int placeholderResId, int errorResId) {
        // Built before the context check, so the GlideUrl constructor's check for a non-empty URL
        // runs even when the context is null.
        GlideUrl url = new GlideUrl(uril, new LazyHeaders.Builder().addHeader("User-Agent", "android").build());
        RequestOptions requestOptions = new RequestOptions()
                .error(errorResId)
                .placeholder(placeholderResId);
        // A null context makes the call a silent no-op.
        if (context != null) {
            if (context instanceof Activity) {
                // Glide.with throws for a destroyed Activity. Both a finishing and a destroyed
                // Activity skip the request, and the ImageView keeps whatever it showed.
                if (!((Activity) context).isFinishing()) {
                    if (!((Activity) context).isDestroyed()) {
                        Glide.with(context)
                                .load(url)
                                .apply(requestOptions)
                                .into(imageView);
                    }
                }
            } else {
                // With an application context, the request is tied to the app's lifetime rather
                // than to a screen's.
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }
    }

    /**
     * asBitmap decodes the source to a single Bitmap, even for animated images, and hands it to
     * the caller's target instead of an ImageView.
     */
    public static void loadImage(Context context, String uril, BitmapImageViewTarget target) {
        GlideUrl url = new GlideUrl(uril, new LazyHeaders.Builder().addHeader("User-Agent", "android").build());
        if (context != null) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    if (!((Activity) context).isDestroyed()) {
                        Glide.with(context).asBitmap().load(url).into(target);
                    }
                }
            } else {
                Glide.with(context).asBitmap().load(url).into(target);
            }
        }
    }

    /**
     * Loads a local resource with no header or options, behind the same Activity guard.
     */
    public static void loadImage(Context context, int resource, ImageView imageView) {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (!((Activity) context).isDestroyed()) {
                    Glide.with(context).load(resource).into(imageView);
                }
            }
        } else {
            Glide.with(context).load(resource).into(imageView);
        }
    }

    /**
     * Margin 0 and CornerType.TOP round only the top two corners. Because bitmapTransform replaces
     * the scale-type transform Glide would take from the ImageView, the bitmap is not cropped
     * first.
     */
    public static void loadTopRadiusImage(Context context, int resource, ImageView imageView, int radius) {
        Glide.with(context)
                .load(resource)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP)))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Takes a plain String, so no User-Agent header is sent. A MultiTransformation of one
     * transform acts like that transform alone.
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)
                        )
                ))
                .dontAnimate()// 去掉显示动画
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("User-Agent", "android").build());
        // CenterCrop runs before rounding, so the corners are cut on the bitmap already cropped to
        // the view's size; in the other order the crop could trim the rounded corners away.
        Glide.with(context)
                .load(glideUrl)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)
                        )
                ))
                .dontAnimate()// 去掉显示动画
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radius, int placeholderResId, int errorResId) {
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("User-Agent", "android").build());
        // The placeholder and error drawables are shown as given, since the transformation applies
        // only to the loaded image.
        Glide.with(context)
                .load(glideUrl)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)
                        )
                ))
                .error(errorResId)
                .placeholder(placeholderResId)
                .dontAnimate()// 去掉显示动画
                .into(imageView);
    }

    public static void loadImageBlur(Context context, int resId, ImageView imageView) {
        // Blur radius 10 is applied to the already cropped bitmap.
        Glide.with(context)
                .load(resId)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(new CenterCrop(),
                                new BlurTransformation(10)
                        )
                ))
                .dontAnimate()// 去掉显示动画
                .into(imageView);
    }

    public static void loadImageBlur(Context context, String url, ImageView imageView) {
        // The URL is passed as a String, so no header is added, and the blur uses the library's
        // default radius.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(new CenterCrop(),
                                new BlurTransformation()
                        )
                ))
                .dontAnimate()// 去掉显示动画
                .into(imageView);
    }

    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        // Without CenterCrop, the whole source bitmap is blurred and the ImageView's scale type
        // then places it.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10)))
                .into(imageView);
    }

    public static void loadGifImage(Context context, int resId, final ImageView ivGif, final View viewShow) {

        // Decodes the resource as a GifDrawable so its loop count and animation callbacks can be
        // controlled.
        Glide.with(context)
                .asGif()
                .addListener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. Neither view's
                        // visibility is changed, so viewShow stays as it was.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The GIF view is shown before playback starts. INVISIBLE keeps viewShow's
                        // layout space so the layout does not jump.
                        ivGif.setVisibility(View.VISIBLE);
                        viewShow.setVisibility(View.INVISIBLE);
                        // With a loop count of 1 the GIF plays once, which lets onAnimationEnd
                        // fire and restore viewShow.
                        resource.setLoopCount(1);
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                ivGif.setVisibility(View.GONE);
                                viewShow.setVisibility(View.VISIBLE);
                                // Removing the callback stops it from running again if the
                                // drawable is restarted, and drops its hold on both views.
                                resource.unregisterAnimationCallback(this);
                            }
                        });
                        // Returning false lets Glide still put the drawable into ivGif; true would
                        // mark the result as handled and ivGif would not receive it.
                        return false;
                    }
                })
                .load(resId)
                .into(ivGif);
    }


}
