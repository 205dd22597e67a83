// Stands in for MPAndroidChart's com.github.mikephil.charting.animation.Easing: the easing curves of the chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuart;

        @Override
        public float getInterpolation(float input) {
            float t = input * 2;
            if (t < 1) {
                return t * t * t * t / 2;
            }
            t -= 2;
            return 1 - t * t * t * t / 2;
        }
    }
}
