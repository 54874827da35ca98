package com.alipay.aliusergw.biz.shared.processer.login;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;

/**
 * 统一登录结果
 */
public class UnifyLoginRes extends GwCommonRes implements Serializable {
}
