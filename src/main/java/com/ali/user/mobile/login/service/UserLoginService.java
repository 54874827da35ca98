/*
 * Contract for logging in through three gateways, each mapping a LoginParam to a UnifyLoginRes,
 * plus binding a destination account with a password.
 */
package com.ali.user.mobile.login.service;

import com.ali.user.mobile.login.param.LoginParam;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public interface UserLoginService {

    UnifyLoginRes unifyLoginAppGW(LoginParam param);

    UnifyLoginRes unifyLoginWithAlipayGW(LoginParam param);

    UnifyLoginRes unifyLoginWithTaobaoGW(LoginParam param);

    AccountBindRes bindingAccount(String destAccount, String password);

}
