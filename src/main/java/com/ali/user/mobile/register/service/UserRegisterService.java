package com.ali.user.mobile.register.service;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;

/**
 * Registration steps of the mobile client. Each method sends one gateway RPC and returns that
 * call's response object; nothing is cached between calls.
 */
public interface UserRegisterService {

    /**
     * 获取国家码
     */
    RegMixRes countryCodeRes();

    /**
     * 手机注册有效性预验证
     * <p/>
     *
     * @param token     token
     * @param mobile    手机号码
     * @param areaCode  国家码
     * @param checkCode 验证码
     * @param rdsInfo   rds检测信息
     */
    RegPreVerifyRes mobileRegPreVerify(String token, String mobile, String areaCode, String checkCode, String rdsInfo);

    /**
     * 获取注册短信验证码
     * <p/>
     *
     * @param token  token
     * @param appKey 应用key
     */
    GwCommonRes applySMS(String token, String appKey);

    /**
     * 验证注册短信验证码以及手机注册状态
     * <p/>
     *
     * @param token     token
     * @param smsVerify 短信验证码
     */
    RegStatusRes verifySMSandMobileStatus(String token, String smsVerify);

    /**
     * 注册
     * <p/>
     *
     * @param token    token
     * @param password 密码
     * @param rdsInfo  rds检测信息
     * @param wua      wua信息
     */
    RegisterRes register(String token, String password, String rdsInfo, String wua);

    /**
     * 发送邮箱验证链接到服务端进行验证
     * <p/>
     *
     * @param token    token
     * @param checkUrl 验证链接
     */
    EmailActivateRes verifyEmailAndVerification(String token, String checkUrl);
}
