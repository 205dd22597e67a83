/*
 * Parses a speech recognition JSON result into one of the answer beans, choosing the bean by the
 * top-level service field. parseXunfeiData reads service, text and rc once. It then hands them,
 * with the parsed JSONObject, to a per-service helper that fills the base fields and the
 * service-specific ones. Missing nested objects are replaced by empty ones, so absent keys read as
 * empty strings instead of failing.
 */
package com.velverio.iqdii.module.voice.logic;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velverio.iqdii.module.voice.bean.BaseAnswer;
import com.velverio.iqdii.module.voice.bean.DefaultAnswer;
import com.velverio.iqdii.module.voice.bean.OpenAnswer;
import com.velverio.iqdii.module.voice.bean.SimpleAnswer;
import com.velverio.iqdii.module.voice.bean.StocksAnswer;

import org.json.JSONException;
import org.json.JSONObject;

public class IVoiceParserImpl implements IVoiceParser{
    @Override
    public BaseAnswer parseXunfeiData(String resultString) throws JSONException {
        // Throws JSONException for a string that is not a JSON object; optString returns an empty
        // string for absent keys.
        JSONObject jsonObj = new JSONObject(resultString);
        String service = jsonObj.optString("service");
        String text = jsonObj.optString("text");
        String rc = jsonObj.optString("rc");
        BaseAnswer baseAnswer = null;

        //default
        if (TextUtils.isEmpty(service)){
            // An empty or absent service yields a DefaultAnswer whose service field keeps its
            // initial empty string.
            DefaultAnswer answer = new DefaultAnswer();
            baseAnswer = answer;
            answer.rc = rc;
            answer.text = text;
            return baseAnswer;
        }

        //simple
        if (VoiceConstanse.SIMPLE.equals(service)){
            return parseSimpleAnswer(jsonObj, service, text, rc);
        }

        //openQA
        if (VoiceConstanse.OPENQA.equals(service)){
            return parseOpenANswer(jsonObj, service, text, rc);
        }

        //stocks
        if (VoiceConstanse.STOCKS.equals(service)){
            return parseStockAnswer(jsonObj, service, text, rc);
        }
        // A service matching none of the three constants, e.g. "weather", reaches here with
        // baseAnswer still null, so the caller receives null.
        return baseAnswer;
    }

    /**
     * 解析 stocks
     */
    @NonNull
    private BaseAnswer parseStockAnswer(JSONObject jsonObj, String service, String text, String rc) {
        BaseAnswer baseAnswer;
        StocksAnswer stockAnswer = new StocksAnswer();
        baseAnswer = stockAnswer;
        stockAnswer.rc = rc;
        stockAnswer.service = service;
        stockAnswer.text = text;

        JSONObject semantic = jsonObj.optJSONObject("semantic");
        // A missing semantic or slots object is swapped for an empty one, so each slot read below
        // gives an empty string.
        if (semantic == null) semantic = new JSONObject();
        JSONObject slot = semantic.optJSONObject("slots");
        if (slot == null) slot = new JSONObject();
        String object = slot.optString("object");
        String info = slot.optString("info");
        String action = slot.optString("action");
        String location = slot.optString("location");
        String exchange = slot.optString("exchange");
        String exc_type = slot.optString("exc_type");
        String loc_type = slot.optString("loc_type");
        // Every slot is overwritten even when absent, so the bean's initial object and action
        // values never survive parsing.
        stockAnswer.semantic.slot.object = object;
        stockAnswer.semantic.slot.info = info;
        stockAnswer.semantic.slot.action = action;
        stockAnswer.semantic.slot.location = location;
        stockAnswer.semantic.slot.exchange = exchange;

        stockAnswer.semantic.slot.loc_type = loc_type;
        stockAnswer.semantic.slot.exc_type = exc_type;
        return baseAnswer;
    }

    /**
     * 解析 openQA
     */
    @NonNull
    private BaseAnswer parseOpenANswer(JSONObject jsonObj, String service, String text, String rc) {
        BaseAnswer baseAnswer;
        OpenAnswer openAnswer = new OpenAnswer();
        baseAnswer = openAnswer;
        openAnswer.rc = rc;
        openAnswer.service = service;
        openAnswer.text = text;
        // operation is read from the top level, not from inside answer; an absent key replaces the
        // bean default "ANSWER" with an empty string.
        String operation = jsonObj.optString("operation");
        JSONObject answer = jsonObj.optJSONObject("answer");
        if (answer == null) answer = new JSONObject();
        String type = answer.optString("type");
        String text1 = answer.optString("text");
        openAnswer.operation = operation;
        openAnswer.answer.type = type;
        openAnswer.answer.text = text1;
        return baseAnswer;
    }

    /**
     * 解析 simple
     */
    @NonNull
    private BaseAnswer parseSimpleAnswer(JSONObject jsonObj, String service, String text, String rc) {
        BaseAnswer baseAnswer;
        SimpleAnswer simpleAnswer = new SimpleAnswer();
        baseAnswer = simpleAnswer;
        simpleAnswer.rc = rc;
        simpleAnswer.service = service;
        simpleAnswer.text = text;
        JSONObject semantic = jsonObj.optJSONObject("semantic");
        if (semantic == null) semantic = new JSONObject();
        JSONObject slot = semantic.optJSONObject("slots");
        if (slot == null) slot = new JSONObject();
        // Only the object slot is kept; any other slots in the result are ignored.
        String s = slot.optString("object");
        simpleAnswer.semantic.slot.object = s;
        return baseAnswer;
    }
}
