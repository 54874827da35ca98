/*
 * Declares the operations of a device security component: initialization with or without a URL
 * request service, token access, login-result reporting, and callbacks for device-ID changes.
 */
package com.taobao.dp.client;

import android.content.Context;

import com.taobao.dp.http.IUrlRequestService;

public interface IDeviceSecurity
{
  public void init();

  public void init(IUrlRequestService urlRequestService);

  public String getSecurityToken();

  public void sendLoginResult(String loginResult);

  public String getAppName();

  public Context getContext();

  public String didStrategyChanged(String strategy);

  public void notifyDidChanged(String did);
}
