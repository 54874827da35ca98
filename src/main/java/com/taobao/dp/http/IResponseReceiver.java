package com.taobao.dp.http;

/**
 * Gets the HTTP status and body of a reply; data is null when the request failed.
 */
public interface IResponseReceiver {
	public void onResponseReceive(int code, byte[] data);
}
