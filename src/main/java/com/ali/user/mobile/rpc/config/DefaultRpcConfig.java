/*
 * Supplies the RPC layer's settings: the gateway URL, the shared HTTP transport, and a proxy
 * invocation handler that RpcHanlderSelector picks from that URL.
 */
package com.ali.user.mobile.rpc.config;

import android.content.Context;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.app.config.RpcHanlderSelector;
import com.ali.user.mobile.net.transport.Transport;
import com.ali.user.mobile.rpc.RpcInvoker;
import com.ali.user.mobile.rpc.transport.http.HttpTransport;

import java.lang.reflect.InvocationHandler;

/**
 * 配置类
 */
public class DefaultRpcConfig implements RpcConfig {
    protected Context mContext;

    public DefaultRpcConfig(Context context) {
        mContext = context;
    }

    @Override
    public String getUrl() {
        // The URL is read on every call, so a changed gateway setting takes effect on the next
        // request.
        return GWUrlSetting.readGWUrl();
    }

    @Override
    public Transport getHttpTransport() {
        return HttpTransport.getInstance(mContext);
    }

    @Override
    public InvocationHandler getInvocationHandler(Class<?> clazz, RpcConfig rpcConfig, RpcInvoker rpcInvoker) {
        // The handler choice follows getUrl(), so it is checked against the current gateway each
        // time.
        return RpcHanlderSelector.getInvocationHandlerByGW(getUrl(), clazz, rpcConfig, rpcInvoker);
    }
}
