/*
 * Carries out the mobile registration steps by copying each method's arguments into a gateway
 * request object and sending it through the inherited mRpcInterface. The gateway's response comes
 * back to the caller unchanged. Every request built here is stamped with the current app id from
 * AppIdDef and the product and SDK versions from AppInfo. All steps except the country code lookup
 * take a token argument. No state is kept between calls apart from the cached AppInfo, so callers
 * decide the order of the steps.
 */
package com.ali.user.mobile.register.service.impl;

import android.content.Context;

import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;
import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.alipay.aliusergw.biz.shared.rpc.MobileRegService;

public class UserRegisterServiceImpl extends BaseBizService<MobileRegService> implements UserRegisterService {

    /**
     * Cached once per instance, while countryCodeRes and applySMS still read the apdid through
     * AppInfo.getInstance() directly.
     */
    private AppInfo mAppInfo = AppInfo.getInstance();

    public UserRegisterServiceImpl(Context context) {
        // Only the application context is passed to the base class, so the service never holds on
        // to a short-lived Activity context passed in by the caller.
        super(context.getApplicationContext());
    }

    @Override
    public RegMixRes countryCodeRes() {
        // Needs no caller input, because the request carries only app and device identifiers: the
        // app id, the apdid and both versions.
        GwCommonReq tReq = new GwCommonReq();
        tReq.appId = AppIdDef.currentAppId();
        tReq.apdId = AppInfo.getInstance().getApdid();
        tReq.productVersion = mAppInfo.getProductVersion();
        tReq.sdkVersion = mAppInfo.getSdkVersion();
        return mRpcInterface.getCountyCode(tReq);
    }

    @Override
    public RegPreVerifyRes mobileRegPreVerify(String token, String mobile, String areaCode, String checkCode, String rdsInfo) {
        // The phone number is sent in the logon id field and the area code in the country code
        // field, while checkCode and rdsInfo are forwarded as given.
        RegPreVerifyReq tReq = new RegPreVerifyReq();
        tReq.countryCode = areaCode;
        tReq.checkCode = checkCode;
        tReq.rdsInfo = rdsInfo;
        tReq.appId = AppIdDef.currentAppId();
        tReq.longonId = mobile;
        tReq.token = token;
        tReq.productVersion = mAppInfo.getProductVersion();
        tReq.sdkVersion = mAppInfo.getSdkVersion();
        return mRpcInterface.mobileRegPreVerify(tReq);
    }

    @Override
    public GwCommonRes applySMS(String token, String appKey) {
        GwCommonReq tReq = new GwCommonReq();
        tReq.appId = AppIdDef.currentAppId();
        tReq.apdId = AppInfo.getInstance().getApdid();
        tReq.token = token;
        tReq.productVersion = mAppInfo.getProductVersion();
        tReq.sdkVersion = mAppInfo.getSdkVersion();
        return mRpcInterface.applySMS(token,appKey);
    }

    @Override
    public RegStatusRes verifySMSandMobileStatus(String token, String smscode) {
        // The smscode argument is copied into smsCode, next to the token, app id and versions.
        RegStatusReq tReq = new RegStatusReq();
        tReq.appId = AppIdDef.currentAppId();
        tReq.smsCode = smscode;
        tReq.token = token;
        tReq.productVersion = mAppInfo.getProductVersion();
        tReq.sdkVersion = mAppInfo.getSdkVersion();
        return mRpcInterface.verifySMSandMobileStatus(tReq);
    }

    @Override
    public RegisterRes register(String token, String password, String rdsInfo, String wua) {
        RegisterReq tReq = new RegisterReq();
        tReq.appId = AppIdDef.currentAppId();
        tReq.password = password;
        tReq.token = token;
        tReq.rdsInfo = rdsInfo;
        // The wua argument is carried in the request field named wa.
        tReq.wa = wua;
        tReq.productVersion = mAppInfo.getProductVersion();
        tReq.sdkVersion = mAppInfo.getSdkVersion();
        return mRpcInterface.register(tReq);
    }

    @Override
    public EmailActivateRes verifyEmailAndVerification(String token, String checkUrl) {
        // The checkUrl argument is forwarded as emailUrl, next to the app id and versions.
        EmailActivateReq tReq = new EmailActivateReq();
        tReq.appId = AppIdDef.currentAppId();
        tReq.emailUrl = checkUrl;
        tReq.productVersion = mAppInfo.getProductVersion();
        tReq.sdkVersion = mAppInfo.getSdkVersion();
        return mRpcInterface.verifyEmailAndVerification(tReq);
    }
}
