/*
 * Singleton for cell-network location values. The cell id and area code come from the
 * TelephonyManager's current CellLocation. The country and network codes are cut from the IMSI
 * that DeviceInfo supplies. Each getter returns "" rather than null when data is missing. Before
 * init, the cell getters hit a null manager, and the catch turns that into "".
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.ali.user.mobile.log.AliUserLog;

public class LocationInfo {

	private static final String TAG = "LocationInfo";

	private static LocationInfo INSTANCE;

	private static Object mLock = new Object();

	private TelephonyManager mTelephonyManager;

	public static LocationInfo getInstance() {
		if (INSTANCE == null) {
			synchronized (mLock) {
				if (INSTANCE == null) {
					INSTANCE = new LocationInfo();
				}
			}
		}
		return INSTANCE;
	}

	public void init(Context context) {
		// Only the TelephonyManager is kept, taken from the given context.
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取基站tel id.
	 * 
	 * @return
	 */
	public String getCellId() {
		// GSM supplies the cid and CDMA the base station id; any other location type gives "". For
		// example, a GSM cid of 12345 becomes "12345".
		int cellID = 0;
		try {
			CellLocation cellLoc = mTelephonyManager.getCellLocation();
			if (cellLoc == null) {
				return "";
			} else if (cellLoc instanceof GsmCellLocation) {
				GsmCellLocation gsmcl = (GsmCellLocation) cellLoc;
				cellID = gsmcl.getCid();
			} else if (cellLoc instanceof CdmaCellLocation) {
				CdmaCellLocation cdmacl = (CdmaCellLocation) cellLoc;
				cellID = cdmacl.getBaseStationId();
			} else
				return "";
			return cellID + "";

		} catch (Exception e) {
			AliUserLog.e(TAG, "", e);
			return "";
		}
	}

	/**
	 * 获取tel location area code.
	 * 
	 * @return
	 */
	public String getTelLac() {
		// GSM supplies the location area code and CDMA the network id; other types give "".
		int lac = 0;
		try {
			CellLocation cellLoc = mTelephonyManager.getCellLocation();
			if (cellLoc == null) {
				return "";
			} else if (cellLoc instanceof GsmCellLocation) {
				GsmCellLocation gsmcl = (GsmCellLocation) cellLoc;
				lac = gsmcl.getLac();
			} else if (cellLoc instanceof CdmaCellLocation) {
				CdmaCellLocation cdmacl = (CdmaCellLocation) cellLoc;
				lac = cdmacl.getNetworkId();
			} else
				return "";
			return lac + "";

		} catch (Exception e) {
			AliUserLog.e(TAG, "", e);
			return "";
		}
	}

	/**
	 * 获取位置mcc.
	 * 
	 * @return
	 */
	public String getMcc() {
		String imsi = DeviceInfo.getInstance().getIMSI();
		// The first three IMSI characters form the MCC; for example, "310150123456789" gives
		// "310". A null or shorter IMSI gives "".
		if (imsi == null || imsi.length() < 3)
			return "";
		return imsi.substring(0, 3);
	}

	/**
	 * 获取位置mnc.
	 * 
	 * @return
	 */
	public String getMnc() {
		String imsi = DeviceInfo.getInstance().getIMSI();
		// Characters at index 3 and 4 are taken, so "310150123456789" gives "15". At least five
		// characters are needed, otherwise "" is returned.
		if (imsi == null || imsi.length() < 5)
			return "";
		return imsi.substring(3, 5);
	}

}
