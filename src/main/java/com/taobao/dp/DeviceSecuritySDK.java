package com.taobao.dp;

import android.content.Context;

import com.taobao.dp.client.DeviceSecurity;
import com.taobao.dp.http.IUrlRequestService;

/**
 * Entry point of the device print: one instance per process, bound to the application context.
 */
public class DeviceSecuritySDK {
	/** Longest time getSecurityToken waits for the did. */
	private static final long TOKEN_WAIT = 10000;

	private static DeviceSecuritySDK instance;

	private Context context;
	private DeviceSecurity client;

	private DeviceSecuritySDK(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public static synchronized DeviceSecuritySDK getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceSecuritySDK(context);
		}
		return instance;
	}

	public synchronized void init(IUrlRequestService service) {
		if (client == null) {
			client = new DeviceSecurity(context);
		}
		client.init(service);
	}

	/**
	 * Waits up to ten seconds for the did; null when init was not called or no did came.
	 */
	public String getSecurityToken() {
		DeviceSecurity ds;
		synchronized (this) {
			ds = client;
		}
		if (ds == null) {
			return null;
		}
		long end = System.currentTimeMillis() + TOKEN_WAIT;
		synchronized (ds) {
			String did = ds.getSecurityToken();
			long left;
			while (did == null && (left = end - System.currentTimeMillis()) > 0) {
				try {
					ds.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
				did = ds.getSecurityToken();
			}
			return did;
		}
	}

	/**
	 * 0 online, 1 pre-release, 2 daily.
	 */
	public void setEnvironment(int env) {
		DeviceSecurity.setEnvironment(env);
	}
}
