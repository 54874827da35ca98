/*
 * Runs a UnifyLoginService proxy from RpcFactory and DefaultInvocationHandler over a Transport
 * that records the request and answers with canned bytes, so no network is used. A call is posted
 * to the configured URL as a form that holds operationType and requestData, a JSON array of the
 * call's arguments. The result object of a status-1000 reply is parsed into the method's return
 * type. Any other resultStatus becomes an RpcException that carries that status and the tips text.
 * A reply that cannot be parsed becomes an RpcException with code 10.
 */
package com.ali.user.mobile.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.ali.user.mobile.net.transport.Request;
import com.ali.user.mobile.net.transport.Response;
import com.ali.user.mobile.net.transport.Transport;
import com.ali.user.mobile.rpc.config.RpcConfig;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.fastjson.JSON;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindReq;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.alipay.aliusergw.biz.shared.rpc.UnifyLoginService;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plain RPC stack: form fields out, reply parsed into the return type, statuses as RpcException. */
@RunWith(RobolectricTestRunner.class)
public class RpcStackTest {
    /**
     * Set by the transport on each call, and holds the last request sent.
     */
    private Request sent;
    /**
     * The body of the next response, so it must be set before each call.
     */
    private String reply;

    /**
     * Builds a new factory and proxy on each call, with a fixed URL, the recording transport and
     * the default invocation handler.
     */
    private UnifyLoginService proxy() {
        return new RpcFactory(new RpcConfig() {
            public String getUrl() {
                return "http://gateway-x.example/mgw.htm";
            }

            public Transport getHttpTransport() {
                // Records the request and returns a future that is already complete with reply's
                // bytes, so the call finishes without waiting.
                return request -> {
                    sent = request;
                    Response response = new Response() { };
                    response.setResData(reply.getBytes());
                    return CompletableFuture.completedFuture(response);
                };
            }

            public InvocationHandler getInvocationHandler(Class<?> clazz, RpcConfig config, RpcInvoker invoker) {
                return new DefaultInvocationHandler(clazz, config, invoker);
            }
        }).getRpcProxy(UnifyLoginService.class);
    }

    @Test
    public void plainCallPostsFormAndParsesResult() throws Exception {
        reply = "{\"resultStatus\":1000,\"result\":{\"success\":true,\"token\":\"t1\"}}";
        AccountBindReq req = new AccountBindReq();
        req.destAccount = "a@b.c";
        AccountBindRes res = proxy().bindingAccount(req);
        assertTrue(res.success);
        assertEquals("t1", res.token);

        assertEquals("http://gateway-x.example/mgw.htm", sent.getUrl());
        // The body is a URL-encoded form. Prefixing "?" lets Uri parse it and decode each field.
        Uri form = Uri.parse("?" + new String(sent.getReqData(), "UTF-8"));
        assertEquals("ali.user.gw.bindingAccount", form.getQueryParameter("operationType"));
        // requestData is a JSON array whose first element is the serialized AccountBindReq.
        assertEquals("a@b.c", JSON.parseArray(form.getQueryParameter("requestData")).getJSONObject(0).getString("destAccount"));
    }

    @Test
    public void gatewayStatusAndBadReplyRaiseRpcException() {
        // Status 3001 is not a success, so the call throws, and the tips text becomes the
        // exception's message.
        reply = "{\"resultStatus\":3001,\"tips\":\"busy\"}";
        try {
            proxy().bindingAccount(new AccountBindReq());
            fail();
        } catch (RpcException e) {
            assertEquals(3001, e.getCode());
            assertEquals("busy", e.getMsg());
        }
        reply = "not json";
        try {
            proxy().bindingAccount(new AccountBindReq());
            fail();
        } catch (RpcException e) {
            assertEquals(10, e.getCode());
        }
    }
}
