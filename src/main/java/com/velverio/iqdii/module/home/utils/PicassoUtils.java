/*
 * Loads URL images into ImageViews through one shared Picasso instance that downloads over
 * URLConnection, showing a fallback drawable when a load fails.
 */
package com.velverio.iqdii.module.home.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

public class PicassoUtils {
    private static Picasso sPicasso;

    /**
     * Builds one Picasso with a URL-connection downloader on first use; later calls share that
     * instance.
     */
    public static synchronized Picasso getPicasso(Context context) {
        if (sPicasso == null) {
            // Building from the application context keeps the cached static instance from holding
            // on to the caller's activity.
            Context appContext = context.getApplicationContext();
            sPicasso = new Picasso.Builder(appContext)
                    .downloader(new UrlConnectionDownloader(appContext))
                    .build();
        }
        return sPicasso;
    }

    public static void showImage(Context context, String url, int errorImageId, ImageView imageView){
        getPicasso(context).load(url).error(errorImageId).into(imageView);
    }
}
