/*
 * Process-wide singleton for app and device identity values. Most getters forward to an
 * AppDataProvider set through setDataProvider. With no provider set, they return null, false or an
 * empty string. init starts two background fetches: the umid from DeviceSecuritySDK and the apdid
 * from SecurityClientMobile. Each fetch has an AtomicBoolean flag that also serves as the monitor:
 * getUmid and getApdid wait on it until the fetch thread clears the flag and notifies.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.content.ContextWrapper;

import com.ali.user.mobile.app.dataprovider.AppDataProvider;
import com.ali.user.mobile.login.sso.SSORequestParam;
import com.alipay.mobilesecuritysdk.face.SecurityClientMobile;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppInfo {

	private static AppInfo INSTANCE;

	private static Object mLock = new Object();

	/**
	 * True while the apdid thread runs. getApdid waits on this same object.
	 */
	private AtomicBoolean mApdidIniting = new AtomicBoolean(false);

	private AtomicBoolean mUmidIniting = new AtomicBoolean(false);

	private AppDataProvider mAppDataProvider;

	private String mUmidToken;

	private String mApdid;

	private AppInfo() {

	}

	/**
	 * Only the application context reaches the fetch threads, not the context the caller passed.
	 */
	public void init(Context context) {
		initUmid(context.getApplicationContext());
	}

	public static AppInfo getInstance() {
		if (INSTANCE == null) {
			synchronized (mLock) {
				if (INSTANCE == null) {
					INSTANCE = new AppInfo();
				}
			}
		}
		return INSTANCE;
	}

	public String getChannel() {
		return null;
	}

	public String getProductId() {
		String productId = null;
		if (mAppDataProvider != null) {
			productId = mAppDataProvider.getProductId();
		}
		return productId;
	}

	public String getProductVersion() {
		String productVersion = null;
		if (mAppDataProvider != null) {
			productVersion = mAppDataProvider.getProductVersion();
		}
		return productVersion;
	}

	public String getSdkVersion() {
		return "1.0.0.0";
	}

	public String getAppName() {
		String appName = null;
		if (mAppDataProvider != null) {
			appName = mAppDataProvider.getAppName();
		}
		return appName;
	}

	public String getDeviceId() {
		String deviceId = null;
		if (mAppDataProvider != null) {
			deviceId = mAppDataProvider.getDeviceId();
		}
		return deviceId;
	}

	public boolean isAlipayApp() {
		boolean isAlipayApp = false;
		if (mAppDataProvider != null) {
			isAlipayApp = mAppDataProvider.isAlipayApp();
		}
		return isAlipayApp;
	}

	/**
	 * Waits while the apdid fetch started by init runs. Before init the current value is returned,
	 * possibly null.
	 */
	public String getApdid() {
		synchronized (mApdidIniting) {
			try {
				while (mApdidIniting.get()) {
					mApdidIniting.wait();
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, so the returned value may still be null.
				e.printStackTrace();
			}
		}
		return mApdid;
	}

	private void initApdid(final Context context) {
		// The flag is set before the thread starts, so a getApdid call made right after init waits
		// instead of reading the old value.
		mApdidIniting.set(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> args = new HashMap<String, String>();
				// getUmid blocks until the umid thread finishes. getUtDid blocks on DeviceInfo's
				// utdid fetch if that is running. getTid gives "" rather than null when no
				// provider is set.
				args.put("tid", getTid());
				args.put("utdid", DeviceInfo.getInstance().getUtDid());
				args.put("umid", getUmid());
				args.put("async", "0");
				// mApdid is written before the synchronized block below. A reader that takes the
				// same monitor after the flag is cleared therefore sees the new value.
				mApdid = SecurityClientMobile.GetApdid(context, args);
				// The flag is cleared under the lock, so callers arriving after this skip the wait
				// and read mApdid directly.
				synchronized (mApdidIniting) {
					mApdidIniting.set(false);
					mApdidIniting.notifyAll();
				}
			}
		}).start();
	}

	public String getAppKey(final Context context) {
		DataContext dc = new DataContext();
		dc.index = 0;
		// The application context of an app is an Application, which is a ContextWrapper, so this
		// cast holds.
		StaticDataStore sds = new StaticDataStore((ContextWrapper) context.getApplicationContext());
		String key = sds.getAppKey(dc);
		return key;
	}

	public String getUmid() {
		synchronized (mUmidIniting) {
			try {
				while (mUmidIniting.get()) {
					mUmidIniting.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return mUmidToken;
	}

	private void initUmid(final Context context) {
		// Set before the thread starts, as in initApdid, so early getUmid callers wait.
		mUmidIniting.set(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				DeviceSecuritySDK deviceSecuritySDK = DeviceSecuritySDK.getInstance(context);
				mUmidToken = deviceSecuritySDK.getSecurityToken();
				synchronized (mUmidIniting) {
					mUmidIniting.set(false);
					mUmidIniting.notifyAll();
				}
			}
		}).start();
		// Started right after the umid thread. The apdid thread waits in getUmid for the umid
		// thread to finish.
		initApdid(context);
	}

	public String getTid() {
		if (mAppDataProvider != null) {
			return mAppDataProvider.getTid();
		}
		// Returns an empty string, not null, so the "tid" argument sent by initApdid is "" when no
		// provider is set.
		return "";
	}

	public SSORequestParam getSsoRequestParam() {
		if (mAppDataProvider != null) {
			return mAppDataProvider.getSsoRequestParam();
		}
		return null;
	}

	public void setDataProvider(AppDataProvider provider) {
		mAppDataProvider = provider;
	}

}
