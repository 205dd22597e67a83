// Stands in for Sina Weibo's com.sina.weibo.sdk.api.ImageObject. A share is never sent, so the image is not kept.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
