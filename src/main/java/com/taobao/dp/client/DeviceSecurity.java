package com.taobao.dp.client;

import android.content.Context;

import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.service.DevicePrintService;
import com.taobao.dp.util.DPLog;

public class DeviceSecurity implements IDeviceSecurity {
	/** Host and address of the device print server, switched by setEnvironment. */
	public static volatile String HOST = "dp-a.example";
	public static volatile String BASE_URL = "http://dp-a.example/tdp/device";

	private Context context;
	private volatile DevicePrintService dpService;
	private volatile String did;

	public DeviceSecurity(Context context) {
		this.context = context;
	}

	/**
	 * 0 online (dp-a), 1 pre-release (dp-b), 2 daily (dp-c); other values fall back to online.
	 */
	public static synchronized void setEnvironment(int env) {
		if (env < 0 || env > 2) {
			env = 0;
		}
		HOST = "dp-" + (char) ('a' + env) + ".example";
		BASE_URL = "http://" + HOST + "/tdp/device";
	}

	@Override
	public void init() {
		init(null);
	}

	/**
	 * Not synchronized on this object: initUUID takes the service lock and then notifies here,
	 * so holding this lock around it could deadlock. DeviceSecuritySDK serializes the calls.
	 */
	@Override
	public void init(IUrlRequestService urlRequestService) {
		if (dpService == null) {
			dpService = new DevicePrintService(context, urlRequestService, this);
		} else if (urlRequestService != null) {
			dpService.setRequestService(urlRequestService);
		}
		dpService.initUUID();
	}

	@Override
	public String getSecurityToken() {
		return did;
	}

	@Override
	public void sendLoginResult(String loginResult) {
		if (dpService != null) {
			dpService.sendLog(loginResult);
		}
	}

	@Override
	public String getAppName() {
		return context.getPackageName();
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * Stores the new strategy and returns the did computed with it; null when that fails.
	 */
	@Override
	public String didStrategyChanged(String strategy) {
		try {
			dpService.updateStrategy(strategy);
			String newDid = dpService.createDid();
			notifyDidChanged(newDid);
			return newDid;
		} catch (RuntimeException e) {
			DPLog.error("strategy", e);
			return null;
		}
	}

	/** Keeps the did and wakes the threads waiting on this object for it. */
	@Override
	public synchronized void notifyDidChanged(String did) {
		this.did = did;
		notifyAll();
	}
}
