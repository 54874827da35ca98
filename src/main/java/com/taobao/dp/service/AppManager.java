/*
 * Builds the list of installed apps from an app list in JSON. The list comes from an encrypted
 * SharedPreferences cache or, failing that, from a server request through NetAction. retrieveApps
 * drives the flow: getCacheAppBases decrypts the cache, jsonParse turns the JSON array into
 * AppProviderData objects, and filtInstalledApps keeps only packages present on the device and
 * sets aside the entry for the calling app. Results are held in installedApps and curAppProvData,
 * which getInstalledApps and getCurApp return once DeviceInfoManager.onAppListRetrieved has been
 * called. A list fetched from the server is encrypted and saved together with its save time.
 */
package com.taobao.dp.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.dp.bean.AppProviderData;
import com.taobao.dp.bean.ResData;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.hash.AES;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.http.NetAction;
import com.taobao.dp.http.ReqUrlAction;
import com.taobao.dp.http.ResCode;
import com.taobao.dp.util.DPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * remote app server manager;
 */
public class AppManager {

	/**
	 * log tag
	 */
	private static final String TAG = "AppManager";

	/**
	 * preference parameter key
	 */
	private static final String APPBASES = "appbases";
	/**
	 * Key for the save time in milliseconds, stored as a string; getCacheAppBases reads it as "0"
	 * when absent.
	 */
	private static final String PRO_TIME = "time";

	/**
	 * Replaced by a new list on each filtInstalledApps call; null until the first list has been
	 * filtered.
	 */
	private List<AppProviderData> installedApps;

	/**
	 * Entry whose app name matches the caller's; keeps its earlier value if a later list lacks
	 * that app.
	 */
	private AppProviderData curAppProvData;
	private Context context;

	private SharedPreferences sPreferences;

	public AppManager(Context context) {
		this.context = context;
		// One private preferences file, named after TAG, holds both the encrypted list and its
		// save time.
		sPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	/**
	 * load the app list from cache, or request it from server when not cached
	 * 
	 * @param deviceSecurity
	 * @param urlRequestService
	 * @param callBack
	 */
	public void retrieveApps(final IDeviceSecurity deviceSecurity, final IUrlRequestService urlRequestService,
	    final DeviceInfoManager callBack) {
		try {
			Map<String, String> cacheMap = getCacheAppBases();
			String appBaseString = cacheMap.get(APPBASES);
			long proTime = Long.valueOf(cacheMap.get(PRO_TIME));
			// Whole days since the last save, by integer division: 36 hours gives 1 and 49 hours
			// gives 2. With no saved time, the default "0" yields days since the epoch, far above
			// 1, so a request is sent.
			long dif = ((System.currentTimeMillis() - proTime) / 1000 / 60 / 60 / 24);

			if (appBaseString != null) {
				// Cached path: the decrypted JSON is filtered and the callback fires at once, with
				// no network request.
				filtInstalledApps(deviceSecurity.getAppName(), jsonParse(appBaseString));
				callBack.onAppListRetrieved(this, deviceSecurity, urlRequestService);
			} else if (dif > 1) {//result is 0 if less then 1 day
				JSONObject dataObject = new JSONObject();
				// Every outcome of the response handler calls onAppListRetrieved: a parsed list, a
				// JSON failure or a non-OK code.
				NetAction netAction = new NetAction(urlRequestService, deviceSecurity, new IServerListener() {
					@Override
					public void onResDataReady(ResData resData) {
						if (resData.getCode() == ResCode.STATUS_OK) {
							HashMap<String, String> map = new HashMap<String, String>();
							String res = resData.getData();
							try {
								JSONObject jsonObject = new JSONObject(res);
								String auth = jsonObject.getString("auth");
								filtInstalledApps(deviceSecurity.getAppName(), jsonParse(auth));
								// The callback runs before caching, so the caller gets the list
								// even when encryption or saving fails afterwards.
								callBack.onAppListRetrieved(AppManager.this, deviceSecurity, urlRequestService);

								// encrypt data and save it to SharedPreferences
							
								try {
									// Only the "auth" array text is cached, the same form that
									// getCacheAppBases decrypts and jsonParse reads.
									auth = AES.getInstance().encrypt(auth);
									
									map.put(APPBASES, auth);
									map.put(PRO_TIME, String.valueOf(System.currentTimeMillis()));
									cacheAppBases(map);
								} catch (Exception e) {
								}
							} catch (JSONException e) {
								DPLog.error("applist", e);
								callBack.onAppListRetrieved(AppManager.this, deviceSecurity, urlRequestService);
							}
						} else {
							callBack.onAppListRetrieved(AppManager.this, deviceSecurity, urlRequestService);
						}
					}
				});
				netAction.sendRequest(ReqUrlAction.APPLIST, dataObject);
			}

		} catch (Exception e) {
			DPLog.error("applist", e);
		}

	}

	/**
	 * save authority list to SharePreferences
	 * 
	 * @param vMap
	 */
	public void cacheAppBases(Map<String, String> vMap) {

		SharedPreferences.Editor editor = sPreferences.edit();
		// Clearing first leaves the file holding only the keys in vMap.
		editor.clear();

		Set<String> keys = vMap.keySet();
		if (keys != null) {
			for (Iterator<String> i = keys.iterator(); i.hasNext();) {
				String key = i.next();
				String value = vMap.get(key);
				editor.putString(key, value);
			}
		}
		// commit writes synchronously, so the cache is on disk before this method returns.
		editor.commit();
	}

	/**
	 * get authority list from SharePreferences
	 * 
	 * @return
	 */
	private Map<String, String> getCacheAppBases() {
		Map<String, String> cacheMap = new HashMap<String, String>();

		String appbase = sPreferences.getString(APPBASES, null);
		if (appbase != null) {
			try {
				appbase = AES.getInstance().decrypt(appbase);
			} catch (Exception e) {
				DPLog.error("aes decrypt", e);
				// A failed decrypt wipes both keys. The save time then reads as "0" and the next
				// retrieveApps fetches from the server.
				sPreferences.edit().clear().commit();
				appbase = null;
			}
		}
		cacheMap.put(APPBASES, appbase);
		cacheMap.put(PRO_TIME, sPreferences.getString(PRO_TIME, "0"));
		return cacheMap;
	}

	/**
	 * check if the packagename of app is installed.
	 * 
	 * @param packagename
	 * @return
	 */
	private boolean checkApkExist(String packagename) {
		// Null or empty package names count as not installed, without asking PackageManager.
		if (packagename == null || "".equals(packagename)) {
			return false;
		}
		try {
			// Flags 0 only tests presence; a missing package lands in the NameNotFoundException
			// branch.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
			return packageInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * get all installed apps
	 * 
	 * @return
	 */
	public List<AppProviderData> getInstalledApps() {
		return installedApps;
	}

	/**
	 * get current app info
	 * 
	 * @return
	 */
	public AppProviderData getCurApp() {
		return curAppProvData;
	}

	/**
	 * get installed apps and save them into a list
	 * 
	 * @param curAppName
	 * @param allApp
	 */
	private void filtInstalledApps(String curAppName, List<AppProviderData> allApp) {
		installedApps = new ArrayList<AppProviderData>();
		// jsonParse gives null for an empty or invalid list, which leaves no installed apps.
		if (allApp == null) {
			return;
		}
		for (AppProviderData appBase : allApp) {

			boolean appIsExist = checkApkExist(appBase.getPackage());
			if (!appIsExist) {
				continue;
			}
			// The entry matching the caller's app name goes to curAppProvData and is excluded from
			// installedApps.
			if (curAppName.equals(appBase.getAppName())) { // current app
				curAppProvData = appBase;
			} else {
				installedApps.add(appBase);
			}
		}
	}

	/**
	 * parse the app list json; null when empty or invalid
	 * 
	 * @param jsonString
	 * @return
	 */
	public List<AppProviderData> jsonParse(String jsonString) {
		List<AppProviderData> list = new ArrayList<AppProviderData>();

		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				AppProviderData appProviderData = new AppProviderData();
				// Absent keys leave the matching setter uncalled, so that field keeps
				// AppProviderData's default.
				if (jObject.has("app"))

					appProviderData.setAppName(jObject.getString("app"));
				if (jObject.has("authority"))

					appProviderData.setAuthority(jObject.getString("authority"));
				if (jObject.has("package"))
					appProviderData.setPackage(jObject.getString("package"));
				if (jObject.has("version"))
					appProviderData.setVersion(jObject.getString("version"));
				list.add(appProviderData);
			}
			// An empty array returns null, like a parse failure, so callers treat "no apps" and
			// "bad JSON" alike.
			if (list.size() == 0)
				list = null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

}
