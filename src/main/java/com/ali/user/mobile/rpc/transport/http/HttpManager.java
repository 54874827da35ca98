/*
 * Runs each Request as a POST on a fixed pool of three daemon threads and returns a Future for its
 * Response. The worker writes the body with the request's content type, requires status 200, reads
 * the whole reply into memory and records its content type. Because the threads are daemons, the
 * pool doesn't keep the process alive.
 */
package com.ali.user.mobile.rpc.transport.http;

import android.content.Context;

import com.ali.user.mobile.net.transport.Request;
import com.ali.user.mobile.net.transport.Response;
import com.ali.user.mobile.rpc.exception.RpcException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Posts requests with HttpURLConnection on a small pool of daemon threads. A status other than
 * 200 fails the future with an RpcException carrying that status.
 */
public class HttpManager {
    /**
     * At most three requests run at once; more wait in the executor's queue.
     */
    private static final int POOL_SIZE = 3;
    /**
     * 30 000 ms, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    private ExecutorService mExecutor;

    public HttpManager(Context context) {
        mExecutor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AliUserHttp");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public Future<Response> execute(final Request request) {
        return mExecutor.submit(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                try {
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    // Needed before getOutputStream; without it the body can't be written.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", request.getContentType());
                    OutputStream out = conn.getOutputStream();
                    out.write(request.getReqData());
                    out.close();
                    // getResponseCode waits for the status line of the posted request.
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        // The status becomes the exception code: a 404 reply fails the future with
                        // RpcException(404, "http status 404"), which the caller receives wrapped
                        // in ExecutionException.
                        throw new RpcException(code, "http status " + code);
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies in 4 KB chunks until read returns -1, so the whole body is held in
                    // memory.
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    Response response = new Response() {
                    };
                    response.setResData(body.toByteArray());
                    response.setContentType(conn.getContentType());
                    return response;
                } finally {
                    // Runs on success and on every exception, releasing the connection either way.
                    conn.disconnect();
                }
            }
        });
    }
}
