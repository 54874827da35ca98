/*
 * Gathers device identifiers and hardware figures as strings and copies them into a DeviceInfo in
 * fillDeviceHardInfo. Each getter reads one source: TelephonyManager, WifiManager,
 * Settings.Secure, Build, BluetoothAdapter, system properties via reflection, /proc/meminfo,
 * StatFs or CPUTool. Most getters return an empty string rather than throwing when the value is
 * missing or the read fails. getImei, getImsi and getWifiMac also persist their value in
 * SharedPreferences and fall back to the saved copy, and getImei and getImsi generate a value when
 * none exists. The TelephonyManager is fetched once in the constructor and shared by all the
 * telephony getters.
 */
package com.taobao.dp.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.util.CPUTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Random;

import org.json.JSONObject;

/**
 * 
 * application layer device info support
 * 
 */
public class DeviceHardInfoManager {
	/**
	 * device type
	 */
	public static final String OS = "os";
	/**
	 * device width*height
	 */
	public static final String DIMENSION = "dimension";
	/**
	 * sim serial number
	 */
	public static final String MOBILE_NUM = "mobile_num";
	/**
	 * wifi mac address
	 */
	public static final String MAC_ADDRESS = "mac_address";
	/**
	 * android id
	 */
	public static final String ADNROID_ID = "android_id";
	/**
	 * phone imei
	 */
	public static final String IMEI = "imei";
	/**
	 * phone imsi
	 */
	public static final String IMSI = "imsi";
	/**
	 * get mobile value of key item.
	 */
	public static final String KEY = "key";
	/**
	 * get user agent value
	 */
	public static final String USER_AGENT = "user_agent";

	/**
	 * app & sdk version
	 */
	public static final String VERSION_2 = "version";
	public static final String DEVICE_ID = "device_id";

	/**
	 * context
	 */
	private Context context;
	/**
	 * telephone manager
	 */
	private TelephonyManager telephonyManager;

	public DeviceHardInfoManager(Context context) {
		this.context = context;
		// Fetched once here and reused by every getter that reads IMEI, IMSI, SIM serial or cell
		// data.
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 
	 * @param deviceInfo
	 */
	public void fillDeviceHardInfo(DeviceInfo deviceInfo) {
		// Uses the unpadded getOriginalImei and getOriginalImsi values rather than getImei and
		// getImsi. An exception in any step skips the remaining setters, while fields already set
		// keep their values.
		try {
			String imei = getOriginalImei();
			String imsi = getOriginalImsi();
			 
			String macAddress = getWifiMac();

			String androidID = getAndroidId();

			String os = getOS();
			String dim = getDisplayMetrics();

			String btMac = getBluetoothMac();

			String simSerialNum = getSimSerialNum();
			String mobileSerialNum = getMobileSerialNum();

			String cpuname = getCpuName();
	
			String sd = getTotalExternalMemorySize();
			
			String storage = getStorageSize();
			String ram = getMemorySize();
			String freq = getCpuMaxFreq();

			String camera2 = getCameraSize();

			String model = getModel();
			//get data
			String bssid = getBssid();
			String providername = getProvidersName();
			String ssid = getSsid();
			String cellId = getCellId();

			deviceInfo.setAid(androidID);
			deviceInfo.setImei(imei);
			deviceInfo.setImsi(imsi);
			deviceInfo.setWifi(macAddress);
			deviceInfo.setOs(os);
			deviceInfo.setResolution(dim);
			deviceInfo.setBluetooth(btMac);
			deviceInfo.setSim(simSerialNum);
			deviceInfo.setSerial(mobileSerialNum);
			deviceInfo.setSd(sd);
			deviceInfo.setCpu(cpuname);

			// getCameraSize returns "", which is not null, so this branch runs and the camera
			// field becomes {"camera2":""}.
			if (camera2 != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("camera2", camera2);
				deviceInfo.setCamera(jsonObject.toString());// cemare
			}
			deviceInfo.setFreq(freq);
			deviceInfo.setRam(ram);
			deviceInfo.setStorage(storage);

			deviceInfo.setModel(model);
			//set data
			deviceInfo.setBssid(bssid);
			deviceInfo.setSsid(ssid);
			deviceInfo.setProvidername(providername);
			deviceInfo.setCellId(cellId);
		} catch (Exception e) {

		}
	}


	
	
	
	
	/**
	 * In order to get device id normally,generate imei: 5 digital date + 6 digitla model + 4 digital random number
	 * 
	 * @return
	 */
	private String generateImei() {
		try {
			StringBuffer imei = new StringBuffer();
			// The same timestamp supplies the leading digits and seeds Random below.
			long time = System.currentTimeMillis();
			String currentTime = Long.toString(time);

			// last five digits of current time
			imei.append(currentTime.substring(currentTime.length() - 5));

			// model
			StringBuffer model = new StringBuffer();
			model.append(Build.MODEL.replaceAll(" ", ""));
			// Pads short models with '0' and then takes the first six characters: "Nexus 5"
			// becomes "Nexus5", and "Mi 4" becomes "Mi4000".
			while (model.length() < 6) {
				model.append('0');
			}
			imei.append(model.substring(0, 6));

			// hex random 4 digits
			Random random = new Random(time);
			long tmp = 0;
			// Redraws until the value is at least 0x1000, which also rejects negatives, so the hex
			// string has at least four digits to take.
			while (tmp < 0x1000) {
				tmp = random.nextLong();
			}
			imei.append(Long.toHexString(tmp).substring(0, 4));
			// Five digits, six model characters and four hex digits give 15 characters, for
			// example "12345Nexus5" plus "a3f0".
			return imei.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * get imei from system, generate a new one if it is missing, pad it to 15 digits and save it into local preference.
	 * 
	 * @return
	 */
	public String getImei() {
		try {
			String imei = null;

			// read imei from local preference
			SharedPreferences sp = context.getSharedPreferences("imei", Context.MODE_PRIVATE);
			// The saved value is read before the system value so it can serve as a fallback.
			String savedImei = sp.getString("imei", null);

			// get imei from system
			imei = telephonyManager.getDeviceId();
			// With no system IMEI, the saved one is kept, or a 15-character value is generated in
			// the generateImei format.
			if (imei == null || imei.length() == 0) {
				imei = savedImei != null ? savedImei : generateImei();
			}

			// Spaces are stripped, then the value is left-padded with zeros to 15; "12345" becomes
			// "000000000012345", and longer values stay unchanged.
			imei = imei.replaceAll(" ", "").trim();
			
			// fix imei to 15
			for(;imei.length()<15;){
				 imei = "0"+imei;
			 }
			 

			// save imei into local preference
			SharedPreferences.Editor editor = sp.edit();
			// The result is saved on every call, so a generated value persists across calls.
			editor.putString("imei", imei);
			editor.commit();

			return imei != null ? imei.trim() : "";
		} catch (Exception e) {

			return "";
		}
	}

	public String getImsi() {
		try {
			String imsi = null;

			// get stored imsi from local share preference
			SharedPreferences sp = context.getSharedPreferences("imei", Context.MODE_PRIVATE);
			// Shares the "imei" preferences file but uses the key "imsi".
			String savedImsi = sp.getString("imsi", null);

			// get imsi from system
			imsi = telephonyManager.getSubscriberId();
			if (imsi == null || imsi.length() == 0) {
				// With no system or saved IMSI, a value in the generateImei format is used.
				imsi = savedImsi != null ? savedImsi : generateImei();
			}

			// no imsi
			if (imsi == null) {
				return ("");
			}
			imsi = imsi.replaceAll(" ", "").trim();

			//set it to 15digits
			for(;imsi.length()<15;){
				 imsi = "0"+imsi;
			 }
			 
			// save imsi into local share preference
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("imsi", imsi);
			editor.commit();

			return imsi;
		} catch (Exception e) {

			return "";
		}
	}

	public String getWifiMac() {
		String wifiaddr = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			wifiaddr = info.getMacAddress();
			// An empty live MAC falls back to the last saved one; a non-empty one overwrites the
			// saved copy.
			if (wifiaddr == null || "".equals(wifiaddr)) {
				SharedPreferences sp = context.getSharedPreferences(MAC_ADDRESS, Context.MODE_PRIVATE);
				
				wifiaddr = sp.getString(MAC_ADDRESS, null);
			} else {
				SharedPreferences sp = context.getSharedPreferences(MAC_ADDRESS, Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor = sp.edit();
				 editor.putString(MAC_ADDRESS, wifiaddr);
				 editor.commit();
			}
		} catch (Exception e) {
			return ("");
		}
		// Null, whether from no saved copy or from the system, becomes "".
		return wifiaddr != null ? wifiaddr : "";
	}

	public String getBssid() {
		try {
			String bssid = null;

			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info == null)
				return "";
			bssid = info.getBSSID();

			return bssid != null ? bssid.trim() : "";
		} catch (Exception e) {
			return "";
		}
	}

	public String getSsid() {
		try {
			String ssid = null;

			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info == null)
				return "";
			ssid = info.getSSID();

			return ssid != null ? ssid.trim() : "";
		} catch (Exception e) {
			return "";
		}
	}

	public String getOriginalImei() {
		String imei = null;
		try {
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			return "";
		}
		return imei != null ? imei.trim() : "";
	}

	public String getOriginalImsi() {
		String imsi = null;
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			return "";

		}
		return imsi != null ? imsi.trim() : "";
	}

	public String getMobileSerialNum() {
		String serialnum = null;
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.os.SystemProperties");
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Method get = c.getMethod("get", String.class, String.class);
			// Calls the static SystemProperties.get(key, default) through reflection with key
			// "ro.serialno" and a null default. The class object is passed as the receiver, which
			// a static invoke ignores.
			serialnum = (String) get.invoke(c, "ro.serialno", null);
		} catch (Exception e) {

			return "";
		}

		return serialnum != null ? serialnum.trim() : "";
	}

	public String getAndroidId() {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}
		return androidId != null ? androidId.trim() : "";
	}

	public String getOS() {
		String os = null;
		try {
			os = "android" + android.os.Build.VERSION.RELEASE + "," + android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			return ("");
		}
		return os;
	}

	public String getModel() {
		String model = null;
		try {
			model = Build.MODEL;
		} catch (Exception e) {
			return ("");
		}
		return model;
	}

	public String getDisplayMetrics() {
		String str = "";
		try {

			DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			// The shorter side comes first whatever the orientation, so 1920 wide by 1080 high
			// gives "1080*1920".
			str = String.valueOf(Math.min(screenWidth, screenHeight)) + "*" + String.valueOf(Math.max(screenWidth, screenHeight));

		} catch (Exception e) {

		}
		return str;
	}

	public String getProvidersName() {
		String providersName = "";
		try {
			String imsi = telephonyManager.getSubscriberId();
			if (imsi == null)
				return "";
			// Maps the IMSI's leading five digits to a carrier name; 46000 and 46002 give the same
			// name, and any other prefix gives "".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				providersName = "中国移动";
			} else if (imsi.startsWith("46001")) {
				providersName = "中国联通";
			} else if (imsi.startsWith("46003")) {
				providersName = "中国电信";
			}
		} catch (Exception e) {
			return "";
		}

		return providersName;

	}

	public String getBluetoothMac() {
		String btMac = null;
		try {
			BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
			if (bAdapt != null) {
				btMac = bAdapt.getAddress();
			}
		} catch (Exception e) {
		
			return "";
		}
		return btMac != null ? btMac.trim() : "";
	}

	public String getSimSerialNum() {
		String simNumber = null;
		try {
			simNumber = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			return("");
		}
		return simNumber != null ? simNumber.trim() : "";
	}

	/**
	 * get camera size
	 * 
	 * @return
	 */
	public String getCameraSize() {
		
		return ("");

	}

	public String getStorageSize() {
		String storageSize = "";
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			// Total bytes of the data partition: block count times block size.
			storageSize = (totalBlocks * blockSize) + "";
		
			 
		} catch (Exception e) {
			// A fixed "100000" replaces the size when StatFs fails, unlike the "" of the other
			// getters.
			return "100000";
		}
		return storageSize;
	}

	public String getMemorySize() {
		long mTotal = 0;
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			// Only the first line is read; its expected form is "MemTotal: N kB".
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (content != null) {
			int begin = content.indexOf(':');
			int end = content.indexOf('k');
			// Takes the text between ':' and the first 'k'. "MemTotal:  1843200 kB" gives
			// "1843200", a value in kB.
			content = content.substring(begin + 1, end).trim();
			mTotal = Integer.parseInt(content);
		}
		// "0" when the file could not be read.
		return (mTotal + "");
	}

	public String getTotalExternalMemorySize() {
		String totalExternalMemorySize = "";
		// External size is computed only when a test file can be created on the card; otherwise
		// the method returns "".
		if (detectSDCardAvailability()) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				totalExternalMemorySize = (totalBlocks * blockSize) + "";
			} catch (Exception e) {
				return "";
			
			}
		} else {
			return "";
		
		}
		return totalExternalMemorySize;
	}

	/**
	 * check if external storage is available
	 * 
	 * @return
	 */
	public synchronized boolean detectSDCardAvailability() {
		boolean sdCardAvailable = false;
		try {
			long times = System.currentTimeMillis();
			// The timestamp name makes a clash with an existing file unlikely. createNewFile
			// returns true only when it creates the file, and that result is the answer. The
			// method is synchronized, so concurrent calls run one at a time.
			String fileName = "/sdcard/" + times + ".test";
			final File file = new File(fileName);
			sdCardAvailable = file.createNewFile();
			file.delete();
		}catch (Exception e) {
		}
		return sdCardAvailable;
	}

	public String getCpuMaxFreq() {
		int total = 0;
		try {
			total = CPUTool.getMaxCpuFreq();
			// CPUTool reporting 0 is treated as unknown and yields "".
			if (total == 0)
				return "";
		} catch (Exception e) {
			return "";

		}
		return (total + "");
	}
	
	public String getCpuName(){
		String cpuName=null;
		try{
			cpuName = CPUTool.getCpuName();
		}catch(Exception e){ 
			
		}
		return cpuName !=null? cpuName:"";
	}
	
	public String getCellId(){
		try{
			CellLocation cellLoc = telephonyManager.getCellLocation();
			// Only GSM cell locations are read; any other type, or none, gives "".
			if(cellLoc == null || !(cellLoc instanceof GsmCellLocation))
				return "";
			
			int cid = ((GsmCellLocation)cellLoc).getCid();
			int lac =((GsmCellLocation)cellLoc).getLac();
			// -1 marks an unknown cid or lac; either one gives "".
			if(cid ==-1 || lac==-1)
				return "";
			
			StringBuffer sb = new StringBuffer();
			
			sb.append(cid);
			
			// Digits are joined with no separator: cid 12345 and lac 678 give "12345678".
			sb.append(lac);
			return sb.toString();
			
		
		}catch(Exception e){
			
			return "";
		}

	}
}
