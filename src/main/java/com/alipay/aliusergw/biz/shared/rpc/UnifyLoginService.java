package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindReq;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginReq;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * 登录 service
 * 
 */
public interface UnifyLoginService {
    

    /**
     * 登陆接口
     */
    @OperationType("ali.user.gw.unifyLogin")
    public UnifyLoginRes unifyLogin(UnifyLoginReq unifyLoginReq);

    /**
     * 绑定再登录接口
     */
    @OperationType("ali.user.gw.bindingAccount")
    AccountBindRes bindingAccount(AccountBindReq accountBindReq);
}
