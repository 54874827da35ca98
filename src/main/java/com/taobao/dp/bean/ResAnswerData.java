package com.taobao.dp.bean;

import com.taobao.dp.strategy.StrategyData;

import java.util.List;

/**
 * Holds an answer text, an sid, a verified flag that has only a setter, and an ordered list of
 * StrategyData steps that are evaluated in reverse-Polish order.
 */
public class ResAnswerData {
	private String answer;
	private String sid;
	private boolean verified;
	private List<StrategyData> algorithm;

	public String getAnswer() { return answer; }
	public void setAnswer(String answer) { this.answer = answer; }
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public void setVerified(boolean verified) { this.verified = verified; }
	public List<StrategyData> getAlgorithm() { return algorithm; }
	public void setAlgorithm(List<StrategyData> algorithm) { this.algorithm = algorithm; }
}
