/*
 * Serializable snapshot of one position fix, with coordinates, accuracy, altitude, speed and
 * direction, a free-form string map, and lists of nearby Bluetooth, CDMA, GSM and Wi-Fi
 * observations.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Location implements Serializable {
    public double accuracy;
    public double altitude;
    public double direction;
    public Map<String, String> extraInfos;
    public double latitude;
    public double longitude;
    public double speed;
    public List<BluetoothDevice> bluetoothDevices;
    public List<CDMAInfo> cdmaInfos;
    public List<GSMInfo> gsmInfos;
    public List<WifiInfo> wifiInfos;
}
