package com.ali.user.mobile.app.util;

/**
 * Receives the code read from an incoming SMS, on the reader's worker thread.
 */
public interface AutoReadSmsCheckCodeCallBack {

    void OnAutoReadSms(String value);
}
