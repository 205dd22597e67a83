/*
 * Declares a single callback that receives a Bitmap to share; implementers decide how it is sent.
 */
package com.velverio.iqdii.module.personal;

import android.graphics.Bitmap;

public interface ShareHandler {

    public void shareToFB(Bitmap bitmap);
}
