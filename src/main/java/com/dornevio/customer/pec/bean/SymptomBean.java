package com.dornevio.customer.pec.bean;

/**
 * 疾病的临床症状.
 * Parsed with Gson, so the field names equal the JSON keys. No code in the first commit reads a
 * member, so it holds only the name a row shows.
 */
public class SymptomBean {

	private String name; // 症状名称

	public String getName() {
		return name;
	}
}
