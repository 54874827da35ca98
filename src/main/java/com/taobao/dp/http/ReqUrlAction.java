/*
 * Holds the action names a request carries; NetAction sends log, init, applist, update and agent
 * without a device token, and posts challenge answers under challenge.
 */
package com.taobao.dp.http;

public class ReqUrlAction {

	// 获取设备指纹数据
	public static String UUID = "init";

	// 请求策略列表
	public static String APPLIST = "applist";

	// 客户端挑战服务，提交算法挑战答案
	public static String CHALLENGE = "challenge";

	// 向服务端发送agent和最后一个调用栈信息
	public static String AGENT = "agent";

	// 发送日志
	public static final String LOG = "log";

	// 检查是否有客户端更新
	public static String UPDATE = "update";

}
