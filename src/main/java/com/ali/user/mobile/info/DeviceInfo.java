/*
 * Singleton for device facts. init keeps the application context, gets the TelephonyManager and
 * DisplayMetrics, and starts two threads: one fills mClientID through ClientIDGenerator, the other
 * fills mUtdid through UTDevice. getUtDid waits on the class lock until the utdid thread finishes.
 * getClientId does not wait and returns null until its thread has run. The screen-size getters
 * dereference mDisplayMetrics directly, so init must run before them.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.util.DeviceProperties;
import com.ut.device.UTDevice;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceInfo {

	private static final String TAG = "DeviceInfo";

	private static DeviceInfo INSTANCE;

	/**
	 * Guards both singleton creation and the utdid wait and notify.
	 */
	private static Object mLock = new Object();

	private Context mContext;

	private TelephonyManager mTelephonyManager;

	private DisplayMetrics mDisplayMetrics;
	
	private AtomicBoolean mUtdidIniting = new AtomicBoolean(false);

	private String mUtdid;

	private String mClientID;
	
	private DeviceInfo() {

	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mDisplayMetrics = mContext.getResources().getDisplayMetrics();
		new Thread(new Runnable() {

            @Override
            public void run() {
                // No flag tracks this thread, so getClientId can return null while it is still
                // running.
                mClientID = ClientIDGenerator.getInstance().init(mContext);
            }
            
        }).start();
		initUtdid(mContext);
	}
	
	private void initUtdid(final Context applicationContext) {
	    // Set before the thread starts, so a getUtDid call right after init waits.
	    mUtdidIniting.set(true);
	    new Thread(new Runnable() {
            
            @Override
            public void run() {
                mUtdid = UTDevice.getUtdid(applicationContext);
                // mUtdid is written before the lock is taken. Readers that take mLock after the
                // flag clears see the value.
                synchronized (mLock) {
                    mUtdidIniting.set(false);
                    mLock.notifyAll();
                }
            }
        }).start();
    }

    public static DeviceInfo getInstance() {
		if (INSTANCE == null) {
			synchronized (mLock) {
				if (INSTANCE == null) {
					INSTANCE = new DeviceInfo();
				}
			}
		}
		return INSTANCE;
	}

	public boolean isRooted() {
		boolean ret = false;
		try {
			String value = DeviceProperties.getProperties("ro.secure");
			// "1" gives false and "0" gives true. Any other value, a null, or an exception leaves
			// the result false.
			if ("1".equals(value)) {
				ret = false;
			} else if ("0".equals(value)) {
				ret = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "", e); 
		}
		return ret;
	}
	
	/**
	 * 获取IMEI号
	 * 
	 * @return String IMEI号
	 */
	public String getIMEI() {
		if (mTelephonyManager == null)
			return null;
		// Null when init has not run.
		return mTelephonyManager.getDeviceId();
	}

	/**
	 * 获取IMSI号
	 * 
	 * @return String IMSI号
	 */
	public String getIMSI() {
		if (mTelephonyManager == null)
			return null;
		return mTelephonyManager.getSubscriberId();
	}

	/**
	 * 返回当前设备品牌
	 * 
	 * @return String 品牌
	 */
	public String getMobileBrand() {
		return Build.BRAND;
	}

	/**
	 * 返回当前The end-user-visible name for the end product.
	 * 
	 * @return String 机型
	 */
	public String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备宽度（px）
	 * 
	 * @return
	 */
	public int getWidthPix() {
		// Throws NullPointerException if init has not run, because mDisplayMetrics is still null.
		return mDisplayMetrics.widthPixels;
	}

	/**
	 * 获取设备高度（px）
	 * 
	 * @return
	 */
	public int getHeightPix() {
		return mDisplayMetrics.heightPixels;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取安卓UA
	 * 
	 * @return
	 */
	public String getUA() {
		return "android";
	}

	public String getUtDid() {
		// Blocks while the utdid fetch started by init runs. Before init the current value is
		// returned, null.
		synchronized (mLock) {
			try {
				while (mUtdidIniting.get()) {
					mLock.wait();
				}
			} catch (InterruptedException e) {
				// An interrupt stops the wait, and the current, possibly null, utdid is returned.
				e.printStackTrace();
			}
		}
		return mUtdid;
	}

	public String getClientId() {
		return mClientID;
	}

}
