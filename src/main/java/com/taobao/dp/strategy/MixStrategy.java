package com.taobao.dp.strategy;

public class MixStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object ... parameters) {
		char[] dataChars = data.getValue().toCharArray();
		char[] paramChars = ((String)parameters[0]).toCharArray();
		StringBuilder sb = new StringBuilder();
		int v1Length = dataChars.length;
		int v2Length = paramChars.length;
		// Characters are interleaved, then the remainder of the longer string is appended. For
		// example, "abc" and "12345" give "a1b2c345".
		int count = v1Length > v2Length ? v2Length : v1Length;
		for (int i = 0; i < count; i++) {
			sb.append(dataChars[i]);
			sb.append(paramChars[i]);
		}
		if (v1Length > v2Length) {
			sb.append(data.getValue().substring(count));
		} else {
			sb.append(((String)parameters[0]).substring(count));
		}
		
		return sb.toString();
	}

}
