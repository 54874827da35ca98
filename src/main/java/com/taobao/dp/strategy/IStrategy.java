/*
 * Each strategy transforms the data value, using extra arguments that depend on the operator.
 */
package com.taobao.dp.strategy;

public interface IStrategy {
	public String exe(RgData data, Object ... parameters);
}
