package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

/**
 * 上报GPS地理位置信息的响应
 */
public class DeviceLocationRes implements Serializable {
    /**
     * 是否成功
     */
    public boolean isSuccess;
    /**
     * 提示信息
     */
    public String errorMsg;
}
