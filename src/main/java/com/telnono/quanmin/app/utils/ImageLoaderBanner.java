/*
 * Adapts Glide to the banner library's image loader contract.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page's picture from its URL.
 */
public class ImageLoaderBanner extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String; any other type throws ClassCastException.
        Glide.with(context).load((String) path).into(imageView);
    }
}
