package com.dornevio.customer.pec.bean.selfcheck;

/**
 * 中医体质评估的一种体质
 */
public class AssessmentTcm implements Comparable<AssessmentTcm> {

	private String name; // 体质名称
	private String explain; // 说明
	private float score; // 得分

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * Higher scores come first.
	 */
	@Override
	public int compareTo(AssessmentTcm another) {
		return Float.compare(another.score, score);
	}
}
