/*
 * Abstract base holding a response's raw body bytes and content type, set and read through plain
 * accessors with no checks.
 */
package com.ali.user.mobile.net.transport;

/**
 * @ClassName: Response
 * @Description: http base response
 */
public abstract class Response {

    protected byte[] mResData;

    protected String mContentType;

    public byte[] getResData() {
        return mResData;
    }

    public void setResData(byte[] resData) {
        this.mResData = resData;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

}
