package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

/**
 * 上报GPS地理位置信息
 */
public class DeviceLocationVO implements Serializable {
    public String apdId;
    /** LBS info as JSON text */
    public String lbsInfo;
}
