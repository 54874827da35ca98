/*
 * Sends and checks SMS verification codes through the SmsService RPC interface inherited from
 * BaseBizService. Each method builds a fresh gateway request from its arguments, makes one call
 * and returns the response unchanged. The two methods share no state of their own. verifySms adds
 * the device apdid and the current app id itself, while sendSms passes only what the caller
 * supplies.
 */
package com.ali.user.mobile.sms.service.impl;

import android.content.Context;

import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.alipay.aliusergw.biz.shared.processer.sms.SendSmsGwReq;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq;
import com.alipay.aliusergw.biz.shared.rpc.SmsService;

public class ClientSMSServiceImpl extends BaseBizService<SmsService> implements ClientSMSService {

    public ClientSMSServiceImpl(Context context) {
        super(context);
    }

    @Override
    public SmsGwRes sendSms(String tkn, String mobile, String type) {
        SendSmsGwReq sendSmsGwReq = new SendSmsGwReq();
        sendSmsGwReq.mobile = mobile;
        sendSmsGwReq.type = type;
        // The caller's tkn goes straight into the token field; no token is created or looked up
        // here.
        sendSmsGwReq.token = tkn;
        return mRpcInterface.sendSms(sendSmsGwReq);
    }

    @Override
    public SmsGwRes verifySms(String mobile, String smsCode) {
        VerifySmsGwReq verifySmsGwReq = new VerifySmsGwReq();
        verifySmsGwReq.ackCode = smsCode;
        // The apdid is read from the AppInfo singleton on each call rather than stored in this
        // service.
        verifySmsGwReq.apdid = AppInfo.getInstance().getApdid();
        verifySmsGwReq.mobile = mobile;
        verifySmsGwReq.appKey = AppIdDef.currentAppId();
        return mRpcInterface.verifySms(verifySmsGwReq);
    }
}
