package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.exception.RpcException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Hooks that run around an RPC call, matched to the call by annotation type. The result is held in
 * a ThreadLocal, so hooks can read or replace it on the calling thread.
 */
public interface RpcInterceptor {

    /**
     * before http call.
     */
    public boolean preHandle(Object proxy, ThreadLocal<Object> result, Class<?> clazz, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> domainBodysTL, RpcFactory rpcFactory) throws RpcException;

    /**
     * after http call has returned
     */
    public boolean postHandle(Object proxy, ThreadLocal<Object> result, Class<?> clazz, Method method, Object[] args, Annotation annotation, RpcFactory rpcFactory) throws RpcException;

    /**
     * 发生异常的拦截处理
     */
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, Class<?> clazz, Method method, Object[] args, RpcException ex, Annotation annotation) throws RpcException;

}
