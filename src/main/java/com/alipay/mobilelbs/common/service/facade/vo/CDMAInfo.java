/*
 * Serializable record of one CDMA cell observation: bsid, nid, sid and rssi.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class CDMAInfo implements Serializable {
    public int bsid;
    public int nid;
    public int sid;
    public int rssi;
}
