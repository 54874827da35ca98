/*
 * Maps operator names to new strategy objects and operand names to device properties.
 * createStrategy builds a fresh object on each call and returns null for a name it does not match.
 * getValueByStrategyName loads the device information into a shared static field when that field
 * is null, then answers each property name from it. The uuid name reads a static field of the
 * service instead.
 */
package com.taobao.dp.strategy;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.service.DevicePrintService;

public class StrategyFactory {
	/**
	 * Names are compared case-sensitively, so a strategy list must use exactly these spellings.
	 */
	public static String CAT = "Cat";
	public static String MIX = "Mix";
	public static String SHIFT = "Shift";
	public static String REVERSE = "reverse";
	public static String AES_ACTION = "aes";
	public static String DES_ACTION = "des";
	public static String SUB = "Sub";
	public static String GETHARD = "GetHardInfo";
	/**
	 * 创建策略
	 */
	public static IStrategy createStrategy(String strategyName) {
		IStrategy strategy = null;
		if (strategyName.equals(CAT)) {
			strategy = new CatStrategy();
		} else if (strategyName.equals(MIX)){
			strategy = new MixStrategy();
		} else if (strategyName.equals(SHIFT)) {
			strategy = new ShiftStrategy();
		} else if (strategyName.equals(REVERSE)) {
			strategy = new ReverseStrategy();
		} else if (strategyName.equals(AES_ACTION)) {
			strategy = new AESStrategy();
		} else if (strategyName.equals(DES_ACTION)) {
			strategy = new DESStrategy();
		} else if (strategyName.equals(SUB)) {
			strategy = new SubStrategy(); 
		} else if (strategyName.equals(GETHARD)) {
			strategy = new HardInfoStrategy();
		} else if ("MD5、SHA1、SHA256、SHA384、SHA512".contains(strategyName)) {
			strategy = new HashStrategy();
		}
		
		return strategy;
	}
	
	/**
	 * Filled on the first lookup while it is null and reused by later lookups.
	 */
	static DeviceInfo deviceInfo = null;
	public static String getValueByStrategyName(String name) {
		if (deviceInfo == null) {
			deviceInfo = DevicePrintService.getDeviceInfo();
		}
		// An exception from a getter is printed and leads to a null result.
		try {
			if (name.equals("wifi")) {
				return deviceInfo.getWifi();
			} else if (name.equals("uuid")) {
				// Read straight from the service rather than from the cached device information.
				return DevicePrintService.curUUID;
			} else if (name.equals("aid")) {
				return deviceInfo.getAid();
			} else if (name.equals("imei")) {
				return deviceInfo.getImei();
			} else if (name.equals("imsi")) {
				return deviceInfo.getImsi();
			} else if (name.equals("os")) {
				return deviceInfo.getOs();
			} else if (name.equals("resolution")) {
				return deviceInfo.getResolution();
			} else if (name.equals("bluetooth")) {
				return deviceInfo.getBluetooth();
			} else if (name.equals("sim")) {
				return deviceInfo.getSim();
			} else if (name.equals("serial")) {
				return deviceInfo.getSerial();
			} else if (name.equals("sd")) {
				return deviceInfo.getSd();
			} else if (name.equals("cpu")) {
				return deviceInfo.getCpu();
			} else if (name.equals("freq")) {
				return deviceInfo.getFreq();
			} else if (name.equals("ram")) {
				return deviceInfo.getRam();
			} else if (name.equals("storage")) {
				return deviceInfo.getStorage();
			} else if (name.equals("model")) {
				return deviceInfo.getModel();
			} else if (name.equals("utdid")) {
				return deviceInfo.getUtdid();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null for an unknown name, which Calculator then queues as an empty string.
		return null;
	}
	
}
