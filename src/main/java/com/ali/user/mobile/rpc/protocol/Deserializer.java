/*
 * Turns reply text into the return value, or throws RpcException.
 */
package com.ali.user.mobile.rpc.protocol;

import com.ali.user.mobile.rpc.exception.RpcException;

public interface Deserializer {

    Object parser() throws RpcException;
}
