package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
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

/**
 * 手机注册 service
 */
public interface MobileRegService {
    
    /**
     * 获取国家列表
     */
    @OperationType("ali.user.gw.register.countryCodeProcesser")
    public RegMixRes getCountyCode(GwCommonReq req);
    
    /**
     * 手机注册预校验服务
     * 
     * @param regPreVerifyReq GW手机注册预校验请求
     * @return GW手机注册预校验结果
     */
    @OperationType("ali.user.gw.register.mobileRegPreVerify")
    public RegPreVerifyRes mobileRegPreVerify(RegPreVerifyReq regPreVerifyReq);
    
    /**
     * 请求发送验证码
     * 
     * @param mobile 手机号码
     * @param from 请求来源，iOS，Android，Weibo等
     * @return 错误信息
     */
    @OperationType("ali.user.gw.applySMS")
    public GwCommonRes applySMS(String mobile, String from);
    
    /**
     * 验证客户端传过来的"用户注册手机号"和"验证码"通过之后，
     * 调用底层接口，产生一个"带状态的Token"返回
     */
    @OperationType("ali.user.gw.register.verifySMSandMobileStatus")
    public RegStatusRes verifySMSandMobileStatus(RegStatusReq regStatusReq);
    
    /**
     * 注册手机
     */
    @OperationType("ali.user.gw.register.registerProcesser")
    public RegisterRes register(RegisterReq registerReq);
    
    /**
     * 邮箱注册激活提交
     */
    @OperationType("ali.user.gw.register.verifyEmailAndVerification")
    public EmailActivateRes verifyEmailAndVerification(EmailActivateReq emailActivateReq);
}
