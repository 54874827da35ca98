/*
 * Data provider for Taobao. It only clears the inherited Alipay flag and keeps every other value
 * from AbsAppDataProvider.
 */
package com.ali.user.mobile.app.login.dataprovider;

import com.ali.user.mobile.app.dataprovider.AbsAppDataProvider;

public class TaobaoAppProvider extends AbsAppDataProvider {

	public TaobaoAppProvider() {
		isAlipayApp = false;
	}

}
