package com.alipay.alideviceinfo.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoReq;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes;

/**
 * 设备信息的Rpc接口
 */
public interface DeviceInfoFacade {

    /**
     * 上报设备信息
     */
    @OperationType("alipay.alideviceinfo.reportDeviceInfo")
    DeviceInfoRes reportDeviceInfo(DeviceInfoReq req);
}
