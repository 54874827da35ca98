/*
 * Builds the strategy that the factory gives for a name and forwards each exe call to it.
 */
package com.taobao.dp.strategy;

public class Executor {
	IStrategy strategy;
	
	public Executor(String strategyName) {
		strategy = StrategyFactory.createStrategy(strategyName);
	}
	
	
	public String exe(RgData data, Object ... parameters) {
		return strategy.exe(data, parameters);
	}
}
