/*
 * Holds the RpcFactory that creates proxies and passes interceptor registration on to it. It also
 * exposes a lazily created, process-wide default manager.
 */
package com.ali.user.mobile.rpc;

import android.content.Context;

import java.lang.annotation.Annotation;

public class RpcManager {

    /**
     * Subclasses that use the no-arg constructor must assign this before any proxy or interceptor
     * call is made.
     */
    protected RpcFactory mRpcFactory;

    /**
     * Volatile so that the check outside the lock sees a fully built instance.
     */
    protected static volatile RpcManager mDefaultRpcManager;

    private static Object mLock = new Object();

    public RpcManager() {
        super();
    }

    public RpcManager(RpcFactory rpcFactory) {
        mRpcFactory = rpcFactory;
    }

    public <T> T getRpcProxy(Class<T> rpcInterface) {
        return mRpcFactory.getRpcProxy(rpcInterface);
    }

    public static RpcManager getDefaultManager(Context context) {
        // Double-checked locking: only the first call creates the manager, and the context given
        // in later calls is ignored.
        if (mDefaultRpcManager == null) {
            synchronized (mLock) {
                if (mDefaultRpcManager == null) {
                    mDefaultRpcManager = new DefaultRpcManager(context);
                }
            }
        }
        return mDefaultRpcManager;
    }

    /**
     * 添加自定义拦截器,按注解类型注册
     */
    public void addRpcInterceptor(Class<? extends Annotation> annotationInterceptor, RpcInterceptor rpcInterceptor) {
        mRpcFactory.addRpcInterceptor(annotationInterceptor, rpcInterceptor);
    }

    /**
     * 寻找拦截器
     */
    public RpcInterceptor findRpcInterceptor(Class<? extends Annotation> annotationInterceptor) {
        return mRpcFactory.findRpcInterceptor(annotationInterceptor);
    }
}
