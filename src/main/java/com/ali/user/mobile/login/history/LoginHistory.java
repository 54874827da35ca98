package com.ali.user.mobile.login.history;

/**
 * One row of the loginHistory table.
 */
public class LoginHistory {

    public String loginAccount;

    public String loginType;

    public long loginTime;

}
