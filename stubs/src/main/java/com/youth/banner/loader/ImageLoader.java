/** Stand-in for the youth banner 1.4 API (not served), temporary copy in the core branch: the loader ImageLoaderBanner extends. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
