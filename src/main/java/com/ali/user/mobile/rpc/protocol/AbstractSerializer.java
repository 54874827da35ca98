/*
 * Base for serializers, holding the operation name and the call arguments for packet() to encode.
 */
package com.ali.user.mobile.rpc.protocol;

public abstract class AbstractSerializer implements Serializer {

    protected String mOperationType;

    protected Object mParams;

    public AbstractSerializer(String operationType, Object params) {
        mOperationType = operationType;
        mParams = params;
    }
}
