/*
 * Holds four string action names for the login open, success, fail and cancel events, as plain
 * constants.
 */
package com.ali.user.mobile.login.action;

public class LoginResActions {
    public static final String LOGIN_OPEN_ACTION = "com.ali.user.sdk.login.OPEN";
    public static final String LOGIN_SUCCESS_ACTION = "com.ali.user.sdk.login.SUCCESS";
    public static final String LOGIN_FAIL_ACTION = "com.ali.user.sdk.login.FAIL";
    public static final String LOGIN_CANCEL_ACTION = "com.ali.user.sdk.login.CANCEL";
}
