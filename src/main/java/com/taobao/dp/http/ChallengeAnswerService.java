/*
 * Turns the JSON body of a colour-challenge response into a ResAnswerData: answerDataJsonParse
 * copies answer, sid and verified when present and hands the algorithm string to jsonParse, which
 * reads it as an array of type, name and value steps kept in array order. Both parsers print the
 * stack trace and return null on malformed input, so callers may receive null.
 */
package com.taobao.dp.http;

import com.taobao.dp.bean.ResAnswerData;
import com.taobao.dp.strategy.StrategyData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeAnswerService {
	private static String TAG = "Challenge";
	
	private static ChallengeAnswerService instance = null;
	
	public static ChallengeAnswerService getInstance(){
			if(null==instance){
				instance= new ChallengeAnswerService();
			}
		return instance;
	}
	
	/**
	 * 解析挑战返回的参数
	 */
	public static ResAnswerData answerDataJsonParse(String res) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(res);
			ResAnswerData answerData = new ResAnswerData();
			// A missing key leaves the matching ResAnswerData field at its default; only keys
			// present in the object are copied.
			if (jsonObject.has("answer")) {
				answerData.setAnswer(jsonObject.getString("answer"));
			}
			if (jsonObject.has("sid")) {
				answerData.setSid(jsonObject.getString("sid"));
			}
			if (jsonObject.has("verified")) {
				answerData.setVerified(jsonObject.getBoolean("verified"));
			}
			if (jsonObject.has("algorithm")) {
				// The algorithm is a string holding a JSON array; if that array cannot be parsed,
				// jsonParse returns null and the algorithm is set to null rather than to an empty
				// list.
				answerData.setAlgorithm(jsonParse(jsonObject.getString("algorithm")));
			}
			return answerData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Every array element becomes one StrategyData even when it has none of the three keys, so the
	 * list length equals the array length; one non-object element throws and discards the whole
	 * list.
	 */
	private static List<StrategyData> jsonParse(String strategy) {
		List<StrategyData> list = new ArrayList<StrategyData>();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(strategy);

			for (int i = 0; i < jsonArray.length(); i++) {
				StrategyData sData = new StrategyData();

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("type")) {
					sData.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("name")) {
					sData.setName(jsonObject.getString("name"));
				}
				if (jsonObject.has("value")) {
					sData.setValue(jsonObject.getString("value"));
				}
				list.add(sData);

			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
