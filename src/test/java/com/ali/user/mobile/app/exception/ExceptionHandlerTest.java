/*
 * Checks that ExceptionHandler.init installs a default uncaught-exception handler. On a worker
 * thread, that handler shows a toast for an RpcException, or for one found as a cause, and passes
 * any other throwable on to the handler that was the default before. The test first installs a
 * recording handler, so passed-on throwables land in a list instead of ending the process, and it
 * restores the saved handler at the end.
 */
package com.ali.user.mobile.app.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ali.user.mobile.rpc.exception.RpcException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    /**
     * Acts as if a thread named "worker" died with ex, then idles the main looper so any toast
     * posted there is shown. It returns the latest toast text, which is still the previous toast's
     * text if nothing new was shown.
     */
    private static String toastFor(Throwable ex) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), ex);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void toastsTheStringForEachRpcCodeAndPassesOtherThrowablesOn() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passed = new ArrayList<Throwable>();
        // This handler is set before init, so the handler that init installs has it to pass
        // non-RPC throwables to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passed.add(e);
            }
        });
        try {
            ExceptionHandler.init(app);
            // An RpcException made without a code gets the generic network message. Each later
            // line pairs a code with its text.
            assertEquals("Network error, please try again",
                    toastFor(new RpcException("boom")));
            assertEquals("Network unavailable, please check your connection",
                    toastFor(new RpcException(2, "no network")));
            assertEquals("Secure connection failed", toastFor(new RpcException(3, "ssl")));
            assertEquals("The request was interrupted", toastFor(new RpcException(13, "stop")));
            assertEquals("Server is busy, please retry later", toastFor(new RpcException(3001, "busy")));
            // The code-404 RpcException is only the cause of a RuntimeException and is still
            // found. Code 404 gets the same text as code 2.
            assertEquals("Network unavailable, please check your connection",
                    toastFor(new RuntimeException(new RpcException(404, "not found"))));
            assertEquals("Network is busy, please retry later", toastFor(new RpcException(503, "down")));
            // For code 7001 the toast repeats the exception's own message.
            assertEquals("Account locked", toastFor(new RpcException(7001, "Account locked")));

            IllegalStateException other = new IllegalStateException("not rpc");
            // The toast text is not checked here. What counts is that the throwable reached the
            // recording handler and showed up in passed.
            toastFor(other);
            assertEquals(1, passed.size());
            assertSame(other, passed.get(0));

            // on the main thread the looper is gone, so even an RpcException ends the app
            RpcException onMain = new RpcException(2, "no network");
            // The current thread is the test's main thread, so no toast is expected and the
            // exception should be the second entry in passed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), onMain);
            assertSame(onMain, passed.get(1));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
