/*
 * Sets resource ids, drawables and bitmaps directly on the ImageView. URL strings go through
 * Glide, which loads them asynchronously and ties the request to the view's lifecycle.
 */
package com.dorvalia.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Network images go through Glide; local resources, drawables and bitmaps are set directly.
 */
public class ImageLoader {

    public static void load(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 加载中和加载失败都显示 placeholderResId
     */
    public static void load(String url, ImageView imageView, int placeholderResId) {
        // The same resource serves as placeholder and error image, so a failed load looks like one
        // still in progress.
        Glide.with(imageView).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    /**
     * drawable 为 null 时清空图片
     */
    public static void load(Drawable drawable, ImageView imageView) {
        imageView.setImageDrawable(drawable);
    }

    public static void load(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
