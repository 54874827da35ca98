/*
 * Gives the RPC layer its plain JSON handler: each request body is built by JsonSerializer and
 * each response string is parsed by JsonDeserializer into the method's target type.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.config.RpcConfig;
import com.ali.user.mobile.rpc.protocol.Deserializer;
import com.ali.user.mobile.rpc.protocol.Serializer;
import com.ali.user.mobile.rpc.protocol.json.JsonDeserializer;
import com.ali.user.mobile.rpc.protocol.json.JsonSerializer;

import java.lang.reflect.Type;

public final class DefaultInvocationHandler extends RpcInvocationHandler {

    public DefaultInvocationHandler(Class<?> clazz, RpcConfig config, RpcInvoker rpcInvoker) {
        super(clazz, config, rpcInvoker);
    }


    @Override
    public Serializer getSerializer(int rpcVersion, String operationType, Object targetObject) {
        // Hands rpcVersion through to the serializer, unlike the security handler, which drops it.
        return new JsonSerializer(rpcVersion, operationType, targetObject);
    }

    @Override
    public Deserializer getDeserializer(Type targetType, String rpcResult) {
        return new JsonDeserializer(targetType, rpcResult);
    }
}
