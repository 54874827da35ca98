/*
 * Replaces the process-wide default uncaught exception handler and keeps the previous one to
 * delegate to. An RpcException thrown on a background thread, either directly or wrapped once in a
 * RuntimeException, becomes a localized toast on the main thread instead of a crash. Every other
 * exception, and any RpcException on the main thread, goes to the previous handler. The context
 * and the previous handler are static and are set by init.
 */
package com.ali.user.mobile.app.exception;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.util.ResourceUtil;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static Context mContext;
    private static Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Bound to the main looper so that toasts from failing background threads are shown on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This check stops a repeated init from wrapping an existing ExceptionHandler and storing
        // it as the previous handler.
        if (!(current instanceof ExceptionHandler)) {
            mDefaultHandler = current;
            mContext = context.getApplicationContext();
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AliUserLog.w("ExceptionHandler", "Thread:" + thread.getName(), ex);

        // Only one level is unwrapped: for example, a RuntimeException whose cause is an
        // RpcException is handled as that RpcException.
        if (ex instanceof RuntimeException && ex.getCause() instanceof RpcException) {
            ex = ex.getCause();
        }

        // On the main thread the looper is gone, so the previous handler ends the app.
        if (ex instanceof RpcException && thread != Looper.getMainLooper().getThread()) {
            rpcExceptionHandler(ex);
        } else {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Maps the error code to a string resource name, which is looked up by name through
     * ResourceUtil. After this returns, the thread ends without the previous handler being called.
     */
    private void rpcExceptionHandler(Throwable ex) {
        RpcException rpcException = (RpcException) ex;
        int code = rpcException.getCode();

        switch (code) {
            case RpcException.ErrorCode.CLIENT_UNKNOWN_ERROR:
            case 1:
            case RpcException.ErrorCode.CLIENT_DESERIALIZER_ERROR:
        	{
        	    toast(ResourceUtil.getStringByIdentify(mContext, "network_error"));
        	    break;
        	}
            case RpcException.ErrorCode.CLIENT_NETWORK_UNAVAILABLE_ERROR:
            case RpcException.ErrorCode.CLIENT_NETWORK_ERROR:
            case 9:
        	{
        	    toast(ResourceUtil.getStringByIdentify(mContext, "network_error_check_network"));
        	    break;
        	}
            case RpcException.ErrorCode.CLIENT_NETWORK_SSL_ERROR:
        	{
        	    toast(ResourceUtil.getStringByIdentify(mContext, "network_error_ssl_error"));
        	    break;
        	}
            case RpcException.ErrorCode.CLIENT_NETWORK_SOCKET_ERROR:
            case 5:
            case 7:
        	{
        	    toast(ResourceUtil.getStringByIdentify(mContext, "network_error_wait_retry"));
        	    break;
        	}
            // For these codes nothing is shown, and the process keeps running.
            case 8:
            case 11:
            case 12:
                break;
            case RpcException.ErrorCode.CLIENT_INTERRUPTED_ERROR:
                toast(ResourceUtil.getStringByIdentify(mContext,
                        "network_error_interupted"));
                break;
            case 1002:
            case 3001:
            case 4001:
            case 4002:
            case 4003:
        	{
        	    toast(ResourceUtil.getStringByIdentify(mContext,
        		    "server_error_wait_retry"));
        	    break;
        	}
            default:
        	// This covers codes not matched above. For example, 404 shows the check-network text,
        	// 503 shows the wait-and-retry text, and 700 shows the server message from getMsg.
        	if (code >= 400 && code < 500) {
        	    toast(ResourceUtil.getStringByIdentify(mContext,
        		    "network_error_check_network"));
        	} else if (code >= 100 && code < 600) {
        	    toast(ResourceUtil.getStringByIdentify(mContext,
        		    "network_error_wait_retry"));
        	} else {
        	    toast(rpcException.getMsg());
        	}
        	break;
        }
    }

    private void toast(final String text) {
	// A Toast needs a looper thread, and the failing thread may have none, so the toast is posted
	// to the main handler.
	mHandler.post(new Runnable() {
	    
	    @Override
	    public void run() {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	    }
	});
    }
}
