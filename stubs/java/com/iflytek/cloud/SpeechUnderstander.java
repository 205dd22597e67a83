// Stands in for iFlytek's com.iflytek.cloud.SpeechUnderstander on a device without a speech device: listening never
// starts, and each start reports an error to the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUnderstander {

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        return new SpeechUnderstander();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startUnderstanding(final SpeechUnderstanderListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(SpeechError.NO_DEVICE, "no speech device"));
            }
        });
        return SpeechError.NO_DEVICE;
    }

    public void stopUnderstanding() {
    }

    public boolean isUnderstanding() {
        return false;
    }
}
