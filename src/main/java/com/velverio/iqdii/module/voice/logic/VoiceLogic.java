/*
 * Speaks text through the iFlytek cloud speech synthesizer from a lazily created shared VoiceLogic
 * instance. Each stringToVoice call builds a synthesizer on the application context and sets
 * voice, speed, volume, engine and audio file path. It then starts speaking with a listener whose
 * callbacks do nothing.
 */
package com.velverio.iqdii.module.voice.logic;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.velverio.iqdii.applaction.MyApplaction;

public class VoiceLogic {
    public static VoiceLogic mVoiceLogic;
    public static byte[] object = new byte[0];

    public static VoiceLogic getInstance() {

        if (mVoiceLogic == null) {
            synchronized (object) {
                // Checked again inside the lock so two threads arriving together create only one
                // instance.
                if (mVoiceLogic == null) {
                    mVoiceLogic = new VoiceLogic();
                }

            }
        }

        return mVoiceLogic;
    }


    public void stringToVoice(String string) {
        // A new synthesizer is created on every call rather than kept in a field.
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(MyApplaction.baseContext, null);

        //设置发音人
        mTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
        mTts.setParameter("speed", "50");
        //设置合成音量
        mTts.setParameter("volume", "80");

        mTts.setParameter("engine_type", "cloud");
        //设置合成音频保存路径
        mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");

        mTts.startSpeaking(string, mSynListener);

    }

    /**
     * The same listener is passed to every startSpeaking call; all its callbacks are empty, so
     * completion and errors are not reported.
     */
    public SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };

}
