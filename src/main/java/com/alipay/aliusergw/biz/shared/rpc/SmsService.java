/*
 * Declares two gateway calls, one sending an SMS check code and one verifying it; each annotation
 * names the remote operation, and both reply with an SmsGwRes.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.sms.SendSmsGwReq;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq;

/**
 * 短信校验码 service
 */
public interface SmsService {

    @OperationType("ali.user.gw.sms.sendSms")
    SmsGwRes sendSms(SendSmsGwReq req);

    @OperationType("ali.user.gw.sms.verifySms")
    SmsGwRes verifySms(VerifySmsGwReq req);
}
