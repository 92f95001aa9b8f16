package com.dornevio.customer.pec.bean.selfcheck;

/**
 * 自检推荐的类别. No code in the first commit reads a member, so it holds only the name a
 * row shows.
 */
public class Category {

	private String name; // 类别名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
