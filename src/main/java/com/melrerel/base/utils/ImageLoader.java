/*
 * Wraps Glide calls that load a URL, resource id, Drawable or Bitmap into an ImageView, with each
 * request tied through Glide.with to the lifecycle of the given context. The variants differ in
 * transformation (fitCenter, circleCrop), GIF decoding, and whether the memory and disk caches are
 * used. The no-cache variants that take a listener decode as a Bitmap, so the listener receives
 * the Bitmap.
 */
package com.melrerel.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

/**
 * Glide front: loadImage* use the caches; loadImageNoCache skips them, for pictures whose file is
 * rewritten under the same name (thumbnails, previews).
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadImage(Context context, Drawable drawable, ImageView view) {
        Glide.with(context).load(drawable).into(view);
    }

    /** Like loadImage, fitted inside the view. */
    public static void loadImage1(Context context, String url, ImageView view) {
        // fitCenter scales the whole picture to fit inside the view while keeping its aspect
        // ratio.
        Glide.with(context).load(url).fitCenter().into(view);
    }

    public static void loadImage1(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).fitCenter().into(view);
    }

    /** A round head picture. */
    public static void loadImageHead(Context context, String url, ImageView view) {
        // circleCrop crops the picture to a centred circle.
        Glide.with(context).load(url).circleCrop().into(view);
    }

    public static void loadGifImage(Context context, int resId, ImageView view) {
        // asGif decodes the resource as an animated GIF drawable.
        Glide.with(context).asGif().load(resId).into(view);
    }

    /** A tall picture shown at full width. */
    public static void loadLongImage(Context context, Drawable drawable, ImageView view) {
        Glide.with(context).load(drawable).fitCenter().into(view);
    }

    public static void loadImageNoCache(Context context, String url, ImageView view) {
        // Skipping both caches makes every call decode the file again, so a file rewritten under
        // the same URL shows its new content.
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    public static void loadImageNoCache(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    public static void loadImageNoCache(Context context, String url, ImageView view, RequestListener<Bitmap> listener) {
        // asBitmap comes before load so that the listener receives the decoded Bitmap.
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(listener).into(view);
    }

    public static void loadImageNoCache(Context context, Bitmap bitmap, ImageView view, RequestListener<Bitmap> listener) {
        Glide.with(context).asBitmap().load(bitmap).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(listener).into(view);
    }
}
