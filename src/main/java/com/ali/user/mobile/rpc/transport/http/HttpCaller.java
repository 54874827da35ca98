/*
 * Sends one serialized call over HTTP and hands back the reply as text. It URL-encodes the
 * serializer's name/value list into a form body, posts it to the config's url through the config's
 * transport, waits on the returned future, and decodes the bytes as UTF-8. toRpcException maps
 * failures along the way to RpcException codes.
 */
package com.ali.user.mobile.rpc.transport.http;

import com.ali.user.mobile.net.transport.Request;
import com.ali.user.mobile.net.transport.Response;
import com.ali.user.mobile.rpc.config.RpcConfig;
import com.ali.user.mobile.rpc.exception.RpcException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the serializer's form fields to the config's url and returns the reply text.
 */
public class HttpCaller {
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private RpcConfig mConfig;
    private Method mMethod;
    private Object mRequestObj;

    public HttpCaller(RpcConfig config, Method method, Object requestObj) {
        mConfig = config;
        mMethod = method;
        mRequestObj = requestObj;
    }

    @SuppressWarnings("unchecked")
    public Object call() throws RpcException {
        try {
            StringBuilder form = new StringBuilder();
            // mRequestObj must be the list of BasicNameValuePair that the serializer's packet
            // produces; for example, operationType=a.b and id=7 become "operationType=a.b&id=7".
            for (BasicNameValuePair pair : (List<BasicNameValuePair>) mRequestObj) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder writes a space as '+', the form encoding this content type expects.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            Request request = new Request(mConfig.getUrl(), form.toString().getBytes("UTF-8"), CONTENT_TYPE);
            // get() blocks this thread until the transport's future completes.
            Response response = mConfig.getHttpTransport().execute(request).get();
            return new String(response.getResData(), "UTF-8");
        } catch (InterruptedException e) {
            throw new RpcException(RpcException.ErrorCode.CLIENT_INTERRUPTED_ERROR, mMethod.getName() + " interrupted");
        } catch (ExecutionException e) {
            throw toRpcException(e.getCause());
        } catch (IOException e) {
            throw toRpcException(e);
        }
    }

    private RpcException toRpcException(Throwable e) {
        if (e instanceof RpcException) {
            return (RpcException) e;
        }
        // Anything not matched below stays CLIENT_NETWORK_ERROR; for example, a
        // SocketTimeoutException maps to 4 and a ConnectException maps to 2.
        int code = RpcException.ErrorCode.CLIENT_NETWORK_ERROR;
        if (e instanceof SSLException) {
            code = RpcException.ErrorCode.CLIENT_NETWORK_SSL_ERROR;
        } else if (e instanceof SocketTimeoutException) {
            code = RpcException.ErrorCode.CLIENT_NETWORK_SOCKET_ERROR;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            code = RpcException.ErrorCode.CLIENT_NETWORK_UNAVAILABLE_ERROR;
        }
        return new RpcException(code, String.valueOf(e));
    }
}
