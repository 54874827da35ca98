package com.taobao.dp.bean;

/**
 * The uuid record shared through the providers. The class name is the table and the fields are
 * its columns (SQLiteConfig), so renaming them changes the schema.
 */
public class TDMessage {
	private String uuid;
	private String appId;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public void setAppId(String appId) { this.appId = appId; }
}
