/*
 * Holds status codes and messages shared by NetAction: 200 and 503 are compared with the HTTP
 * code, 201 to 203 with the code inside the decrypted payload, while 404, 408, 410, 411 and 412
 * are set locally when sending, parsing or signature checks fail.
 */
package com.taobao.dp.http;

public class ResCode {
	private ResCode() {

	}

	/**
	 * 200,请求成功
	 */
	public static final int STATUS_OK = 200;

	/**
	 * 201功能策略更新,需要提交didtoken给设备指纹组件
	 */
	public static final int STATUS_STRATAGY_INVALID = 201;

	/**
	 * 202短信挑战
	 */
	public static final int STATUS_SMS_REQUIRED = 202;

	/**
	 * 203颜色挑战
	 */
	public static final int STATUS_CR_REQUIRED = 203;

	public static final int STATUS_NO_PHONE_BIND = 309;

	/**
	 * 404,网络错误，连接异常
	 */
	public static final int STATUS_ERROR = 404;
	/**
	 * 503,服务器错误。
	 */
	public static final int STATUS_SERVICE_ERROR = 503;
	/**
	 * 410，网络不给力
	 */
	public static final int NET_ERROR = 410;
	/**
	 * 网络不给力
	 */
	public static final String NET_ERROR_STRING = "网络不给力";

	/**
	 * 411，系统错误
	 */
	public static final int STATUS_SYSTEM_ERROR = 411;

	/**
	 * 系统错误
	 */
	public static final String SYSTEM_ERROR_STRING = "系统错误";

	/**
	 * 412，签名校验失败
	 */
	public static final int STATUS_SIGNATURE_ERROR = 412;

	/**
	 * 签名校验失败
	 */
	public static final String SIGNATURE_ERROR_STRING = "签名校验失败";

	/**
	 * 请求服务端的标志
	 */
	public static final String SUCCESS = "success";

	public static final String FAIL = "fail";

	/**
	 * Set by NetAction when the HTTP layer reports 503, so listeners see 408 with the out-time
	 * message rather than 503.
	 */
	public static final int STATUS_TIMEOUT = 408;
	public static final String OUT_TIME = "out time";

	public static final String OK = "ok";
}
