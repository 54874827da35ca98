/*
 * Holds the login gateway URLs for Alipay and Taobao in mutable static fields, plus a fixed mobile
 * gateway. setGWUrl switches both login URLs to a preset environment. It also tells the SSO
 * wrapper utility and the device-security SDK which environment to use. readGWUrl picks the Alipay
 * or Taobao URL from AppInfo's app type at each call, so a later setGWUrl takes effect for later
 * reads. isTaobaoGW lets RPC handler selection recognize the current Taobao gateway.
 */
package com.ali.user.mobile.app.config;

import android.content.Context;

import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.ssologinwrapper.utils.Utils;
import com.taobao.dp.DeviceSecuritySDK;

public class GWUrlSetting {
    private static String ALIPAYGW = "https://gateway-a.example:7002/mgw.htm";// 登录支付宝网关
    private static String TAOBAOGW = "https://gateway-a.example:7002/mgw.htm";// 登录淘宝网关
    private static String MOBILEGW = "https://mobile-gateway.example/mgw.htm";

    /**
     * A type from 0 to 4 selects a preset; any other value leaves the URLs and both SDK
     * environments unchanged. Types 0, 1 and 4 use the same SDK environment values (3 and 1) and
     * differ only in their URLs. Type 1 restores the starting URLs. Types 2 and 3 use different
     * environment values.
     */
    public static void setGWUrl(Context context, int type) {
        DeviceSecuritySDK dp = DeviceSecuritySDK.getInstance(context);

        switch (type) {
            case 0:
                ALIPAYGW = "https://gateway-b.example/mgw.htm";// 登录支付宝网关
                TAOBAOGW = "https://gateway-b.example/mgw.htm";// 登录淘宝网关
                Utils.switchEnviroment(3);
                dp.setEnvironment(1);
                break;
            case 1:
                ALIPAYGW = "https://gateway-a.example:7002/mgw.htm";// 登录支付宝网关
                TAOBAOGW = "https://gateway-a.example:7002/mgw.htm";// 登录淘宝网关
                Utils.switchEnviroment(3);
                dp.setEnvironment(1);
                break;
            case 2:
                ALIPAYGW = "https://172.21.98.177/mgw.htm";// 登录支付宝网关
                TAOBAOGW = "https://172.21.98.177/mgw.htm";// 登录淘宝网关
                Utils.switchEnviroment(2);
                dp.setEnvironment(2);
                break;
            case 3:
                ALIPAYGW = "https://gateway-c.example/mgw.htm";// 登录支付宝网关
                TAOBAOGW = "https://gateway-d.example/mgw.htm";// 登录淘宝网关
                Utils.switchEnviroment(1);
                dp.setEnvironment(0);
                break;
            case 4:
                ALIPAYGW = "https://gateway-e.example/mgw.htm";// 登录支付宝网关
                TAOBAOGW = "https://gateway-e.example/mgw.htm";// 登录淘宝网关
                Utils.switchEnviroment(3);
                dp.setEnvironment(1);
                break;
            default:
                break;
        }
    }

    public static String getMobileGW() {
        return MOBILEGW;
    }

    public static String readGWUrl() {
        // The app type is read on every call rather than cached here.
        boolean isAlipay = AppInfo.getInstance().isAlipayApp();
        if (isAlipay) {
            return ALIPAYGW;
        } else {
            return TAOBAOGW;
        }
    }

    public static String readAlipayLoginGWUrl() {
        return ALIPAYGW;
    }

    public static String readTaobaoLoginGWUrl() {
        return TAOBAOGW;
    }

    /**
     * This is an exact string match against the current TAOBAOGW. After types 0, 1, 2 or 4, both
     * login URLs are equal, so the Alipay login URL also returns true. After type 3 they differ,
     * so only the Taobao URL does.
     */
    public static boolean isTaobaoGW(String gwUrl) {
        return TAOBAOGW.equals(gwUrl);
    }
}
