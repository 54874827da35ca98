package com.ali.user.mobile.net.transport;

/**
 * @ClassName: Request
 * @Description: http base request, a body posted to a url
 */
public class Request {

    protected String mUrl;

    protected byte[] mReqData;

    protected String mContentType;

    public Request(String url, byte[] reqData, String contentType) {
        mUrl = url;
        mReqData = reqData;
        mContentType = contentType;
    }

    public String getUrl() {
        return mUrl;
    }

    public byte[] getReqData() {
        return mReqData;
    }

    public String getContentType() {
        return mContentType;
    }

}
