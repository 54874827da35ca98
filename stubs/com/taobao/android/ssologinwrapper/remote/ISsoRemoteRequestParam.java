// Stand-in for the SSO login wrapper's remote request parameter interface (com.taobao.android.ssologinwrapper.remote), not the real library.
package com.taobao.android.ssologinwrapper.remote;

public interface ISsoRemoteRequestParam {

    String getTtid();

    String getImsi();

    String getImei();

    String getDeviceId();

    String getAppKey();

    String getApdid();

    String getServerTime();

    String getUmidToken();
}
