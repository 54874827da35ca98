/*
 * Defines what an RpcFactory reads to learn where requests go, how they are sent, and which
 * InvocationHandler backs each generated service proxy.
 */
package com.ali.user.mobile.rpc.config;

import com.ali.user.mobile.net.transport.Transport;
import com.ali.user.mobile.rpc.RpcInvoker;

import java.lang.reflect.InvocationHandler;

public interface RpcConfig {
    /**
     * 配置请求地址
     */
    public String getUrl();

    /**
     * 配置传输对象
     */
    public Transport getHttpTransport();

    /**
     * 配置动态代理
     */
    public InvocationHandler getInvocationHandler(Class<?> clazz, RpcConfig rpcConfig, RpcInvoker rpcInvoker);
}
