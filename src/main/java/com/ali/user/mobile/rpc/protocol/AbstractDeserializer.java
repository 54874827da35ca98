/*
 * Base for deserializers, holding the target return type and the raw reply text for parser().
 */
package com.ali.user.mobile.rpc.protocol;

import java.lang.reflect.Type;

public abstract class AbstractDeserializer implements Deserializer {

    protected Type mType;

    protected String mData;

    public AbstractDeserializer(Type type, String data) {
        mType = type;
        mData = data;
    }
}
