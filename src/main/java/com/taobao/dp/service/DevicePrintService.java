package com.taobao.dp.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.bean.ResAnswerData;
import com.taobao.dp.bean.ResData;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.hash.AES;
import com.taobao.dp.hash.Base64;
import com.taobao.dp.hash.HashCalculator;
import com.taobao.dp.http.ChallengeAnswerService;
import com.taobao.dp.http.DefaultUrlRequestService;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.http.NetAction;
import com.taobao.dp.http.ReqUrlAction;
import com.taobao.dp.http.ResCode;
import com.taobao.dp.strategy.Calculator;
import com.taobao.dp.strategy.StrategyData;
import com.taobao.dp.util.CRC8;
import com.taobao.dp.util.DPLog;
import com.taobao.dp.util.HexOct;
import com.taobao.dp.util.JsonUtil;
import com.taobao.dp.util.ObjectRefUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePrintService {
	private DeviceInfoManager deviceInfoManager;
	private Context context;
	private IUrlRequestService requestService;
	private IDeviceSecurity client;
	private String uuid;
	private static final String STRATEGY = "strategy";
	/**
	 * These statics hold the most recently constructed instance's context and uuid.
	 */
	public static Context curContext;
	public static String curUUID;

	public DevicePrintService(Context context, IUrlRequestService reqService, IDeviceSecurity client) {
		this.context = context;
		curContext = context;
		this.client = client;
		if (reqService != null) {
			this.requestService = reqService;
		} else {
			this.requestService = new DefaultUrlRequestService();
		}
		this.deviceInfoManager = new DeviceInfoManager(context, this);

	}

	public String createDid() {
		try {
			// There is no did until a uuid is set. Callers get null then, and on any failure.
			if (uuid == null || "".equals(uuid)) {
				return null;
			}
			String did = null;
			SharedPreferences sp = context.getSharedPreferences(STRATEGY, Context.MODE_PRIVATE);
			// 检查 是否存储了算法
			String strategy = sp.getString(STRATEGY, null);

			// A stored strategy always takes precedence over the built-in layout.
			if (strategy == null) {
				DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo();

				// This string has fewer fields than getCurHardInfo, so a change in os, imsi, wifi
				// or utdid leaves the did unchanged.
				String hardInfo = deviceInfo.getAid() + deviceInfo.getCpu() + deviceInfo.getResolution()
						+ deviceInfo.getRam() + deviceInfo.getStorage() + deviceInfo.getImei();
				byte[] uuidHash = HashCalculator.getInstance().getMessageDigest(uuid, "MD5");
				byte[] hardInfoHash = HashCalculator.getInstance().getMessageDigest(hardInfo, "MD5");
				// Layout: 16 MD5 bytes of the uuid, then 7 bytes taken from offset 4 of the
				// hardware MD5, giving 23 bytes. One CRC8 byte is appended for 24, and 24 bytes
				// encode to 32 Base64 characters with no padding.
				byte[] data = new byte[uuidHash.length + 7];
				System.arraycopy(uuidHash, 0, data, 0, uuidHash.length);
				System.arraycopy(hardInfoHash, 4, data, uuidHash.length, 7);
				byte crc = CRC8.crc8((byte) 0x32, data);
				byte[] didData = new byte[data.length + 1];
				System.arraycopy(data, 0, didData, 0, data.length);
				didData[data.length] = crc;
				did = Base64.encodeBase64(didData);

			} else {
				// A strategy that fails to decrypt or parse makes the catch below return null.
				// jsonParse yields null on bad JSON.
				strategy = AES.getInstance().decrypt(strategy);
				List<StrategyData> list = jsonParse(strategy);
				did = Calculator.calculateReversePolish(list);
			}

			return did;
		} catch (Exception e) {
		}
		return null;
	}

	private void saveOrUpdateHardInfo() {
		String curHardInfo = getCurHardInfo();
		if (curHardInfo == null || "".equals(curHardInfo)) {
			return;
		}
		// 获取本地已存储的硬件信息
		String lastHardInfo = deviceInfoManager.getLocalHardInfo();
		// 比较
		if (!curHardInfo.equals(lastHardInfo)) {
			// 提交服务器更新
			this.updateDeviceInfoOnServer(curHardInfo);
		}
	}

	private String getCurHardInfo() {
		DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo();

		String hardInfo = deviceInfo.getAid() + deviceInfo.getOs() + deviceInfo.getCpu() + deviceInfo.getResolution()
				+ deviceInfo.getRam() + deviceInfo.getStorage() + deviceInfo.getImei() + deviceInfo.getImsi()
				+ deviceInfo.getWifi() + deviceInfo.getUtdid();
		String curHardInfo = HexOct.byte2hex(HashCalculator.getInstance()
				.getMessageDigest(hardInfo, "MD5"));
		return curHardInfo;
	}

	public String getUUID() {
		return this.uuid;
	}

	public synchronized void initUUID() {
		try {
			// This does nothing once a uuid exists, so repeated calls are harmless.
			if (uuid == null || "".equals(uuid)) {
				// 从本地读取uuid，如果有则提交硬件信息给后台
				String uuidlocal = deviceInfoManager.getLocalUuid();
				if (uuidlocal != null && !"".equals(uuidlocal)) {
					uuid = uuidlocal;
					curUUID = uuid;
					client.notifyDidChanged(createDid());
					new Thread() {
						@Override
						public void run() {
							saveOrUpdateHardInfo();
						}
					}.start();
					// This runs after the synchronous notify. The hardware check goes on in its
					// own thread, so it does not block the caller.
					compatUUIDCache(uuidlocal);
				} else {
					new Thread() {
						@Override
						public void run() {
							// The lock is held for the whole Settings lookup. That makes the
							// synchronized updateUUID and any repeated initUUID wait until it
							// finishes.
							synchronized (DevicePrintService.this) {
								// 如果本地没有，则从Setting设置中读取
								DPLog.info("initUUID", Thread.currentThread().getName() + " initializing initUUID");
								deviceInfoManager.getUUIDFromSettings(client, requestService);
							}
						}
					}.start();
				}
			}
		} catch (Exception e) {
			DPLog.error("initUUID", e);
		}
	}

	private void compatUUIDCache(String uuidlocal) {
		deviceInfoManager.compatUUIDCache(uuidlocal, client.getAppName());
	}

	public void updateStrategy(String strategy) {
		// 应答数据解析
		ResAnswerData answerData = ChallengeAnswerService.answerDataJsonParse(strategy);
		// 获取算法列表
		List<StrategyData> list = answerData.getAlgorithm();
		// The list is saved as a JSON array and encrypted in saveStrategy. createDid decrypts and
		// parses it back the same way.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; list != null && i < list.size(); i++) {
			jsonArray.put(new JSONObject(ObjectRefUtil.getFieldValueMap(list.get(i))));
		}
		String strategyStr = jsonArray.toString();
		saveStrategy(strategyStr);
	}

	private void saveStrategy(String strategyStr) {
		SharedPreferences sp = context.getSharedPreferences(STRATEGY, Context.MODE_PRIVATE);
		try {
			// 存储策略之前，先加密
			strategyStr = AES.getInstance().encrypt(strategyStr);
			SharedPreferences.Editor spEditor = sp.edit();
			spEditor.putString(STRATEGY, strategyStr);
			// commit writes synchronously, so a following createDid sees the new strategy.
			spEditor.commit();
		} catch (Exception e) {
		}
	}

	private void initUuidFromServer() {
		try {
			DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo();
			String deviceInfoStr = JsonUtil.getJsonString(ObjectRefUtil.getFieldValueMap(deviceInfo));
			NetAction netAction = new NetAction(requestService, client, new IServerListener() {
				public void onResDataReady(ResData data) {
					// 更新uuid;
					if (data.getCode() == ResCode.STATUS_OK) {
						String uuidString = data.getData();
						try {
							JSONObject retjson = new JSONObject(uuidString);
							updateUUID(ReqUrlAction.UUID, retjson.getString("uuid"));
							// 保存uuid到本地
							deviceInfoManager.saveUUIDLocal(uuid, client.getAppName());
						} catch (JSONException e) {
							DPLog.error("uuid", e);
						}
					}
				}
			});
			netAction.sendRequest(ReqUrlAction.UUID, new JSONObject(deviceInfoStr));
		} catch (Exception e) {
			DPLog.error("uuid", e);
		}
	}

	private List<StrategyData> jsonParse(String strategy) {
		List<StrategyData> list = new ArrayList<StrategyData>();

		try {

			JSONArray jsonArray = new JSONArray(strategy);
			for (int i = 0; i < jsonArray.length(); i++) {
				StrategyData sData = new StrategyData();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				if (jsonObject.has("type")) {
					sData.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("name")) {
					sData.setName(jsonObject.getString("name"));
				}
				if (jsonObject.has("value")) {
					sData.setValue(jsonObject.getString("value"));
				}
				list.add(sData);
			}
			return list;
		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}
	}

	private void updateDeviceInfoOnServer(final String hardInfo) {
		// Without a uuid the server record cannot be keyed, so nothing is sent.
		if (uuid == null) {
			return;
		}
		DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo();
		String deviceInfoStr = JsonUtil.getJsonString(ObjectRefUtil.getFieldValueMap(deviceInfo));
		JSONObject jObj;
		try {
			jObj = new JSONObject(deviceInfoStr);
			jObj.put("uuid", uuid);

			NetAction netAction = new NetAction(requestService, client, new IServerListener() {
				public void onResDataReady(ResData data) {
					DPLog.error("UPDATE", (data.getCode() == ResCode.STATUS_OK) + "");
					if (data.getCode() == ResCode.STATUS_OK) {
						// The hash is stored only on a 200 reply. A failed update leaves it stale,
						// so the next check sends it again.
						deviceInfoManager.saveHardInfo(hardInfo);
						String uuidString = data.getData();
						try {
							JSONObject retjson = new JSONObject(uuidString);
							updateUUID(ReqUrlAction.UPDATE, retjson.getString("uuid"));
							deviceInfoManager.saveUUIDLocal(uuid, client.getAppName());
						} catch (Exception e) {

						}
					}
				}
			});
			netAction.sendRequest(ReqUrlAction.UPDATE, jObj);

		} catch (JSONException e) {

		}

	}

	public void sendLog(String nick) {
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("nick", nick);
			dataJson.put("did", client.getSecurityToken());
			// 获取位置信息
			try {
				Class<?> clsUtil = Class.forName("com.taobao.tao.util.TBSUtil");
				Class<?> clsLocation = Class.forName("android.taobao.locate.LocationInfo");

				Method methodGetLitd = clsLocation.getMethod("getLongitude");
				Method methodGetOffLitd = clsLocation.getMethod("getOffsetLongitude");
				Method methodGetLttd = clsLocation.getMethod("getLatitude");
				Method methodGetOffLttd = clsLocation.getMethod("getOffsetLatitude");
				// Location classes are resolved by reflection. If they are missing, the inner
				// catch drops only the location.
				if (clsUtil != null) {
					Method mtd = clsUtil.getDeclaredMethod("getLocationInfo", Context.class);

					if (mtd != null) {
						Object locInfo = mtd.invoke(clsUtil, context);
						if (locInfo != null) {

							final double litd = (Double) methodGetLitd.invoke(locInfo);
							// A NaN reading falls back to the offset coordinate.
							final double longitude = (!Double.isNaN(litd)) ? litd : (Double) methodGetOffLitd
									.invoke(locInfo);

							final double lttd = (Double) methodGetLttd.invoke(locInfo);
							final double latitude = (!Double.isNaN(lttd)) ? lttd : (Double) methodGetOffLttd
									.invoke(locInfo);

							String strLong = Double.toString(longitude);
							String strLat = Double.toString(latitude);
							String locateInfo = strLong + "," + strLat;
							if (null != locateInfo && locateInfo.length() > 0) {
								dataJson.put("location", locateInfo);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 附加wifi，tel信息
			DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo();
			String bssid = deviceInfo.getBssid();
			String ssid = deviceInfo.getSsid();
			String providername = deviceInfo.getProvidername();
			String cellId = deviceInfo.getCellId();
			// Values shorter than two characters are left out of the log.
			if (null != bssid && bssid.length() > 1) {
				dataJson.put("bssid", bssid);
			}
			if (null != ssid && ssid.length() > 1) {
				dataJson.put("ssid", ssid);
			}
			if (null != providername && providername.length() > 1) {
				dataJson.put("providername", providername);
			}
			if (null != cellId && cellId.length() > 1) {
				dataJson.put("cellId", cellId);
			}

			NetAction netAction = new NetAction(requestService, client, new IServerListener() {
				public void onResDataReady(ResData data) {
					DPLog.debug("LOG", (data.getCode() == ResCode.STATUS_OK) + "");
				}
			});
			netAction.sendRequest("log", dataJson);

		} catch (JSONException e) {
			DPLog.error("log", e);
		}
	}

	public void onUUIDInit(String uuid, String action) {
		// A non-empty uuid is applied directly. Otherwise the action picks which lookup to start
		// next.
		if (uuid != null && !"".equals(uuid)) {
			updateUUID(action, uuid);
		} else {
			// 该逻辑用于初始化。
			if (ReqUrlAction.AGENT.equals(action)) {
				deviceInfoManager.initUuidFromApps(client.getAppName(), client, requestService);
			} else if (ReqUrlAction.APPLIST.equals(action)) {
				initUuidFromServer();
			} else {
				DPLog.error("uuid init", new Exception("unknown action"));
			}
		}

	}

	public void setRequestService(IUrlRequestService reqService) {
		requestService = reqService;
	}

	/**
	 * uuid and curUUID are both set before the notify, so a strategy reading the uuid sees the new
	 * value.
	 */
	private synchronized void updateUUID(String trigger, String uuid) {
		this.uuid = uuid;
		curUUID = uuid;
		// 通知did变化
		client.notifyDidChanged(createDid());
		// 非服务器更新触发时，检查硬件信息
		if (!(ReqUrlAction.UPDATE.equals(trigger) || ReqUrlAction.UUID.equals(trigger))) {
			saveOrUpdateHardInfo();
		}
		DPLog.debug(trigger, uuid);
	}

	public static DeviceInfo getDeviceInfo() {
		return DeviceInfoManager.getDeviceInfo(curContext);
	}

	public String getUtDid() {
		return deviceInfoManager.getUTDID();
	}
}
