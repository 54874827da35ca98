/*
 * Keeps the inherited URL and transport but always returns a DefaultInvocationHandler, skipping
 * the gateway-based handler selection in DefaultRpcConfig.
 */
package com.ali.user.mobile.rpc.config;

import android.content.Context;

import com.ali.user.mobile.rpc.DefaultInvocationHandler;
import com.ali.user.mobile.rpc.RpcInvoker;

import java.lang.reflect.InvocationHandler;

/**
 * 配置类
 */
public class TaobaoRpcConfig extends DefaultRpcConfig {
    public TaobaoRpcConfig(Context context) {
        super(context);
    }

    @Override
    public InvocationHandler getInvocationHandler(Class<?> clazz, RpcConfig rpcConfig, RpcInvoker rpcInvoker) {
        // A new handler is created on each call, and the URL is not consulted here.
        return new DefaultInvocationHandler(clazz, rpcConfig, rpcInvoker);
    }
}
