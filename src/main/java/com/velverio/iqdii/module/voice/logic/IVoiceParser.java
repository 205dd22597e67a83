/*
 * Contract for turning the raw recognition JSON string into a BaseAnswer subclass; malformed JSON
 * surfaces as JSONException.
 */
package com.velverio.iqdii.module.voice.logic;

import com.velverio.iqdii.module.voice.bean.BaseAnswer;

import org.json.JSONException;

public interface IVoiceParser {
    /**
     * 解析语音识别的结果
     * @param resultString 讯飞语音返回String
     * @return 客户端封装的实体类
     */
    BaseAnswer parseXunfeiData(String resultString) throws JSONException;
}
