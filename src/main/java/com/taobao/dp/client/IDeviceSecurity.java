package com.taobao.dp.client;

import android.content.Context;

import com.taobao.dp.http.IUrlRequestService;

/**
 * Two init overloads: one takes a caller-supplied IUrlRequestService, the other takes none.
 */
public abstract interface IDeviceSecurity
{
  public abstract void init();

  public abstract void init(IUrlRequestService urlRequestService);

  public abstract String getSecurityToken();

  public abstract void sendLoginResult(String loginResult);

  public abstract String getAppName();

  public abstract Context getContext();

  public abstract String didStrategyChanged(String strategy);

  public abstract void notifyDidChanged(String did);
}
