// Stands in for iFlytek's com.iflytek.cloud.SpeechSynthesizer on a device without a speech device: nothing is spoken,
// and each start reports completion with an error on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(new SpeechError(SpeechError.NO_DEVICE, "no speech device"));
            }
        });
        return SpeechError.NO_DEVICE;
    }
}
