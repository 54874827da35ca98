/*
 * Serializable record of one GSM cell observation: cid, lac, mcc, mnc and rssi.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class GSMInfo implements Serializable {
    public int cid;
    public int lac;
    public int mcc;
    public int mnc;
    public int rssi;
}
