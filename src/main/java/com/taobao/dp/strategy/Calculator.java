/*
 * Evaluates a postfix list of strategy steps. Operand steps put their values on a queue. Each
 * operator step takes its inputs from that queue, runs the strategy of the same name through an
 * Executor and puts the result back on the queue. Because the queue is first-in-first-out, each
 * operator takes the oldest waiting values first, not the newest. The value at the head of the
 * queue when the list ends is the answer.
 */
package com.taobao.dp.strategy;

import com.taobao.dp.bean.ParameterPojo;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Calculator {
	private static String OPERAND = "operand";
	private static String OPERATOR = "operator";
	
	/**
	 * 计算逆波兰表达式
	 */
	public static String calculateReversePolish(List<StrategyData> strategies) {
		// Operands are kept in a queue, not a stack, so poll returns the value that was offered
		// earliest.
		Queue<String> operands = new LinkedList<String>();
		Executor executor = null;
		for (StrategyData strategyData : strategies) {
			String strategyName = strategyData.getName();
			String type = strategyData.getType();
			
			if (type.equals(OPERAND)) {
				String value = strategyData.getValue();
				if (value == null) {
					// An operand with no literal value names a device property. A property that is
					// missing is queued as an empty string, so later operators still find a value
					// in its place.
					String res = StrategyFactory.getValueByStrategyName(strategyName);
					if (res != null) {
						operands.offer(res);
					} else {
						operands.offer("");
					}
				} else {
					operands.offer(value);
				}
			} else if (type.equals(OPERATOR)) {
				executor = new Executor(strategyName);
				if (executor != null) {
					RgData rgData = new RgData();
					String result = null;
					if (operands.size() > 0) {
						// The first operand polled is the data the operator transforms. If the
						// queue is empty, the data value stays unset.
						rgData.setValue(operands.poll());
					}
					
					if (strategyName.equals(StrategyFactory.CAT)) {
						// Cat takes two more operands: the text to insert and the index as a
						// string. For example, the queue [abc, X, 1] gives aXbc.
						result = executor.exe(rgData, operands.poll(), operands.poll());
					} else if (strategyName.equals(StrategyFactory.MIX)) {
						result = executor.exe(rgData, operands.poll());
					} else if (strategyName.equals(StrategyFactory.SHIFT)) {
						result = executor.exe(rgData);
					} else if (strategyName.equals(StrategyFactory.REVERSE)) {
						result = executor.exe(rgData);
					} else if (strategyName.equals(StrategyFactory.AES_ACTION)) {
						// The operator's own value supplies the mode, and the next two operands
						// become the key and the IV.
						result = executor.exe(rgData, cipherParameter(strategyData.getValue(), operands.poll(), operands.poll()));
					} else if (strategyName.equals(StrategyFactory.DES_ACTION)) {
						result = executor.exe(rgData, cipherParameter(strategyData.getValue(), operands.poll(), operands.poll()));
					} else if (strategyName.equals(StrategyFactory.SUB)) {
						result = executor.exe(rgData);
					} else if (strategyName.equals(StrategyFactory.GETHARD)) {
						result = executor.exe(rgData);
					} else if ("MD5、SHA1、SHA256、SHA384、SHA512".contains(strategyName)) {
						// HashStrategy chooses its digest algorithm from the data's name, so the
						// name must be set before the call.
						rgData.setName(strategyName);
						result = executor.exe(rgData);
					}
					
					// A null result is still queued, so the next operator that polls it receives
					// null.
					operands.offer(result);
				}
				
			}
		}
		
		// Poll returns null when the queue is empty.
		return operands.poll();
	}

	/**
	 * The cipher strategies take their key and iv operands in a ParameterPojo; the operator's own
	 * value is the mode, AES.ENCRYPT or AES.DECRYPT.
	 */
	private static ParameterPojo cipherParameter(String type, String key, String iv) {
		ParameterPojo parameter = new ParameterPojo();
		parameter.setType(type);
		parameter.setKey(key);
		parameter.setIv(iv);
		return parameter;
	}
}
