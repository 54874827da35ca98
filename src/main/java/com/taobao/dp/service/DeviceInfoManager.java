/*
 * Resolves and stores a device UUID and a hardware-info string, keeping copies in private
 * SharedPreferences, a Settings.System entry, a shared file and other apps' content providers.
 * UUID lookup runs in stages: getUUIDFromSettings reads the Settings entry and asks the server to
 * decode it, while initUuidFromApps hands off to AppManager, whose callback onAppListRetrieved
 * walks the installed providers one by one until the server returns a UUID. Results and failures
 * are reported through dpService.onUUIDInit, tagged AGENT or APPLIST. curAppProvData, set by
 * onAppListRetrieved, decides whether saveUUIDLocal also writes into the current app's provider.
 */
package com.taobao.dp.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.taobao.dp.bean.AppProviderData;
import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.bean.ResData;
import com.taobao.dp.bean.ServiceData;
import com.taobao.dp.bean.TDMessage;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.data.MastiffContentAction;
import com.taobao.dp.hash.AES;
import com.taobao.dp.hash.BlackBox;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.http.NetAction;
import com.taobao.dp.http.ReqUrlAction;
import com.taobao.dp.http.ResCode;
import com.taobao.dp.util.DPLog;
import com.taobao.dp.util.JsonUtil;
import com.taobao.dp.util.ObjectRefUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoManager {
	
	/**
	 * SharedPreferences file holding the encrypted {"uuid": ...} JSON under the key "uuid".
	 */
	private static final String LOCAL_UUID = "UUID";
	
	/**
	 * SharedPreferences file holding the encrypted {"hardinfo": ...} JSON under the key
	 * "hardinfo".
	 */
	private static final String LOCAL_HARD_INFO = "HARD-INFO";
	
	/**
	 * Name of the Settings.System entry that holds the AES-encrypted, signed UUID message;
	 * getUUIDFromSettings reads it, while saveUUIDLocal and compatUUIDCache write it.
	 */
	private static final String UUID_HASH = "ef7c876f00f3acdd";
	
	private Context context;
	
	/**
	 * Set only in onAppListRetrieved; while it is null, insertContent returns false and
	 * saveUUIDLocal skips the content-provider write.
	 */
	private AppProviderData curAppProvData;
	
	private DevicePrintService dpService;
	
	public DeviceInfoManager(Context ctx,DevicePrintService dpService){
		this.context = ctx;
		this.dpService = dpService;
	}
	
	/**
	 * Static variant for callers without an instance; it uses the static getUTDID, which masks
	 * values containing '?', and it sets the utdid before the hardware fields are filled.
	 */
	public static DeviceInfo getDeviceInfo(Context ctx){
		DeviceInfo deviceInfo = new DeviceInfo();

		DeviceHardInfoManager hardInfoManager = new DeviceHardInfoManager(ctx);
		
		String utdid = getUTDID(ctx);
		deviceInfo.setUtdid(utdid);
		
		hardInfoManager.fillDeviceHardInfo(deviceInfo);
		
		return deviceInfo;
	}
	
	public DeviceInfo getDeviceInfo(){
		DeviceInfo deviceInfo = new DeviceInfo();

		DeviceHardInfoManager hardInfoManager = new DeviceHardInfoManager(context);
		
		String utdid = getUTDID();
		
		deviceInfo.setUtdid(utdid);
		
		hardInfoManager.fillDeviceHardInfo(deviceInfo);
		
		return deviceInfo;
	}
	
	/**
	 * UTDevice is loaded by reflection, so a missing class, a missing method or a failed call all
	 * end in the empty string instead of an exception.
	 */
	public String getUTDID(){
		String utdid = null;
		
		try {
			Class<?> utDeviceClazz = Class.forName("com.ut.device.UTDevice");
			Method methodGetUtdid = utDeviceClazz.getMethod("getUtdid", Context.class);
			
			utdid = (String) methodGetUtdid.invoke(null, context);
		} catch (Exception e) {

		}
		
		if(utdid==null){
			utdid = "";
		}
		
		return utdid;
	}
	
	/**
	 * Same reflective lookup, but any value containing '?' becomes "unknown utdid", so "ab?c"
	 * yields "unknown utdid"; failures and null still yield "".
	 */
	public static String getUTDID(Context ctx){
		String utdid = null;
		try {
			Class<?> utDeviceClazz = Class.forName("com.ut.device.UTDevice");
			Method methodGetUtdid = utDeviceClazz.getMethod("getUtdid", Context.class);

			utdid = (String) methodGetUtdid.invoke(null, ctx);
			if(utdid!=null && utdid.contains("?")){
				utdid = "unknown utdid";
			}
		} catch (Exception e) {

		}
		
		if(utdid==null){
			utdid = "";
		}
		
		return utdid;
	}
	
	public void saveUUIDLocal(String uuid,String appName){
		
		// A null or empty uuid is ignored, so no store is ever overwritten with nothing.
		if(uuid==null || "".equals(uuid)){
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences(LOCAL_UUID, Context.MODE_PRIVATE);
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
			SharedPreferences.Editor spEditor = sp.edit();
			spEditor.putString("uuid", BlackBox.wXEncrypt(jsonObject.toString(), context));
			// commit writes synchronously, so a later getLocalUuid in the same process sees the
			// new value.
			spEditor.commit();
		}catch(JSONException e){
			return;
		}

		// genTDMessage can return null, and then neither the Settings entry nor the provider copy
		// is written, leaving only the preferences copy.
		TDMessage tdMsg = genTDMessage(uuid, appName);
		
		if(tdMsg!=null){
			insertSystemSettings(UUID_HASH, tdMsg.getUuid());
			insertContent(this.curAppProvData, tdMsg);
		}
		
	}
	
	/**
	 * Builds the shared-store form of a UUID in three steps: wXEncrypt the raw uuid, wrap it in
	 * signed ServiceData JSON, then AES-encrypt that JSON into the message's uuid field alongside
	 * appId. A null from any step yields null. decryptUUIDFromServer later AES-decrypts this value
	 * back to the signed JSON it sends.
	 */
	private TDMessage genTDMessage(String uuid, String appName){
		uuid = BlackBox.wXEncrypt(uuid, context);
		
		if(uuid!=null){
			uuid = signSavingData(uuid, appName);
			
			if(uuid != null){
				TDMessage tdMsg = new TDMessage();
				tdMsg.setUuid(uuid);
				tdMsg.setAppId(appName);
				tdMsg = aesEncrypt(tdMsg);
				return tdMsg;
			}
		}

		return null;
	}
	
	/**
	 * Writing Settings.System can be refused without the WRITE_SETTINGS permission; that
	 * SecurityException is logged and the other copies stay in place.
	 */
	private void insertSystemSettings(String name,String value){
		if(value!=null){
			try {
				Settings.System.putString(context.getContentResolver(), name, value);
			} catch (SecurityException spe){
				DPLog.error("cache uuid", spe);
			}
		}
		
	}
	
	private String signSavingData(String payload,String appName){
		if(payload == null){
			return null;
		}
		
		try {
			//..wrap data
			ServiceData serviceReqData = new ServiceData();
			serviceReqData.setApp(appName);
			serviceReqData.setVersion("1.0.1");
			serviceReqData.setService("com.taobao.tdp");
			serviceReqData.setOs("android");
			serviceReqData.setPayload(payload);
			serviceReqData.setTimestamp(System.currentTimeMillis());
			
			// The signature covers these six values joined with no separators in exactly this
			// order; reordering them changes the hash.
			String signature = serviceReqData.getService()+serviceReqData.getVersion()+serviceReqData.getApp()+serviceReqData.getOs()+payload+serviceReqData.getTimestamp();
			signature = BlackBox.signatureHash(signature, context);
			serviceReqData.setSignature(signature);
			
			// Fields of ServiceData are turned into a map by reflection and then into JSON; any
			// exception here makes the method return null.
			String reqJsonString = JsonUtil.getJsonString(ObjectRefUtil.getFieldValueMap(serviceReqData));
			
			return reqJsonString;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Reverses saveUUIDLocal: read, wXdecrypt, parse, take "uuid". A missing key or any decode or
	 * parse failure returns null.
	 */
	public String getLocalUuid(){
		String uuid = null;
		
		try{
			SharedPreferences sp = context.getSharedPreferences(LOCAL_UUID, Context.MODE_PRIVATE);
			String enUuid = sp.getString("uuid", null);
			if(enUuid == null){
				return null;
			}
			uuid = BlackBox.wXdecrypt(enUuid, context);
			JSONObject jobj = new JSONObject(uuid);
			uuid = jobj.getString("uuid");
			return uuid;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * If the Settings entry is absent, null is reported at once with AGENT and no request is sent.
	 */
	public void getUUIDFromSettings(IDeviceSecurity client,IUrlRequestService reqService) {
		
		String encUuid = Settings.System.getString(context.getContentResolver(), UUID_HASH);

		if(encUuid != null){
			decryptUUIDFromServer(encUuid, client, reqService);
		}else{
			this.dpService.onUUIDInit(null, ReqUrlAction.AGENT);
		}
		
	}
	
	/**
	 * AES-decrypts the Settings value to the signed JSON and posts it as an AGENT request. On
	 * STATUS_OK it pulls "uuid" from the response, saves it locally and reports it. If the field
	 * is missing, it reports null even though the status was OK. A decryption or parse failure
	 * before sending also reports null.
	 */
	private void decryptUUIDFromServer(String encUuid,final IDeviceSecurity client,IUrlRequestService reqService){
		try {
			AES aes = AES.getInstance();
			String uuid = aes.decrypt(encUuid);

			NetAction netAction = new NetAction(reqService,client,new IServerListener(){

				@Override
				public void onResDataReady(ResData data) {

					if(data.getCode()==ResCode.STATUS_OK){
						String uuid = data.getData();
						String cacheUuid = null;
						try {
							cacheUuid = new JSONObject(uuid).getString("uuid");
						} catch (JSONException e) {
							DPLog.error("decypt uuid",e);
						}
						
						if(cacheUuid!=null){
							saveUUIDLocal(cacheUuid, client.getAppName());
						}
						
						dpService.onUUIDInit(cacheUuid, ReqUrlAction.AGENT);
					}else{
						dpService.onUUIDInit(null, ReqUrlAction.AGENT);
					}
				}
				
			});
			
			netAction.sendRequest(ReqUrlAction.AGENT, new JSONObject(uuid));

		} catch (Exception e) {
			DPLog.error("decrypt uuid",e);
			dpService.onUUIDInit(null, ReqUrlAction.AGENT);
		}
		
	}
	
	/**
	 * Tries providers recursively, starting at index. A provider with no readable record moves on
	 * to index+1. An OK response without a uuid also moves on. A uuid stops the walk, is saved and
	 * is reported. A non-OK status or an exception ends the walk with null. For three apps, if
	 * index 0 has no record and index 1 answers OK without a uuid, index 2 is tried, and after it
	 * null is reported with APPLIST. Requests use AGENT while reports use APPLIST.
	 */
	private void decryptUUIDFromServer(final List<AppProviderData> installedApp,final int index,final IDeviceSecurity client,IUrlRequestService reqService){
		final AppProviderData appBase = installedApp.get(index);

		final TDMessage tdMessage =  getRecord(appBase);
		
		if(tdMessage!=null){
			String orluuid = tdMessage.getUuid();

			
			try {
				NetAction netAction = new NetAction(reqService,client,new IServerListener(){

					@Override
					public void onResDataReady(ResData data) {
						if(data.getCode()==ResCode.STATUS_OK){
							String uuid = data.getData();
							String cacheUuid = null;
							try {
								cacheUuid = new JSONObject(uuid).getString("uuid");
							} catch (JSONException e) {
								DPLog.error("decypt uuid",e);
							}
							
							if(cacheUuid!=null){
								saveUUIDLocal(cacheUuid, client.getAppName());
								
								dpService.onUUIDInit(cacheUuid, ReqUrlAction.APPLIST);
							}else{
								if(index+1<installedApp.size()){
									decryptUUIDFromServer(installedApp, index+1, client, reqService);
								}else{
									dpService.onUUIDInit(null, ReqUrlAction.APPLIST);
								}
							}
						}else{
							dpService.onUUIDInit(null, ReqUrlAction.APPLIST);
						}
					}
					
				});
				
				netAction.sendRequest(ReqUrlAction.AGENT, new JSONObject(orluuid));

			} catch (Exception e) {
				DPLog.error("decrypt uuid",e);
				dpService.onUUIDInit(null, ReqUrlAction.APPLIST);
			}
			
		}else{
			if(index+1<installedApp.size()){
				decryptUUIDFromServer(installedApp, index+1, client, reqService);
			}else{
				dpService.onUUIDInit(null, ReqUrlAction.APPLIST);
			}
		}

	}
	
	public void initUuidFromApps(String appName,IDeviceSecurity client,IUrlRequestService reqService){
		try{
			AppManager appManager = new AppManager(context);
			// Exceptions here are only logged; any result arrives later through
			// onAppListRetrieved.
			appManager.retrieveApps(client, reqService,this);
		}catch(Exception e){
			DPLog.error("getUuidAcrossApp", e);
		}
	}
	
	public void onAppListRetrieved(AppManager appManager,IDeviceSecurity client,IUrlRequestService reqService){
		// Stored before the walk starts, so a saveUUIDLocal triggered by a server response can
		// write into the current app's provider.
		curAppProvData = appManager.getCurApp();
		
		List<AppProviderData> installedApp = appManager.getInstalledApps();
		
		if(installedApp!=null && installedApp.size()>0){
			decryptUUIDFromServer(installedApp, 0, client, reqService);
		}else{
			dpService.onUUIDInit(null, ReqUrlAction.APPLIST);
		}
	}
	
	/**
	 * Replaces the uuid in place with its AES ciphertext and returns the same object, or null on
	 * failure.
	 */
	private TDMessage aesEncrypt(TDMessage tdMessage){
		try {
			String uuid = tdMessage.getUuid();
			AES aes = AES.getInstance();
			uuid = aes.encrypt(uuid);
			tdMessage.setUuid(uuid);
			return tdMessage;
		} catch (Exception e) {
			return null;
		}
	}
	
	private boolean insertContent(AppProviderData appBase,TDMessage tdMessage){
		try {
			if(appBase == null){
				return false;
			}
			
			Uri content_uri = getUrlParse(appBase.getAuthority());
	
			Map<String, String> vMap = ObjectRefUtil.getFieldValueMap(tdMessage);

			return MastiffContentAction.insertContent(context, content_uri, vMap);
		}catch (Exception e) {
			return false;
		}
	}
	
	private Uri getUrlParse(String authority){
		Uri content_uri = Uri.parse("content://"+ authority);
		return content_uri;
	}
	
	private TDMessage getRecord(AppProviderData appBase) {

		try {
			String authority = appBase.getAuthority();
			Uri uri = Uri.parse("content://"+ authority);
			
			// Column names are TDMessage's field names, so query columns stay in step with the
			// record's fields; only the first returned row is used.
			String[] columns = ObjectRefUtil.getFieldName(new TDMessage());
			List<TDMessage> list = MastiffContentAction.getRecord(context, uri, columns);
			if(list!=null && list.size()>0){
				return aesDecrypt(list.get(0));
			}else{
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Mutates the record it is given, replacing the ciphertext with plaintext; a decryption
	 * failure returns null.
	 */
	private TDMessage aesDecrypt(TDMessage tdMessage){
		AES aes = AES.getInstance();
		String uuid = tdMessage.getUuid();
		try {
			uuid = aes.decrypt(uuid);
		} catch (Exception e) {
			return null;
		}
		tdMessage.setUuid(uuid);
		return tdMessage;
	}
	
	
	/**
	 * Preferences come first; if they are absent or the JSON is bad, it falls back to the hid file
	 * and AES-decrypts it. An empty hid or a failed decryption yields null.
	 */
	public String getLocalHardInfo(){
		String hardInfo = null;
		SharedPreferences sp = context.getSharedPreferences(LOCAL_HARD_INFO, Context.MODE_PRIVATE);
		hardInfo = sp.getString("hardinfo", null);
		if(hardInfo != null){
			hardInfo = BlackBox.wXdecrypt(hardInfo, context);
			try{
				JSONObject jobj = new JSONObject(hardInfo);
				hardInfo = jobj.getString("hardinfo");
			}catch(JSONException e){
				hardInfo = null;
			}
		}
		
		if(hardInfo == null){
			String hid = CommonFileManager.readHid();
			if(!"".equals(hid)){
				try {
					hardInfo = AES.getInstance().decrypt(hid);
				} catch (Exception e) {
					return null;
				}
			}
		}
		
		return hardInfo;
	}
	
	/**
	 * Writes both copies independently: a JSON failure still lets the file write proceed, and
	 * failures in either write are silently ignored.
	 */
	public void saveHardInfo(String hardInfo){
		SharedPreferences sp = context.getSharedPreferences(LOCAL_HARD_INFO, Context.MODE_PRIVATE);
		
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("hardinfo", hardInfo);
			
			SharedPreferences.Editor spEditor = sp.edit();
			spEditor.putString("hardinfo", BlackBox.wXEncrypt(jobj.toString(), context));
			spEditor.commit();
		} catch (JSONException e) {
			
		}
		
		try {
			CommonFileManager.writeHid(AES.getInstance().encrypt(hardInfo));
		} catch (Exception e) {
		}
	}

	public AppProviderData getCurApp() {
		return curAppProvData;
	}
	
	/**
	 * Fills the Settings entry from the local uuid only when the entry is absent, so an existing
	 * value is never replaced; preferences and providers are left untouched.
	 */
	public void compatUUIDCache(String uuidlocal,String appName) {
		String uuid = Settings.System.getString(context.getContentResolver(), UUID_HASH);
		
		if(uuid == null){
			TDMessage tdMsg = genTDMessage(uuidlocal, appName);
			if(tdMsg!=null){
				insertSystemSettings(UUID_HASH, tdMsg.getUuid());
			}
		}
		
	}
}
