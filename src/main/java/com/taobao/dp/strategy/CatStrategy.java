/*
 * Inserts the first argument into the data value at the index given by the second argument; an
 * index past the end appends the text instead.
 */
package com.taobao.dp.strategy;

public class CatStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object... parameters) {
		try {
			String content = data.getValue();
			String value = (String)parameters[0];
			long index = Long.parseLong((String)parameters[1]);
			if (index > content.length()) {
				content = content+value;
			} else {
				StringBuffer sb = new StringBuffer(content);
				sb.insert((int)index, value);
				content = sb.toString();
			}
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any failure, such as a non-numeric or negative index, returns the input unchanged.
		return data.getValue();
	}

}
