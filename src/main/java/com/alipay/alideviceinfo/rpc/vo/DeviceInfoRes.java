/*
 * Result of reportDeviceInfo: a success flag plus a message.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceInfoRes implements Serializable {
    /**
     * 是否成功
     */
    public boolean isSuccess;
    /**
     * 提示信息
     */
    public String errorMsg;
}
