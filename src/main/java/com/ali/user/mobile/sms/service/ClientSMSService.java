/*
 * Contract for sending an SMS code to a mobile number and checking a code for that number.
 */
package com.ali.user.mobile.sms.service;

import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

public interface ClientSMSService {

    SmsGwRes sendSms(String tkn, String mobile, String type);

    SmsGwRes verifySms(String mobile, String smsCode);
}
