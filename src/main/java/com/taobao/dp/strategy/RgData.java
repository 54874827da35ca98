package com.taobao.dp.strategy;

/**
 * The value an operator works on, with the range (start, length) some operators use.
 */
public class RgData {
	private String name;
	private String value;
	private int start;
	private int length;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public int getStart() { return start; }
	public void setStart(int start) { this.start = start; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
}
