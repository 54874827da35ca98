/*
 * Fetches and caches the server's RSA public key through an RSAService proxy. The singleton holds
 * the application context and its own RpcManager, whose config always uses
 * DefaultInvocationHandler whatever the gateway.
 */
package com.ali.user.mobile.rsa.service;

import android.content.Context;

import com.ali.user.mobile.rpc.DefaultInvocationHandler;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcInvoker;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.config.DefaultRpcConfig;
import com.ali.user.mobile.rpc.config.RpcConfig;
import com.alipay.aliusergw.biz.shared.processer.getRsaKey.RSAPKeyResult;
import com.alipay.aliusergw.biz.shared.rpc.RSAService;

import java.lang.reflect.InvocationHandler;

public class RSABiz {
    private static RSABiz INSTANCE;
    private static Object mLock = new Object();
    private RSAService mRsaService;
    private RSAPKeyResult mRsaPKeyResult;

    private RSABiz(Context context) {
        RpcManager rpcManager = new RpcManager(new RpcFactory(new DefaultRpcConfig(context) {
            @Override
            public InvocationHandler getInvocationHandler(Class<?> clazz, RpcConfig rpcConfig, RpcInvoker rpcInvoker) {
                return new DefaultInvocationHandler(clazz, rpcConfig, rpcInvoker);
            }
        }));
        mRsaService = rpcManager.getRpcProxy(RSAService.class);
    }

    public static RSABiz getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (mLock) {
                if (INSTANCE == null) {
                    // The application context is kept so the singleton does not hold on to an
                    // Activity.
                    INSTANCE = new RSABiz(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public RSAPKeyResult getRSAPKey(boolean forceUpdate) {
        // A fetch runs only when forced or when nothing is cached. A null result is stored, so the
        // next call tries again.
        if (forceUpdate || mRsaPKeyResult == null) {
            mRsaPKeyResult = mRsaService.getRSAKey();
            return mRsaPKeyResult;
        }
        return mRsaPKeyResult;
    }

    public RSAPKeyResult getRSAPKey() {
        // This form uses the cached key when one is present, and SecuritySerializer calls it.
        return getRSAPKey(false);
    }
}
