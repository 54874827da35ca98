/*
 * Parses the gateway's JSON reply with fastjson and returns its result field as the method's
 * return type, turning a bad body or a non-success status into an RpcException.
 */
package com.ali.user.mobile.rpc.protocol.json;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractDeserializer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;

/**
 * Plain form of SecurityDeserializer: the reply is JSON text with resultStatus, tips and result.
 */
public class JsonDeserializer extends AbstractDeserializer {
    private static final String TAG = "JsonDeserializer";

    public JsonDeserializer(Type type, String data) {
        super(type, data);
    }

    @Override
    public Object parser() throws RpcException {
        try {
            JSONObject jsonObject = JSON.parseObject(mData);
            // A body that parses to nothing ends here with CLIENT_DESERIALIZER_ERROR.
            if (jsonObject == null) {
                throw new RpcException(RpcException.ErrorCode.CLIENT_DESERIALIZER_ERROR, "response data is not valid");
            }
            AliUserLog.i(TAG, "response value [" + jsonObject.toJSONString() + "]");
            // getIntValue gives 0 when resultStatus is absent, so such a reply fails with code 0
            // and the tips text.
            int resultStatus = jsonObject.getIntValue("resultStatus");
            // 1000 is the only status that reaches the result; for example, resultStatus 3001 with
            // tips "x" throws RpcException(3001, "x").
            if (resultStatus != 1000) {
                throw new RpcException(resultStatus, jsonObject.getString("tips"));
            }
            // A String result is taken as it stands; any other type is parsed again from the
            // result's text, so nested objects map onto mType.
            if (mType == String.class) {
                return jsonObject.getObject("result", String.class);
            }
            return JSON.parseObject(jsonObject.getString("result"), mType, new Feature[0]);
        } catch (JSONException e) {
            throw new RpcException(RpcException.ErrorCode.CLIENT_DESERIALIZER_ERROR, "response  =" + mData + ":" + e.getMessage());
        }
    }
}
