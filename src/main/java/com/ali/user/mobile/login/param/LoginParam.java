/*
 * Serializable carrier of one login attempt's inputs: account, password, check code, tokens,
 * scene, environment JSON strings and extra key-value params, all public mutable fields with no
 * checks.
 */
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

/**
 * @ClassName: LoginParam
 * @Description: 登陆接口参数类
 */
public class LoginParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String loginType;

    public String loginAccount;

    public String loginPassword;

    public String checkCode;

    public String validateTpye;

    public String token;

    public String ssoToken;

    public String tid;

    public String scene;

    public String alipayEnvJson;

    public String taobaoEnvJson;

    public String checkCodeId;

    public Map<String, String> externParams;

}
