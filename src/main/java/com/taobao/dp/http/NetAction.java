/*
 * Drives one device-security exchange with the server: sendRequest(action, json) builds a ReqData,
 * adding the security token for most actions, then serialises, encrypts and signs it and sends it
 * through IUrlRequestService with one shared receiver. The receiver verifies the response
 * signature, decrypts the payload into a ResData and passes it through filtResData, which may
 * resend instead of notifying on a 201 strategy change or a 203 colour challenge. Other outcomes,
 * local failures included, reach the IServerListener as a ResData. The field reqData holds the
 * last request sent; filtResData resends it and reads its nick, so each new send replaces what
 * later responses refer to.
 */
package com.taobao.dp.http;

import com.taobao.dp.bean.ReqData;
import com.taobao.dp.bean.ResAnswerData;
import com.taobao.dp.bean.ResData;
import com.taobao.dp.bean.ServiceData;
import com.taobao.dp.client.DeviceSecurity;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.hash.BlackBox;
import com.taobao.dp.service.IServerListener;
import com.taobao.dp.strategy.Calculator;
import com.taobao.dp.strategy.StrategyData;
import com.taobao.dp.util.DPLog;
import com.taobao.dp.util.JsonUtil;
import com.taobao.dp.util.ObjectRefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetAction {
	private IUrlRequestService reqService;
	private IResponseReceiver resReceiver;
	private IServerListener serverListener;
	private IDeviceSecurity client;
	private ReqData reqData;

	/**
	 * 构造函数
	 * 
	 * @param reqService
	 *            网络服务
	 * @param client
	 *            设备指纹Client
	 * @param servListener
	 *            结果监听
	 */
	public NetAction(IUrlRequestService reqService, IDeviceSecurity client, IServerListener servListener) {
		this.client = client;
		this.reqService = reqService;
		this.serverListener = servListener;
		// One receiver serves every request of this instance, resends included, so it keeps no
		// per-request state and filtResData relies on the reqData field for context.
		resReceiver = new IResponseReceiver() {
			@Override
			public void onResponseReceive(int code, byte[] data) {

				// 将返回数据组装

				ResData resData = httpResponse2ResData(code, data);

				// filtResData returns null when it has already resent or already notified the
				// listener, so this null check prevents a second notification.
				resData = filtResData(resData);

				if (resData != null) {
					DPLog.error("resData", String.format("%s:%s:%s", resData.getCode(), resData.getMessage(), resData.getData()));
					serverListener.onResDataReady(resData);
				}
			}
		};
	}

	public void setServerListener() {

	}

	/**
	 * 请求
	 * 
	 * @param action
	 *            动作类型
	 * @param dataJson
	 *            数据
	 */
	public void sendRequest(String action, JSONObject dataJson) {
		try {
			// Any exception here, from assembling or from sending, is reported to the listener as
			// 404 with the system-error text instead of propagating.
			ReqData data = assembleReqData(action, dataJson);
			DPLog.error("reqData", String.format("%s : %s", data.getAction(), data.getData()));
			sendRequest(data);
		} catch (Exception e) {

			ResData resData = new ResData();
			resData.setCode(ResCode.STATUS_ERROR);
			resData.setMessage(ResCode.SYSTEM_ERROR_STRING);
			serverListener.onResDataReady(resData);
		}

	}

	/**
	 * 请求
	 * 
	 * @param data
	 *            请求数据
	 */
	private void sendRequest(ReqData data) {
		// 返回数据
		this.reqData = data;
		// The reqData assignment above is what later 201 and 203 handling reads, so it has to
		// happen before the request goes out.
		ResData resData = new ResData();
		// getURL returns null on any serialisation, encryption or signing exception; that is
		// reported at once as 404 and nothing is sent.
		String url = getURL(data);
		if (url == null) {
			resData.setCode(ResCode.STATUS_ERROR);
			resData.setMessage(ResCode.SYSTEM_ERROR_STRING);
			serverListener.onResDataReady(resData);
			return;
		}
		reqService.sendRequest(DeviceSecurity.HOST, url, resReceiver);

	}

	/**
	 * 数据过滤
	 * 
	 * @param resData
	 * @return 需要交给监听者的数据，已在内部处理时为null
	 */
	public ResData filtResData(ResData resData) {
		String res = null;
		switch (resData.getCode()) {

		case ResCode.STATUS_STRATAGY_INVALID: // 201功能策略变更

			// 1 策略变更更新组件
			res = resData.getData();
			// The response data is handed to the client as the new strategy; a non-empty did leads
			// to a resend with nothing reported yet, while null or empty turns the response into
			// 411.
			String did = client.didStrategyChanged(res);

			// 2策略变更重新发起访问http请求
			if (did == null || "".equals(did)) {
				resData.setCode(ResCode.STATUS_SYSTEM_ERROR);
				resData.setMessage(ResCode.SYSTEM_ERROR_STRING);
			} else {
				// 重新请求（需要有didtoken）
				reqData.setDid(did);
				// Resends the same ReqData object with only its did replaced; a further 201
				// response would repeat this cycle.
				sendRequest(reqData);
				resData = null;
			}
			break;

		// 202 has no local handling and reaches the listener unchanged.
		case ResCode.STATUS_SMS_REQUIRED: // 202短信挑战

			break;

		case ResCode.STATUS_CR_REQUIRED:// 203颜色挑战
			// 1 对返回的jsonData进行解析
			res = resData.getData();

			ResAnswerData answerData = ChallengeAnswerService.answerDataJsonParse(res);

			// 2 对返回的策略挑战策略进行计算

			List<StrategyData> list = answerData.getAlgorithm();
			// The answer is recomputed from the algorithm steps and overwrites any answer the
			// server sent.
			String answerString = Calculator.calculateReversePolish(list);
			answerData.setAnswer(answerString);

			// 3 再次进行网络请求
			JSONObject changeJsonObject = new JSONObject();
			try {

				// The follow-up needs the nick from the request that triggered the 203; a missing
				// nick, answer or sid jumps to the catch.
				JSONObject orldata = new JSONObject(reqData.getData());
				if (orldata.has("nick")) {
					if (answerData.getAnswer() != null && answerData.getSid() != null) {
						changeJsonObject.put("nick", orldata.getString("nick"));
						changeJsonObject.put("answer", answerData.getAnswer());
						changeJsonObject.put("sid", answerData.getSid());
					} else {
						throw new Exception();
					}
				} else {
					throw new Exception();
				}

			} catch (Exception e) {
				// The listener is notified here and null returned, so onResponseReceive does not
				// notify a second time.
				resData.setCode(ResCode.STATUS_SYSTEM_ERROR);
				resData.setMessage(ResCode.SYSTEM_ERROR_STRING);
				serverListener.onResDataReady(resData);
				return null;
			}
			// 发起挑战
			sendRequest(ReqUrlAction.CHALLENGE, changeJsonObject);
			resData = null;
			break;
		}
		return resData;
	}

	/**
	 * 组装请求数据。
	 * 
	 * @param action
	 *            动作分类
	 * @param dataJson
	 *            数据
	 * @return 请求数据
	 * @throws JSONException
	 *             异常
	 */
	private ReqData assembleReqData(String action, JSONObject dataJson) throws JSONException {
		ReqData data = new ReqData();
		data.setAction(action);
		data.setData(dataJson.toString());

		// These five actions are sent without a did; all others, challenge included, carry the
		// security token, or an empty string when the client returns null.
		if (ReqUrlAction.LOG.equals(action) || ReqUrlAction.UUID.equals(action) || ReqUrlAction.APPLIST.equals(action) || ReqUrlAction.UPDATE.equals(action)
				|| ReqUrlAction.AGENT.equals(action)) {
			return data;
		}
		//  获取DID 
		String secToken = client.getSecurityToken();
		data.setDid(secToken != null ? secToken : "");
		return data;
	}

	/**
	 * 将请求序列化
	 */
	private String getURL(ReqData data) {
		try {
			   
			// The request's fields are turned into a JSON string, which signatureHandle then wraps
			// into an encrypted, signed envelope.
			String payload = JsonUtil.getJsonString(ObjectRefUtil.getFieldValueMap(data));
			
			String reqJsonString = signatureHandle(payload);

			String baseUrl = DeviceSecurity.BASE_URL;

			Map<String, String> paramMap = new HashMap<String, String>();
			// The whole signed envelope travels as the single query parameter c.
			paramMap.put("c", reqJsonString);
			
			String url = DefaultUrlRequestService.HttpRequestUtil.generalRequestUrl(baseUrl, paramMap);
			return url;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 将返回值转化为ResData
	 */
	private ResData httpResponse2ResData(int code, byte[] orgData) {

		ResData retData = new ResData();

		// A null body means the transport failed, so 410 is returned whatever the HTTP code.
		if (orgData == null) {
			retData.setCode(ResCode.NET_ERROR);
			retData.setMessage(ResCode.NET_ERROR_STRING);
			return retData;
		}

		if (code == ResCode.STATUS_OK) {
			try {
				String dataString = new String(orgData, "UTF-8");
				DPLog.error("httpRes Entity:", dataString + " ");
				JSONObject jsonObject = new JSONObject(dataString);
				String payloadString = jsonObject.getString("payload");
				// The signature input is service, version, app, payload and timestamp joined in
				// that order, with no os unlike the request side; e.g. service s, version 1, app
				// a, payload p and timestamp 5 give s1ap5.
				StringBuilder signatureBuilder = new StringBuilder();
				signatureBuilder.append(jsonObject.getString("service"));
				signatureBuilder.append(jsonObject.getString("version"));
				signatureBuilder.append(jsonObject.getString("app"));
				signatureBuilder.append(payloadString);
				signatureBuilder.append(jsonObject.getLong("timestamp"));
				String hash = BlackBox.signatureHash(signatureBuilder.toString(), client.getContext());

				String resSignature = jsonObject.getString("signature");

				// An empty hash means local signing failed and is treated like a mismatch: 412,
				// and no decryption.
				if (hash == null || hash.length() == 0 || !resSignature.equals(hash)) {// 签名校验
					retData.setCode(ResCode.STATUS_SIGNATURE_ERROR);
					retData.setMessage(ResCode.SIGNATURE_ERROR_STRING);
					return retData;
				}
				// Only a verified payload is decrypted; its JSON must hold code, data and message,
				// and that code is what filtResData switches on.
				String payloadData = BlackBox.wXdecrypt(payloadString, client.getContext()); // payload解密
																								
				jsonObject = new JSONObject(payloadData);

				retData.setCode(jsonObject.getInt("code"));
				retData.setData(jsonObject.getString("data"));
				retData.setMessage(jsonObject.getString("message"));
				return retData;
			} catch (Exception e) {
				DPLog.error("httpResponse2ResData", e);
			}

			// Reached after any parse, missing-key or decryption exception; an empty string from
			// wXdecrypt also fails to parse and ends here.
			retData.setCode(ResCode.STATUS_SYSTEM_ERROR);
			retData.setMessage(ResCode.SYSTEM_ERROR_STRING);

			return retData;
		} else if (code == ResCode.STATUS_SERVICE_ERROR) {
			retData.setCode(ResCode.STATUS_TIMEOUT);
			retData.setMessage(ResCode.OUT_TIME);

		} else {
			retData.setCode(ResCode.STATUS_ERROR);
			retData.setMessage(ResCode.SYSTEM_ERROR_STRING);
		}

		return retData;
	}

	/**
	 * 请求signature信息封装
	 */
	private String signatureHandle(String payload) {

		ServiceData serviceReqData = new ServiceData();

		serviceReqData.setApp(client.getAppName());
		// version, service and os are fixed strings, while app and the millisecond timestamp vary
		// with the client and the call.
		serviceReqData.setVersion("1.0.1");
		serviceReqData.setService("com.taobao.tdp");
		serviceReqData.setOs("android");
		serviceReqData.setTimestamp(System.currentTimeMillis());

		// The payload is encrypted before signing, so the signature covers the ciphertext; a
		// failed encryption leaves an empty payload that is still signed and sent.
		payload = BlackBox.wXEncrypt(payload, client.getContext());

		serviceReqData.setPayload(payload);
		// 各字段拼接后签名
		String signature = serviceReqData.getService() + serviceReqData.getVersion() + serviceReqData.getApp() + serviceReqData.getOs() + payload
				+ serviceReqData.getTimestamp();

		// If signing fails the signature is an empty string, and the envelope is still serialised
		// and returned.
		signature = BlackBox.signatureHash(signature, client.getContext());
		serviceReqData.setSignature(signature);

		String reqJsonString = JsonUtil.getJsonString(ObjectRefUtil.getFieldValueMap(serviceReqData));
		return reqJsonString;

	}

}
