/*
 * Encodes one call as an ordered list of form fields: an optional extParam, the operation name,
 * the request id, and the arguments as JSON text in requestData. HttpCaller URL-encodes this list
 * in the same order.
 */
package com.ali.user.mobile.rpc.protocol.json;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractSerializer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Plain form of SecuritySerializer: the same form fields, requestData as JSON text.
 */
public class JsonSerializer extends AbstractSerializer {
    public static final String VERSION = "1.0.0";

    private int mId;
    private Object mExtParam;

    public JsonSerializer(int id, String operationType, Object params) {
        super(operationType, params);
        mId = id;
    }

    @Override
    public Object packet() throws RpcException {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        // extParam is left out when none was set, and when present it comes first.
        if (null != mExtParam) {
            list.add(new BasicNameValuePair("extParam", JSON.toJSONString(mExtParam)));
        }
        list.add(new BasicNameValuePair("operationType", mOperationType));
        // The invoker's counter value as decimal text, for example "7".
        list.add(new BasicNameValuePair("id", mId + ""));
        list.add(new BasicNameValuePair("requestData",
                mParams == null ? "[]" : JSON.toJSONString(mParams, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect})));
        return list;
    }

    @Override
    public void setExtParam(Object extParam) throws RpcException {
        mExtParam = extParam;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
