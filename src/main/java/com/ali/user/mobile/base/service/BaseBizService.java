/*
 * Base class for services that call a remote interface. The constructor reads the single type
 * argument that the concrete subclass gave BaseBizService. It then asks the shared RpcManager for
 * a proxy of that interface, and subclasses make their calls through mRpcInterface.
 */
package com.ali.user.mobile.base.service;

import android.content.Context;

import com.ali.user.mobile.rpc.RpcManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseBizService<T> {

    protected RpcManager mRpcManager;
    protected T mRpcInterface;
    
    public BaseBizService(Context context) {
        mRpcManager = RpcManager.getDefaultManager(context);
        // The cast works only when the direct subclass names a concrete type argument, as in
        // "extends BaseBizService<Foo>". A raw or intermediate generic subclass makes it throw
        // ClassCastException, and so does a parameterized argument when cast to Class below.
        ParameterizedType pt = (ParameterizedType) this.getClass().getGenericSuperclass();
        //TODO 暂时每个子类只能定义一个泛型
        Type[] t = pt.getActualTypeArguments();
        if (t.length != 1) {
            throw new IllegalArgumentException("only and must set one type interface for the this rpc class");
        }
        mRpcInterface = (T) mRpcManager.getRpcProxy((Class) t[0]);
    }
}
