/*
 * Unchecked exception that carries an int code beside its message; the superclass message joins
 * the two, so new RpcException(4, "timeout") reports "4 : timeout".
 */
package com.ali.user.mobile.rpc.exception;

/**
 * Codes below 100 are client side, 100 to 599 are HTTP statuses, the rest are the gateway's
 * resultStatus. ExceptionHandler picks the message by code.
 */
public class RpcException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Client-side codes: HttpCaller picks the network and interrupted ones, and JsonDeserializer
     * picks the deserializer one.
     */
    public static class ErrorCode {
        public static final int CLIENT_UNKNOWN_ERROR = 0;
        public static final int CLIENT_NETWORK_UNAVAILABLE_ERROR = 2;
        public static final int CLIENT_NETWORK_SSL_ERROR = 3;
        public static final int CLIENT_NETWORK_SOCKET_ERROR = 4;
        public static final int CLIENT_NETWORK_ERROR = 6;
        public static final int CLIENT_DESERIALIZER_ERROR = 10;
        public static final int CLIENT_INTERRUPTED_ERROR = 13;
    }

    private int mCode;

    private String mMsg;

    public RpcException(int code, String msg) {
        super(code + " : " + msg);
        mCode = code;
        mMsg = msg;
    }

    /**
     * A message given alone gets code 0, CLIENT_UNKNOWN_ERROR.
     */
    public RpcException(String msg) {
        this(ErrorCode.CLIENT_UNKNOWN_ERROR, msg);
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
