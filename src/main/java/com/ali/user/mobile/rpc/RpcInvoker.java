/*
 * Turns one proxied interface call into a gateway request: the method's OperationType gives the
 * operation name, each of its annotations may have a registered interceptor, and the handler
 * supplies the serializer, transport and deserializer. Interceptors run in annotation order before
 * the request, on a failed request, and after a successful reply. They share the result and the
 * extra body through per-thread holders that invoke resets at the start of each call, and the
 * entries collected in the extra body are sent as extParam.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.Serializer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one interface call: the interceptors of the method's annotations, the request through the
 * handler's serializer and transport, and the reply through the handler's deserializer.
 */
public class RpcInvoker {

    /**
     * Shared by all invokers, so request ids rise across the process; the first call gets 1.
     */
    private static final AtomicInteger sRpcId = new AtomicInteger(0);

    private RpcFactory mRpcFactory;

    /**
     * Per-thread, so concurrent calls through one invoker don't see each other's result;
     * interceptors read and set it through the ThreadLocal itself.
     */
    private ThreadLocal<Object> mResult = new ThreadLocal<Object>();

    private ThreadLocal<Map<String, Object>> mDomainBodys = new ThreadLocal<Map<String, Object>>();

    public RpcInvoker(RpcFactory rpcFactory) {
        mRpcFactory = rpcFactory;
    }

    public Object invoke(RpcInvocationHandler handler, Object proxy, Class<?> clazz, Method method, Object[] args) throws RpcException {
        OperationType operationType = method.getAnnotation(OperationType.class);
        if (operationType == null) {
            throw new IllegalStateException("OperationType must be set on " + method.getName());
        }
        Annotation[] annotations = method.getAnnotations();
        // Cleared before the interceptors run, so a result or body left by this thread's previous
        // call can't leak into this one.
        mResult.set(null);
        mDomainBodys.set(new HashMap<String, Object>());
        // preHandle false answers the call with the interceptor's result, without a request.
        for (Annotation annotation : annotations) {
            RpcInterceptor interceptor = mRpcFactory.findRpcInterceptor(annotation.annotationType());
            if (interceptor != null && !interceptor.preHandle(proxy, mResult, clazz, method, args, annotation, mDomainBodys, mRpcFactory)) {
                return mResult.get();
            }
        }
        try {
            Serializer serializer = handler.getSerializer(sRpcId.incrementAndGet(), operationType.value(), args);
            // extParam is set only when an interceptor added an entry, so plain calls send no
            // extParam field.
            if (!mDomainBodys.get().isEmpty()) {
                serializer.setExtParam(mDomainBodys.get());
            }
            String response = (String) handler.getTransport(method, serializer.packet()).call();
            mResult.set(handler.getDeserializer(method.getGenericReturnType(), response).parser());
        } catch (RpcException e) {
            // exceptionHandle false means the interceptor handled it; its result is returned.
            boolean rethrow = true;
            // Every interceptor is asked, even after one has handled the exception; a single false
            // is enough to suppress the rethrow.
            for (Annotation annotation : annotations) {
                RpcInterceptor interceptor = mRpcFactory.findRpcInterceptor(annotation.annotationType());
                if (interceptor != null && !interceptor.exceptionHandle(proxy, mResult, clazz, method, args, e, annotation)) {
                    rethrow = false;
                }
            }
            if (rethrow) {
                throw e;
            }
            return mResult.get();
        }
        for (Annotation annotation : annotations) {
            RpcInterceptor interceptor = mRpcFactory.findRpcInterceptor(annotation.annotationType());
            // Unlike the exception loop, postHandle stops at the first interceptor that returns
            // false, and the later ones are skipped.
            if (interceptor != null && !interceptor.postHandle(proxy, mResult, clazz, method, args, annotation, mRpcFactory)) {
                break;
            }
        }
        return mResult.get();
    }
}
