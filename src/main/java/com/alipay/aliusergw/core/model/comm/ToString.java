package com.alipay.aliusergw.core.model.comm;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Base of the gateway value objects: toString shows the public fields as JSON.
 */
public class ToString implements Serializable {

    @Override
    public String toString() {
        return getClass().getSimpleName() + JSON.toJSONString(this);
    }
}
