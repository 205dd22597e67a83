/*
 * Turns HTTP response bodies shaped like {"ANSWERS":[{"ANS_MSG_HDR":{...},"ANS_COMM_DATA":[...]}]}
 * into header entities, typed objects, string maps or lists. Each method that takes a
 * ResponseEntity first returns null for any non-zero status. It then reads the body text, finds
 * the ANS_COMM_DATA array of the first answer and maps part or all of it with fastjson. Parse
 * failures are caught and end in null rather than an exception, so callers must treat null as both
 * an error and as no data.
 */
package com.brirovo.sdk.model.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brirovo.sdk.net.http.ResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetDataParser {

	/**
	 * 解析出ANS_COMM_DATA
	 * 
	 * @param responseContent
	 * @return
	 */
	private static JSONArray parseANS_COMM_DATA(String responseContent) {
		// A null input, a missing key or malformed JSON all lead to null, and the catch discards
		// the cause.
		try {
			if (responseContent == null)
				return null;

			JSONObject response = new JSONObject(responseContent);

			return response.getJSONArray("ANSWERS").getJSONObject(0)
					.getJSONArray("ANS_COMM_DATA");

		} catch (Exception e) {

		}
		return null;
	}

	public static CommonEntity parseCommonEntity(ResponseEntity response) {
		if (response.getStatus() != 0)// error
		{
			return null;
		} else {
			// 响应内容含会话信息，不记录正文
			Log.d(NetDataParser.class.getName(), "response received");
			try {
				JSONObject jsonAnswers = new JSONObject(
						response.getContentAsString());
				// Only the message header of the first answer is read here; ANS_COMM_DATA is not
				// used.
				JSONObject jsonHdr = jsonAnswers.getJSONArray("ANSWERS")
						.getJSONObject(0).getJSONObject("ANS_MSG_HDR");
				
				CommonEntity commonEntity = new CommonEntity();
				// optString returns an empty string, not null, when a key is absent.
				commonEntity.MSG_CODE = jsonHdr.optString("MSG_CODE");
				commonEntity.MSG_TEXT = jsonHdr.optString("MSG_TEXT");
				if(jsonHdr.optString("SESSION") != null){
					commonEntity.SESSION = jsonHdr.optString("SESSION");
				}
				
				return commonEntity;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析返回的json数据
	 * 
	 * @param <T>
	 * @param response
	 * @param clazz
	 *            解析数据的类型
	 * @return
	 */
	public static <T> T parseData(ResponseEntity response, Class<T> clazz) {
		if (response.getStatus() != 0)// error
		{
			return null;
		}

		Object object = null;
		String strJson = response.getContentAsString();

		JSONArray jsonArr = parseANS_COMM_DATA(strJson);

		if (jsonArr == null)
			return null;

		try {
			// Only the first element is mapped. For ANS_COMM_DATA [{"a":"1"},{"a":"2"}], the
			// result is built from {"a":"1"}; an empty array yields null.
			if (jsonArr.length() > 0) {
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				object = JSON.parseObject(jsonObject.toString(), clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T) object;
	}

	public static <T> T parseAnsCommDataValiData(ResponseEntity response,
			Class<T> clazz) {

		if (response.getStatus() != 0)// error
		{
			return null;
		}

		Object object = null;
		String strJson = response.getContentAsString();

		// 解析ANS_COMM_DATA 成数组元素
		JSONObject response_JSON = null;
		try {
			response_JSON = new JSONObject(strJson);

			// Here the first element of ANS_COMM_DATA must itself be an array, e.g. [[{...}]], and
			// the first object of that inner array is mapped. A flat array of objects makes
			// getJSONArray(0) throw, and the method returns null.
			JSONArray ANS_COMM_DATA_array = response_JSON.getJSONArray(
					"ANSWERS").getJSONObject(0).getJSONArray("ANS_COMM_DATA");

			// 获取数组里面的数据
			JSONArray jsonArr = ANS_COMM_DATA_array.getJSONArray(0);

			if (jsonArr != null && jsonArr.length() > 0) {
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				object = JSON.parseObject(jsonObject.toString(), clazz);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return (T) object;
	}

	/**
	 * 解析返回的json数据
	 * 
	 * @param response
	 * @return 转换其他类型的hashmap
	 */
	public static HashMap<String, String> parseData(ResponseEntity response) {
		if (response.getStatus() != 0)// error
		{
			return null;
		}
		String strJson = response.getContentAsString();
		JSONArray jsonArr = parseANS_COMM_DATA(strJson);
		if (jsonArr == null)
			return null;
		HashMap<String, String> hashMap = null;
		try {
			if (jsonArr.length() > 0) {
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				// The anonymous TypeReference subclass keeps the generic type, so fastjson builds
				// a HashMap<String,String> rather than a raw map.
				TypeReference<HashMap<String, String>> typeReference = new TypeReference<HashMap<String, String>>() {
				};
				hashMap = JSON.parseObject(jsonObject.toString(),
						typeReference);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * 解析返回的json数据
	 * 
	 * @param response
	 * @param clazz
	 *            解析数据的类型
	 * @return 返回其他列表的Arraylist
	 */
	public static <T> List<T> parseDataList(ResponseEntity response,
			Class<T> clazz) {

		if (response.getStatus() != 0)// error
		{
			return null;
		}

		List<T> list = null;

		String strJson = response.getContentAsString();
		JSONArray jsonArr = parseANS_COMM_DATA(strJson);
		if (jsonArr == null)
			return null;
		try {
			if (jsonArr.length() > 0) {
				// Unlike parseData, every element is mapped, so [{"a":"1"},{"a":"2"}] gives a
				// two-item list. An empty array gives null, not an empty list.
				list = JSON.parseArray(jsonArr.toString(), clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析返回的json数据
	 * 
	 * @param response
	 * @return 返回系统fastjson提供的包含hashmap的所有类型列表
	 */
	public static ArrayList<HashMap<String, String>> parseDataList(
			ResponseEntity response) {
		if (response.getStatus() != 0)// error
		{
			return null;
		}
		ArrayList<HashMap<String, String>> list = null;
		String strJson = response.getContentAsString();
		JSONArray jsonArr = parseANS_COMM_DATA(strJson);
		if (jsonArr == null)
			return null;
		try {
			if (jsonArr.length() > 0) {
				TypeReference<ArrayList<HashMap<String, String>>> typeReference = new TypeReference<ArrayList<HashMap<String, String>>>() {
				};
				list = JSON.parseObject(jsonArr.toString(), typeReference);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 将ＪＳＯＮ数据转换为对象列表
	 * 
	 * @param strJson
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> parseDataList(String strJson, Class<T> clazz) {

		// There is no status check here; the raw string goes straight to the ANS_COMM_DATA lookup.
		JSONArray jsonArr = parseANS_COMM_DATA(strJson);
		if (jsonArr == null)
			return null;
		try {
			if (jsonArr.length() > 0) {
				return JSON.parseArray(jsonArr.toString(), clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
