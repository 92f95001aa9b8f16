/*
 * Network connection kinds, each given its own bit flag value: 1, 2, 4 and 8.
 */
package com.dornevio.customer.pec.http.param;

/**
 * 网络链接类型
 * 
 */
public enum NetType {

	NET_NONE(1), NET_MOBILE(1 << 1), NET_WIFI(1 << 2), NET_OTHER(1 << 3);

	public int value;

	NetType(int value) {
		this.value = value;
	}
}
