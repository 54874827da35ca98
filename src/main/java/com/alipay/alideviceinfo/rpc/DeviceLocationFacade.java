package com.alipay.alideviceinfo.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO;

/**
 * 设备位置的Rpc接口
 */
public interface DeviceLocationFacade {

    /**
     * 上报设备位置
     */
    @OperationType("alipay.alideviceinfo.reportDeviceLocation")
    DeviceLocationRes reportDeviceLocation(DeviceLocationVO req);
}
