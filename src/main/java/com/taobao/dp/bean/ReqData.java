/*
 * Holds action, data and did; did can be set but not read back through an accessor, yet reflection
 * over the fields still includes it.
 */
package com.taobao.dp.bean;

/**
 * Request payload; its fields are serialized by reflection.
 */
public class ReqData {
	private String action;
	private String data;
	private String did;

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public void setDid(String did) { this.did = did; }
}
