/*
 * Plain holder of a ttid and device id for SSO requests.
 */
package com.ali.user.mobile.login.sso;

public class SSORequestParam {

    public String ttid;

    public String deviceId;

}
