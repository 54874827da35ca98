/*
 * Base proxy handler that forwards every call on an RPC interface to the shared RpcInvoker. It
 * passes itself along, so that subclasses decide the wire format through the two abstract factory
 * methods. HTTP transport is the same for all subclasses.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.config.RpcConfig;
import com.ali.user.mobile.rpc.protocol.Deserializer;
import com.ali.user.mobile.rpc.protocol.Serializer;
import com.ali.user.mobile.rpc.transport.http.HttpCaller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class RpcInvocationHandler implements InvocationHandler {

    protected Class<?> mClass;
    protected RpcInvoker mRpcInvoker;
    protected RpcConfig mRpcConfig;

    public RpcInvocationHandler(Class<?> clazz, RpcConfig rpcConfig, RpcInvoker rpcInvoker) {
        mClass = clazz;
        mRpcInvoker = rpcInvoker;
        mRpcConfig = rpcConfig;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The interface class stored at construction goes along with the call, so one invoker can
        // serve proxies for many interfaces.
        return mRpcInvoker.invoke(this, proxy, mClass, method, args);
    }

    public abstract Serializer getSerializer(int rpcVersion, String operationType, Object targetObject);

    public abstract Deserializer getDeserializer(Type targetType, String rpcResult);

    public HttpCaller getTransport(Method method, Object requestObj) {
        // Creates a new HttpCaller for each call, bound to the config, the method and the
        // serialized request.
        return new HttpCaller(mRpcConfig, method, requestObj);
    }

}
