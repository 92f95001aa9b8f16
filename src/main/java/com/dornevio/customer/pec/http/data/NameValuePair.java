package com.dornevio.customer.pec.http.data;

/**
 * 名值对, 用于响应头
 * 
 */
public class NameValuePair {

	private String name;
	private String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
