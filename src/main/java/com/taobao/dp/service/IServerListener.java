package com.taobao.dp.service;

import com.taobao.dp.bean.ResData;

/**
 * This receives the server response for one request. Callers here act only when the code is 200.
 */
public interface IServerListener {
	public void onResDataReady(ResData data);
}
