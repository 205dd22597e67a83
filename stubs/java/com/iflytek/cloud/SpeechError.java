// Stands in for iFlytek's com.iflytek.cloud.SpeechError: the error a speech session reports.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** Code of a session that found no speech device. */
    static final int NO_DEVICE = 20006;

    SpeechError(int code, String description) {
        super(description + " (" + code + ")");
    }
}
