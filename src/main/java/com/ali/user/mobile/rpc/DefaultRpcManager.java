/*
 * Default manager whose factory is built from DefaultRpcConfig for the given context.
 */
package com.ali.user.mobile.rpc;

import android.content.Context;

import com.ali.user.mobile.rpc.config.DefaultRpcConfig;

public final class DefaultRpcManager extends RpcManager {

    public DefaultRpcManager(Context context) {
        mRpcFactory = new RpcFactory(new DefaultRpcConfig(context));
    }

}
