// Stands in for iFlytek's com.iflytek.cloud.SpeechUtility: there is no speech service to register with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
