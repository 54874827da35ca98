package com.taobao.dp.http;

/**
 * Sends a request for url to host and hands the reply to the receiver.
 */
public interface IUrlRequestService {
	public void sendRequest(String host, String url, IResponseReceiver receiver);
}
