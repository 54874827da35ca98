/*
 * Holds device facts as strings, one private field per fact with a getter and a setter; camera
 * alone has a setter and no getter. Any field may stay null. ObjectRefUtil.getFieldValueMap leaves
 * null fields out, so an unset fact drops its key rather than being sent as null.
 */
package com.taobao.dp.bean;

/**
 * Device facts; ObjectRefUtil reads the fields by reflection, so their names are the JSON keys.
 */
public class DeviceInfo {
	/**
	 * Every field is a String, so facts that are numbers elsewhere must be turned into text before
	 * they are set; String.valueOf in getFieldValueMap then passes them through unchanged.
	 */
	private String aid;
	private String imei;
	private String imsi;
	private String wifi;
	private String os;
	private String resolution;
	private String bluetooth;
	private String sim;
	private String serial;
	private String sd;
	private String cpu;
	private String camera;
	private String freq;
	private String ram;
	private String storage;
	private String model;
	private String bssid;
	private String ssid;
	private String providername;
	private String cellId;
	private String utdid;

	public String getAid() { return aid; }
	public void setAid(String aid) { this.aid = aid; }
	public String getImei() { return imei; }
	public void setImei(String imei) { this.imei = imei; }
	public String getImsi() { return imsi; }
	public void setImsi(String imsi) { this.imsi = imsi; }
	public String getWifi() { return wifi; }
	public void setWifi(String wifi) { this.wifi = wifi; }
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	public String getResolution() { return resolution; }
	public void setResolution(String resolution) { this.resolution = resolution; }
	public String getBluetooth() { return bluetooth; }
	public void setBluetooth(String bluetooth) { this.bluetooth = bluetooth; }
	public String getSim() { return sim; }
	public void setSim(String sim) { this.sim = sim; }
	public String getSerial() { return serial; }
	public void setSerial(String serial) { this.serial = serial; }
	public String getSd() { return sd; }
	public void setSd(String sd) { this.sd = sd; }
	public String getCpu() { return cpu; }
	public void setCpu(String cpu) { this.cpu = cpu; }
	/**
	 * With no getter, code cannot read camera back through the bean, but reflection still reads
	 * the field, so a value set here is still reported.
	 */
	public void setCamera(String camera) { this.camera = camera; }
	public String getFreq() { return freq; }
	public void setFreq(String freq) { this.freq = freq; }
	public String getRam() { return ram; }
	public void setRam(String ram) { this.ram = ram; }
	public String getStorage() { return storage; }
	public void setStorage(String storage) { this.storage = storage; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public String getBssid() { return bssid; }
	public void setBssid(String bssid) { this.bssid = bssid; }
	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }
	public String getProvidername() { return providername; }
	public void setProvidername(String providername) { this.providername = providername; }
	public String getCellId() { return cellId; }
	public void setCellId(String cellId) { this.cellId = cellId; }
	public String getUtdid() { return utdid; }
	public void setUtdid(String utdid) { this.utdid = utdid; }
}
