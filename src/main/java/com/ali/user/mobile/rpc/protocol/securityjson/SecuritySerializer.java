/*
 * Builds the form pairs for an encrypted RPC request. packet() makes a new 24-character 3DES key
 * for each request and stores it in SecurityThreadLocal for SecurityDeserializer. It then adds
 * extParam (only when set), operationType, id and requestData, in that order. The request body is
 * 3DES-encrypted with that key, and the key itself is RSA-encrypted with the public key fetched
 * through RSABiz.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import com.ali.user.mobile.app.init.AliUserInit;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractSerializer;
import com.ali.user.mobile.rpc.safe.Rsa;
import com.ali.user.mobile.rpc.safe.TriDes;
import com.ali.user.mobile.rsa.service.RSABiz;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.aliusergw.biz.shared.processer.getRsaKey.RSAPKeyResult;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class SecuritySerializer extends AbstractSerializer {
    public static final String VERSION = "1.0.0";
    private static final String TAG = "JsonSerializer";

    private int mId;
    private Object mExtParam;

    public SecuritySerializer(String operationType, Object params) {
        super(operationType, params);
    }

    @Override
    public Object packet() throws RpcException {
        String triDesKey = SecurityKey.getRandomString(24);
        SecurityThreadLocal.set(triDesKey);

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        if (null != mExtParam) {
            BasicNameValuePair extPair = new BasicNameValuePair("extParam", JSON.toJSONString(mExtParam));
            list.add(extPair);
        }

        BasicNameValuePair pair = new BasicNameValuePair("operationType", mOperationType);
        list.add(pair);

        BasicNameValuePair id = new BasicNameValuePair("id", mId + "");
        list.add(id);

        AliUserLog.d(TAG, "mParams is null:" + (mParams == null));
        // A null parameter object is sent as the literal "[]" with no encryption. Otherwise
        // circular-reference detection is turned off, so repeated objects are written out in full
        // rather than as fastjson $ref markers.
        BasicNameValuePair params = new BasicNameValuePair("requestData",
                mParams == null ? "[]" : getEncryptedData(triDesKey, JSON.toJSONString(mParams, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect})));
        list.add(params);
        return list;
    }

    public static String getEncryptedData(String triDesKey, String request) {
        RSAPKeyResult rsaPublicKey = RSABiz.getInstance(AliUserInit.getApplicationContext()).getRSAPKey();
        // Without the server's public key the requestData value cannot be built, so the failure is
        // raised here.
        if (rsaPublicKey == null) {
            throw new IllegalArgumentException("get rsa from server failed!!!");
        }

        String encryptedKey = Rsa.encrypt(triDesKey, rsaPublicKey.rsaPK);
        AliUserLog.i(TAG, "requestData before encrypt, length : " + (request == null ? 0 : request.length()));
        String encryptedContent = TriDes.encrypt(triDesKey, request);
        // Each part is prefixed with its length as eight uppercase hex digits. For example, a
        // 172-character key gives 000000AC followed by the key, then the content's length and the
        // content.
        return String.format(Locale.getDefault(), "%08X%s%08X%s", encryptedKey.length(), encryptedKey, encryptedContent.length(), encryptedContent);
    }

    @Override
    public void setExtParam(Object extParam) throws RpcException {

    }

    public int getId() {
        return mId;
    }

    /**
     * The id is sent as its decimal string in the id pair.
     */
    public void setId(int id) {
        mId = id;
    }
}
