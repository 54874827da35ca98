/*
 * Builds dynamic proxies for RPC interfaces and holds the config, the single RpcInvoker and an
 * interceptor registry keyed by annotation type. Each proxy gets its handler from the config.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.config.RpcConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class RpcFactory {

    private RpcConfig mRpcConfig;
    private RpcInvoker mRpcInvoker;
    private Map<Class<? extends Annotation>, RpcInterceptor> mInterceptors;


    public RpcFactory(RpcConfig rpcConfig) {
        mRpcConfig = rpcConfig;
        // The invoker receives this factory, so it has access to the config and the interceptors.
        mRpcInvoker = new RpcInvoker(this);
        mInterceptors = new HashMap<Class<? extends Annotation>, RpcInterceptor>();
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> rpcInterface) {
        // The config chooses the handler class, and every proxy shares the same config and
        // invoker.
        return (T) Proxy.newProxyInstance(rpcInterface.getClassLoader(), new Class<?>[]{rpcInterface}, mRpcConfig.getInvocationHandler(rpcInterface, mRpcConfig, mRpcInvoker));
    }

    public RpcConfig getConfig() {
        return mRpcConfig;
    }

    public void addRpcInterceptor(Class<? extends Annotation> annotationInterceptor, RpcInterceptor rpcInterceptor) {
        // One interceptor per annotation type is kept; registering the same type again replaces
        // the earlier interceptor.
        mInterceptors.put(annotationInterceptor, rpcInterceptor);
    }

    public RpcInterceptor findRpcInterceptor(Class<? extends Annotation> annotationInterceptor) {
        // Returns null when no interceptor was registered for the annotation type.
        return mInterceptors.get(annotationInterceptor);
    }
}
