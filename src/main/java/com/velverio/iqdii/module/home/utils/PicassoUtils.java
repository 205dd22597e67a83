package com.velverio.iqdii.module.home.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

public class PicassoUtils {
    /**
     * Each call builds a new Picasso with a URL-connection downloader; nothing is shared between
     * calls.
     */
    public static Picasso getPicasso(Context context) {
        Picasso picasso = new Picasso.Builder(context)
                .downloader(new UrlConnectionDownloader(context))
                .build();
        return picasso;
    }

    public static void showImage(Context context, String url, int errorImageId, ImageView imageView){
        // errorImageId is shown in imageView when the load fails.
        getPicasso(context).load(url).error(errorImageId).into(imageView);
    }
}
