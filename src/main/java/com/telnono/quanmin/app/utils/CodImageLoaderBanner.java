package com.telnono.quanmin.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a goods banner image (its URL) into a banner page.
 */
public class CodImageLoaderBanner extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).placeholder(R.drawable.iv_cod_pich)
                .error(R.drawable.iv_cod_pich).into(imageView);
    }
}
