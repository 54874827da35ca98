/*
 * Result of an account bind call: a success flag, code, message and token.
 */
package com.alipay.aliusergw.biz.shared.processer.bind;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;

/**
 * 账户绑定，返回结果
 *
 */
public class AccountBindRes extends ToString implements Serializable {
	
	public boolean success;
	
	public String code;
	
	public String msg;
	
	public String token;
	

}
