/*
 * Builds one call's request body; setExtParam must come before packet().
 */
package com.ali.user.mobile.rpc.protocol;

import com.ali.user.mobile.rpc.exception.RpcException;

public interface Serializer {

    Object packet() throws RpcException;

    void setExtParam(Object extParam) throws RpcException;
}
