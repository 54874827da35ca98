/*
 * Turns an encrypted gateway response into the caller's result type. The 3DES key is read from
 * SecurityThreadLocal, where SecuritySerializer.packet stores it, so a request must be packed
 * before its response is parsed.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractDeserializer;
import com.ali.user.mobile.rpc.safe.TriDes;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;

public class SecurityDeserializer extends AbstractDeserializer {
    public static final String VERSION = "1.0.0";
    private static final String TAG = "JsonSerializer";

    private int mId;

    private Object mExtParam;

    public SecurityDeserializer(Type type, String data) {
        super(type, data);
    }

    @Override
    public Object parser() throws RpcException {
        String triDesKey = SecurityThreadLocal.get();
        try {
            // mData now holds the plaintext, so the JSON error message below includes the
            // decrypted text.
            mData = TriDes.decrypt(triDesKey, mData);
            JSONObject jsonObject = JSON.parseObject(mData);
            if (jsonObject == null) {
                throw new RpcException("response data is not valid");
            }
            AliUserLog.i(TAG, "response value [" + jsonObject.toJSONString() + "]");
            int resultStatus = jsonObject.getIntValue("resultStatus");
            String memo = jsonObject.getString("tips");
            // Any status other than 1000 becomes an RpcException that carries that status and the
            // tips text.
            if (resultStatus != 1000) {
                throw new RpcException(resultStatus, memo);
            }

            Object value = null;
            if (mType == String.class) {
                value = jsonObject.getObject("result", String.class);
            } else {
                // The result field is taken as JSON text and parsed again into mType, so nested
                // objects can map onto beans or generic types.
                value = JSON.parseObject(jsonObject.getString("result"), mType, new Feature[0]);
            }
            return value;
        } catch (RpcException e) {
            // The exception is rethrown unchanged so the catch-all below does not replace an
            // exception that carries a status.
            throw e;
        } catch (JSONException e) {
            throw new RpcException(RpcException.ErrorCode.CLIENT_DESERIALIZER_ERROR, "response  =" + mData + ":" + e.getMessage());
        } catch (Exception e) {
            throw new RpcException("net work error");
        }
    }

}
