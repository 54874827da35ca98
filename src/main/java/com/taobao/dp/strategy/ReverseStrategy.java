/*
 * Reverses the slice of the value that begins at the data's start and runs for its length, and
 * leaves the other characters in place. For example, "abcdef" with start 1 and length 3 gives
 * "adcbef".
 */
package com.taobao.dp.strategy;

public class ReverseStrategy implements IStrategy {

	@Override
	public String exe(RgData data, Object ... parameters) {
		try {
			String content = data.getValue();
			int start = data.getStart();
			char[] result = content.toCharArray();
			int contentLength = result.length;
			// 处理数据长度
			if (data.getLength() >= contentLength - data.getStart()) {
				// The clamped length is written back into the data object, so the caller sees the
				// changed length.
				data.setLength(contentLength - data.getStart());
			}
			char[] tempChar = content.substring(data.getStart(), (data.getStart() + data.getLength())).toCharArray();
			for (int i = tempChar.length - 1; i>=0; i--) {
				result[start++] = tempChar[i];
			}
			return new String(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// A start outside the value returns the input unchanged.
		return data.getValue();
	}

}
