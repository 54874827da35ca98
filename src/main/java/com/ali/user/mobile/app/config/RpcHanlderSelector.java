/*
 * Picks the RPC invocation handler for a gateway URL. A URL equal to the current Taobao gateway
 * gets SecurityInvocationHandler; any other URL gets DefaultInvocationHandler. Both are built from
 * the same type, config and invoker.
 */
package com.ali.user.mobile.app.config;

import com.ali.user.mobile.rpc.DefaultInvocationHandler;
import com.ali.user.mobile.rpc.RpcInvocationHandler;
import com.ali.user.mobile.rpc.RpcInvoker;
import com.ali.user.mobile.rpc.SecurityInvocationHandler;
import com.ali.user.mobile.rpc.config.RpcConfig;

public class RpcHanlderSelector {

    public static RpcInvocationHandler getInvocationHandlerByGW(String gwUrl, Class<?> type,
                                                                RpcConfig config, RpcInvoker invoker) {
        // The check uses TAOBAOGW as it is now, so a setGWUrl call in between can change which
        // handler a URL gets.
        if (GWUrlSetting.isTaobaoGW(gwUrl)) {
            return new SecurityInvocationHandler(type, config, invoker);
        } else {
            return new DefaultInvocationHandler(type, config, invoker);
        }
    }
}
