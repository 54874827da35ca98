/*
 * Serializable record of one observed Bluetooth device's name, address and uuid.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class BluetoothDevice implements Serializable
{
	public String name;
	public String address;
	public String uuid;
}
