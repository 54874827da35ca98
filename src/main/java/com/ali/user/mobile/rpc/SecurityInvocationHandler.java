/*
 * Proxy handler for the security JSON protocol, which creates a SecuritySerializer for each
 * request and a SecurityDeserializer to parse each response into the method's target type.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.config.RpcConfig;
import com.ali.user.mobile.rpc.protocol.Deserializer;
import com.ali.user.mobile.rpc.protocol.Serializer;
import com.ali.user.mobile.rpc.protocol.securityjson.SecurityDeserializer;
import com.ali.user.mobile.rpc.protocol.securityjson.SecuritySerializer;

import java.lang.reflect.Type;

public class SecurityInvocationHandler extends RpcInvocationHandler {

    public SecurityInvocationHandler(Class<?> clazz, RpcConfig rpcConfig, RpcInvoker rpcInvoker) {
        super(clazz, rpcConfig, rpcInvoker);
    }

    @Override
    public Serializer getSerializer(int rpcVersion, String operationType, Object targetObject) {
        // The rpcVersion argument is not used; only the operation type and the request object
        // reach the serializer.
        return new SecuritySerializer(operationType, targetObject);
    }

    @Override
    public Deserializer getDeserializer(Type targetType, String rpcResult) {
        return new SecurityDeserializer(targetType, rpcResult);
    }
}
