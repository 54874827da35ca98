/*
 * Email activation reply, with only the fields inherited from GwCommonRes.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;

public class EmailActivateRes extends GwCommonRes implements Serializable {
}
