/*
 * Provides a lazily created, process-wide Transport that passes each request to a single
 * HttpManager and returns its Future without waiting.
 */
package com.ali.user.mobile.rpc.transport.http;

import android.content.Context;

import com.ali.user.mobile.net.transport.Request;
import com.ali.user.mobile.net.transport.Response;
import com.ali.user.mobile.net.transport.Transport;

import java.util.concurrent.Future;

public class HttpTransport implements Transport {
    private static HttpTransport INSTANCE;
    private static Object mLock = new Object();
    private HttpManager mHttpManager;

    public static HttpTransport getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (mLock) {
                // The second check under the lock stops two racing threads from each building an
                // instance. Only the Context from the first call is used.
                if (INSTANCE == null) {
                    INSTANCE = new HttpTransport(context);
                }
            }
        }
        return INSTANCE;
    }

    private HttpTransport(Context context) {
        mHttpManager = new HttpManager(context);
    }

    @Override
    public Future<Response> execute(Request request) {
        return mHttpManager.execute(request);
    }
}
