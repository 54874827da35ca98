/*
 * Moves the slice at the data's start, of the data's length, to the end of the value. For example,
 * "abcdef" with start 1 and length 2 gives "adefbc".
 */
package com.taobao.dp.strategy;

public class ShiftStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object ... parameters) {
		try {
			String content = data.getValue();
			int contentLength = content.length();
			// 处理数据长度
			if (data.getLength() >= contentLength - data.getStart()) {
				// Clamping means that a length which is too large moves every character from start
				// onward to the end.
				data.setLength(contentLength - data.getStart());
			}
			StringBuilder sb = new StringBuilder();
			sb.append(content.substring(0, data.getStart()));
			sb.append(content.substring(data.getStart()+data.getLength()));
			sb.append(content.substring(data.getStart(), data.getStart() + data.getLength()));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data.getValue();
	}

}
