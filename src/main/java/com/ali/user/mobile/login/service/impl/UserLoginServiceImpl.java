/*
 * Builds a unified login request from a LoginParam plus device, app, network and location data,
 * then sends it over RPC to one of three gateway URLs. Each login method calls assembleParam,
 * which RSA-encrypts any password with a key from RSABiz, and then getLoginRpcManager builds a
 * fresh RPC proxy bound to the chosen URL. Account binding instead goes through the inherited
 * mRpcInterface proxy from BaseBizService. The info singletons are captured once in the
 * constructor and read again on every request.
 */
package com.ali.user.mobile.login.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.info.LocationInfo;
import com.ali.user.mobile.info.NetWorkInfo;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.UserLoginService;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.config.DefaultRpcConfig;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.safe.Rsa;
import com.ali.user.mobile.rsa.service.RSABiz;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindReq;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.alipay.aliusergw.biz.shared.processer.getRsaKey.RSAPKeyResult;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginReq;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.alipay.aliusergw.biz.shared.rpc.UnifyLoginService;
import com.alipay.mobile.framework.lbsinfo.LBSInfoGather;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

/**
 * @ClassName: UserLoginServiceImpl
 * @Description: 统一登录接口实现类
 */
public class UserLoginServiceImpl extends BaseBizService<UnifyLoginService> implements UserLoginService {

    private Context mContext;
    private AppInfo mAppInfo;
    private DeviceInfo mDeviceInfo;
    private NetWorkInfo mNetWorkInfo;
    private LocationInfo mLocationInfo;

    public UserLoginServiceImpl(Context context) {
        super(context);
        // Keeps the application context rather than the caller's, so the service does not hold on
        // to an Activity.
        mContext = context.getApplicationContext();
        mAppInfo = AppInfo.getInstance();
        mDeviceInfo = DeviceInfo.getInstance();
        mNetWorkInfo = NetWorkInfo.getInstance();
        mLocationInfo = LocationInfo.getInstance();
    }

    @Override
    public UnifyLoginRes unifyLoginAppGW(LoginParam param) {
        final UnifyLoginReq unifyLoginReq = assembleParam(param);
        // A new proxy is built on each call, and the gateway URL is fetched at call time, so a
        // changed setting takes effect on the next login.
        UnifyLoginService unifyLoginService = getLoginRpcManager(mContext, GWUrlSetting.readGWUrl());
        return unifyLoginService.unifyLogin(unifyLoginReq);
    }

    @Override
    public UnifyLoginRes unifyLoginWithAlipayGW(LoginParam param) {
        final UnifyLoginReq unifyLoginReq = assembleParam(param);
        UnifyLoginService unifyLoginService = getLoginRpcManager(mContext, GWUrlSetting.readAlipayLoginGWUrl());
        return unifyLoginService.unifyLogin(unifyLoginReq);
    }

    @Override
    public UnifyLoginRes unifyLoginWithTaobaoGW(LoginParam param) {
        final UnifyLoginReq loginReq = assembleParam(param);
        UnifyLoginService unifyLoginService = getLoginRpcManager(mContext, GWUrlSetting.readTaobaoLoginGWUrl());
        return unifyLoginService.unifyLogin(loginReq);
    }

    /**
     * Copies login fields from param and device, app and network facts from the info singletons
     * into a new request; throws RpcException if fetching the RSA key fails.
     */
    private UnifyLoginReq assembleParam(LoginParam param) {
        UnifyLoginReq unifyLoginReq = new UnifyLoginReq();
        unifyLoginReq.accessPoint = mNetWorkInfo.getWifiNodeName();
        unifyLoginReq.apdid = mAppInfo.getApdid();
        unifyLoginReq.appId = AppIdDef.currentAppId();
        unifyLoginReq.appKey = mAppInfo.getAppKey(mContext);
        unifyLoginReq.deviceId = mAppInfo.getDeviceId();
        unifyLoginReq.cellId = mLocationInfo.getCellId();
        unifyLoginReq.channel = mAppInfo.getChannel();
        Location location = LBSInfoGather.getInstance(mContext).getLastKnownLBSInfo();
        // Formatted as latitude;longitude;accuracy, e.g. 30.2;120.1;50.0, or an empty string when
        // no last-known location exists.
        unifyLoginReq.clientPostion =
                location != null ? location.latitude + ";" + location.longitude + ";" + location.accuracy : "";
        unifyLoginReq.clientType = "android";
        unifyLoginReq.alipayEnvJson = param.alipayEnvJson;
        unifyLoginReq.taobaoEnvJson = param.taobaoEnvJson;
        unifyLoginReq.externParams = param.externParams;
        unifyLoginReq.IMEI = mDeviceInfo.getIMEI();
        unifyLoginReq.IMSI = mDeviceInfo.getIMSI();
        // The boolean is sent as the text "true" or "false".
        unifyLoginReq.isPrisonBreak = mDeviceInfo.isRooted() + "";
        unifyLoginReq.lacId = mLocationInfo.getTelLac();
        unifyLoginReq.loginId = param.loginAccount;

        // 获取加密密码
        try {
            // First asks without forcing; only when that result is null or its rsaPK is empty does
            // it ask again with force set to true.
            RSAPKeyResult rsaPKeyResult = getRsaKeyResult(false);
            if (rsaPKeyResult == null || TextUtils.isEmpty(rsaPKeyResult.rsaPK)) {// 第一次请求，重新获取
                rsaPKeyResult = getRsaKeyResult(true);
            }
            // A null password leaves loginPwd unset; an empty password is still encrypted and
            // sent.
            if (param.loginPassword != null) {
                String rsaKey = rsaPKeyResult.rsaPK;
                unifyLoginReq.loginPwd = Rsa.encrypt(param.loginPassword, rsaKey);
            }
        } catch (RpcException e) {
            // Rewraps the error with a prefix and keeps only its message, so callers see an
            // RpcException that names the RSA step.
            throw new RpcException("get RSA exception===> " + e.getMessage());
        }
        unifyLoginReq.checkCodeId = param.checkCodeId;
        unifyLoginReq.checkCode = param.checkCode;
        unifyLoginReq.loginType = param.loginType;
        unifyLoginReq.mobileBrand = mDeviceInfo.getMobileBrand();
        unifyLoginReq.mobileModel = mDeviceInfo.getMobileModel();
        unifyLoginReq.productId = mAppInfo.getProductId();
        unifyLoginReq.productVersion = mAppInfo.getProductVersion();
        unifyLoginReq.scene = param.scene;
        unifyLoginReq.token = param.token;
        // Screen size is sent as decimal strings, e.g. a height of 1920 becomes "1920".
        unifyLoginReq.screenHigh = mDeviceInfo.getHeightPix() + "";
        unifyLoginReq.screenWidth = mDeviceInfo.getWidthPix() + "";
        unifyLoginReq.ssoToken = param.ssoToken;
        unifyLoginReq.systemType = "android";
        unifyLoginReq.systemVersion = mDeviceInfo.getSystemVersion();
        unifyLoginReq.tid = param.tid;
        unifyLoginReq.umidToken = mAppInfo.getUmid();
        unifyLoginReq.userAgent = mDeviceInfo.getUA();
        unifyLoginReq.utdid = mDeviceInfo.getUtDid();
        unifyLoginReq.validateTpye = param.validateTpye;
        unifyLoginReq.wifiMac = mNetWorkInfo.getWifiMac();
        // Same value as accessPoint above, sent under a second field name.
        unifyLoginReq.wifiNodeName = mNetWorkInfo.getWifiNodeName();
        return unifyLoginReq;
    }

    /**
     * Delegates to the RSABiz instance for this context, passing force through unchanged.
     */
    private RSAPKeyResult getRsaKeyResult(boolean force) {
        RSABiz rsabiz = RSABiz.getInstance(mContext);
        return rsabiz.getRSAPKey(force);
    }

    @Override
    public AccountBindRes bindingAccount(String destAccount, String password) {
        // Only destAccount and password come from the caller; appKey, bizScene, sessionId and
        // signData are sent as empty strings.
        AccountBindReq bindAccountReq = new AccountBindReq();
        bindAccountReq.appKey = "";
        bindAccountReq.bizScene = "";
        bindAccountReq.destAccount = destAccount;
        bindAccountReq.pwd = password;
        bindAccountReq.sessionId = "";
        bindAccountReq.signData = "";

        // Uses the inherited proxy rather than a gateway URL chosen here, unlike the three login
        // methods.
        return mRpcInterface.bindingAccount(bindAccountReq);
    }

    /**
     * Wraps a DefaultRpcConfig whose getUrl is overridden to return gwUrl, so the proxy talks to
     * that gateway; gwUrl is final so the anonymous subclass can capture it.
     */
    private UnifyLoginService getLoginRpcManager(Context context, final String gwUrl) {
        RpcManager rpcManager = new RpcManager(new RpcFactory(new DefaultRpcConfig(context) {

            @Override
            public String getUrl() {
                return gwUrl;
            }
        }));
        return rpcManager.getRpcProxy(UnifyLoginService.class);
    }

}
