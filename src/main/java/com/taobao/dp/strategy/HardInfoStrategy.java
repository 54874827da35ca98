/*
 * Ignores its input and returns the collected device information as a JSON string that maps each
 * field name to its value.
 */
package com.taobao.dp.strategy;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.service.DevicePrintService;
import com.taobao.dp.util.JsonUtil;
import com.taobao.dp.util.ObjectRefUtil;

import java.util.Map;

public class HardInfoStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object... parameters) {
		try {
			DeviceInfo deviceInfo = DevicePrintService.getDeviceInfo();
			// 通过反射来获取每个字段的值
			Map<String, String> ret = ObjectRefUtil.getFieldValueMap(deviceInfo);
			return JsonUtil.getJsonString(ret);
		} catch (Exception e) {}
		
		// Any failure during collection or serialisation gives an empty string.
		return "";
	}

}
