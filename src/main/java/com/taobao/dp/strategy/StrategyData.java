package com.taobao.dp.strategy;

/**
 * One step of a reverse-Polish strategy: type "operand" or "operator", a name and an optional
 * literal value.
 */
public class StrategyData {
	private String type;
	private String name;
	private String value;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
