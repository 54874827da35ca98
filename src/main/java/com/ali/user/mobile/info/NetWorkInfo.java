/*
 * Singleton for Wi-Fi and IP values. init gets the WifiManager and takes a single WifiInfo
 * snapshot. The Wi-Fi getters read that snapshot, so they reflect the connection as it was at
 * init, and they return "" while it is null. getIPAddress instead scans the network interfaces on
 * every call.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ali.user.mobile.log.AliUserLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetWorkInfo {

	private static NetWorkInfo INSTANCE;

	private static Object mLock = new Object();

	private WifiInfo mWifiInfo;

	private WifiManager mWifiManager;

	private NetWorkInfo() {

	}

	public void init(Context context) {
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Taken once; later connection changes are not seen until init runs again.
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	public static NetWorkInfo getInstance() {
		if (INSTANCE == null) {
			synchronized (mLock) {
				if (INSTANCE == null) {
					INSTANCE = new NetWorkInfo();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 获取wifi mac地址。
	 * 
	 * @return
	 */
	public String getWifiMac() {
		return mWifiInfo == null ? "" : mWifiInfo.getMacAddress();
	}

	/**
	 * 获取wifi名。
	 * 
	 * @return
	 */
	public String getWifiNodeName() {
		return mWifiInfo == null ? "" : mWifiInfo.getSSID();
	}

	/**
	 * 获取bssid
	 * 
	 * @return
	 */
	public String getBssid() {
		return mWifiInfo == null ? "" : mWifiInfo.getBSSID();
	}

	/**
	 * 获取ssid
	 * 
	 * @return
	 */
	public String getSsid() {
		return mWifiInfo == null ? "" : mWifiInfo.getSSID();
	}

	/**
	 * wifi是否使能.
	 * 
	 * @return
	 */
	public String getActive() {
		// Gives "true" only when Wi-Fi is enabled and the snapshot's IP is nonzero. A missing
		// snapshot counts as IP 0, so the result is "false". mWifiManager is dereferenced
		// directly, so init must run first.
		int ipAddress = mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
		return (mWifiManager.isWifiEnabled() && ipAddress != 0) + "";
	}

	public String getIPAddress() {
		try {
			// Returns the first non-loopback address found, in interface and address enumeration
			// order, which may be IPv4 or IPv6. Returns null if there is none or if an exception
			// occurs.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			AliUserLog.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

}
