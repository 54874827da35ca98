/*
 * Returns the part of the value picked by the data's start and length, after clamping the length
 * to the characters that remain.
 */
package com.taobao.dp.strategy;

public class SubStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object ... parameters) {
		try {
			String content = data.getValue();
			// 处理数据长度
			int contentLength = content.length();
			if (data.getLength() >= contentLength - data.getStart()) {
				data.setLength(contentLength - data.getStart());
			}
			// For example, "abcdef" with start 1 and length 3 gives "bcd".
			return content.substring(data.getStart(), data.getStart() + data.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A start outside the value returns the input unchanged.
		return data.getValue();
	}

}
