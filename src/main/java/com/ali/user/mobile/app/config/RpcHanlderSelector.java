package com.ali.user.mobile.app.config;

import com.ali.user.mobile.rpc.DefaultInvocationHandler;
import com.ali.user.mobile.rpc.RpcInvocationHandler;
import com.ali.user.mobile.rpc.RpcInvoker;
import com.ali.user.mobile.rpc.SecurityInvocationHandler;
import com.ali.user.mobile.rpc.config.RpcConfig;

public class RpcHanlderSelector {

    public static RpcInvocationHandler getInvocationHandlerByGW(String mTodoGW, Class<?> type,
                                                                RpcConfig config, RpcInvoker invoker) {
        if (GWUrlSetting.isTaobaoGW(mTodoGW)) {
            return new SecurityInvocationHandler(type, config, invoker);
        } else {
            return new DefaultInvocationHandler(type, config, invoker);
        }
    }
}
