package com.dornevio.customer.pec.http.data;

/**
 * Http响应状态: 状态码和描述
 * 
 */
public class HttpStatus {

	private int code;
	private String description;

	public HttpStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
