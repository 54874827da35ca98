/*
 * Serializable record of one Wi-Fi observation: mac, ssid and signal rssi.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class WifiInfo implements Serializable {
    public String mac;
    public String ssid;
    public int rssi;
}
