/*
 * Reaches a security library only through reflection: each method loads that library's classes by
 * name, builds an instance from the caller's Context cast to ContextWrapper, and invokes one
 * method on it. wXEncrypt and wXdecrypt call Put and Get with a DataContext built from (0, null);
 * signatureHash calls getExternalSign with a DataContext whose index, category and type fields are
 * set explicitly; getAppKey needs no DataContext. Each method returns the invoked method's result
 * as is, null included, or an empty string if any exception is thrown; NetAction treats an empty
 * hash as a failed signature.
 */
package com.taobao.dp.hash;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class BlackBox {

	/**
	 * 通过WX字符串加密解密算法对orgData进行加密
	 * 
	 * @param orgData
	 *            加密数据
	 * @param context
	 *            Context对象
	 * @return 加密后数据
	 */
	public static String wXEncrypt(String orgData, Context context) {
		// Nothing is cached, so each call repeats the class lookups, constructor and method
		// resolution before doing any work.
		try {
			// 类名
			String classname = "com.taobao.securityjni.UtilWX";
			String classnameDataContext = "com.taobao.securityjni.tools.DataContext";
			Class clazz = Class.forName(classname);
			Class privateclazz = Class.forName(classnameDataContext);
			// 构造
			Constructor cxr = clazz.getConstructor(ContextWrapper.class);
			Constructor cxrDataContext = privateclazz.getConstructor(Integer.TYPE, Object.class);
			// 方法
			Method method = clazz.getMethod("Put", String.class, privateclazz);

			// 构造实例
			Object instance = cxr.newInstance((ContextWrapper) context);
			// newInstance takes Object arguments, so 0 is boxed here and unboxed to match the int
			// parameter of the (int, Object) constructor.
			Object instanceDataContext = cxrDataContext.newInstance(new Integer(0), null);

			// The cast to String sits inside the try, so a non-String result also ends in the
			// catch and yields an empty string.
			String ret = (String) method.invoke(instance, orgData, instanceDataContext);

			return ret;
		} catch (Exception ex) {

		}
		// Reached only after an exception, such as a missing class, a Context that is not a
		// ContextWrapper or an error thrown by Put.
		return "";
	}

	/**
	 * 通过WX字符串加密解密算法对orgData进行解密
	 * 
	 * @param orgData
	 *            加密数据
	 * @param context
	 *            Context对象
	 * @return 解密后数据
	 */
	public static String wXdecrypt(String orgData, Context context) {
		// Mirrors wXEncrypt but calls Get; NetAction parses the result as JSON, so an empty return
		// makes that parse fail.
		try {
			// 类名
			String classname = "com.taobao.securityjni.UtilWX";
			String classnameDataContext = "com.taobao.securityjni.tools.DataContext";
			Class clazz = Class.forName(classname);
			Class privateclazz = Class.forName(classnameDataContext);
			// 构造
			Constructor cxr = clazz.getConstructor(ContextWrapper.class);
			Constructor cxrDataContext = privateclazz.getConstructor(Integer.TYPE, Object.class);
			// 方法
			Method method = clazz.getMethod("Get", String.class, privateclazz);

			// 构造实例
			Object instance = cxr.newInstance((ContextWrapper) context);
			Object instanceDataContext = cxrDataContext.newInstance(new Integer(0), null);
			String ret = (String) method.invoke(instance, orgData, instanceDataContext);
			return ret;
		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * 签名
	 */
	public static String signatureHash(String orgData, Context context) {
		try {
			
			// The input travels as the single key of a map with a null value; the map must be a
			// LinkedHashMap because getExternalSign is resolved with exactly that parameter type.
			LinkedHashMap<String, String> inputData = new LinkedHashMap<String, String>();
			inputData.put(orgData, null);
			// 类名
			String classname = "com.taobao.securityjni.SecretUtil";
			String classnameDataContext = "com.taobao.securityjni.tools.DataContext";
			Class clazz = Class.forName(classname);
			Class privateclazz = Class.forName(classnameDataContext);
			// 构造
			Constructor cxr = clazz.getConstructor(ContextWrapper.class);
			Constructor cxrDataContext = privateclazz.getConstructor(Integer.TYPE, Object.class);
			// 方法
			Method method = clazz.getMethod("getExternalSign", LinkedHashMap.class, privateclazz);

			Field index = privateclazz.getField("index");

			Field category = privateclazz.getField("category");

			Field type = privateclazz.getField("type");

			// 构造实例
			Object instance = cxr.newInstance((ContextWrapper) context);
			Object instanceDataContext = cxrDataContext.newInstance(new Integer(0), null);

			// index, category and type are public int fields of DataContext, set to 0, 2 and 0
			// after construction and before the invoke that receives this instance.
			index.setInt(instanceDataContext, 0);

			category.setInt(instanceDataContext, 2);

			type.setInt(instanceDataContext, 0);
			
			String ret = (String) method.invoke(instance, inputData, instanceDataContext);
			return ret;

		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * 获得客户端APPKEY
	 */
	public static String getAppKey(Context context) {
		// Calls the no-argument getAppKey on an instance built from the Context; failures give an
		// empty string as in the other methods.
		try {
			// 类名
			String classname = "com.taobao.securityjni.StaticDataStore";
			Class clazz = Class.forName(classname);
			// 构造
			Constructor cxr = clazz.getConstructor(ContextWrapper.class);
			// 方法
			Method method = clazz.getMethod("getAppKey");

			// 构造实例
			Object instance = cxr.newInstance((ContextWrapper) context);

			String ret = (String) method.invoke(instance);
			return ret;
		} catch (Exception ex) {

		}
		return "";
	}
}
