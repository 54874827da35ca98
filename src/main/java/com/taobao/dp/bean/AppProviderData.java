package com.taobao.dp.bean;

/**
 * One entry of the server's app list: an app and the provider that may hold its uuid record.
 */
public class AppProviderData {
	private String appName;
	private String authority;
	private String packageName;
	private String version;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAuthority() { return authority; }
	public void setAuthority(String authority) { this.authority = authority; }
	public String getPackage() { return packageName; }
	public void setPackage(String packageName) { this.packageName = packageName; }
	public void setVersion(String version) { this.version = version; }
}
