/*
 * Interleaves the characters of the value with those of the first argument, then appends the rest
 * of the longer string. For example, "abc" and "12345" give "a1b2c345".
 */
package com.taobao.dp.strategy;

public class MixStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object ... parameters) {
		char[] dataChars = data.getValue().toCharArray();
		char[] paramChars = ((String)parameters[0]).toCharArray();
		StringBuilder sb = new StringBuilder();
		int dataLength = dataChars.length;
		int paramLength = paramChars.length;
		int count = dataLength > paramLength ? paramLength : dataLength;
		for (int i = 0; i < count; i++) {
			sb.append(dataChars[i]);
			sb.append(paramChars[i]);
		}
		// When the lengths are equal, the argument's substring from count is empty, so nothing
		// more is added.
		if (dataLength > paramLength) {
			sb.append(data.getValue().substring(count));
		} else {
			sb.append(((String)parameters[0]).substring(count));
		}
		
		return sb.toString();
	}

}
