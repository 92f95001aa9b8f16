/*
 * Lists the HTTP request methods a request can be sent with.
 */
package com.dornevio.customer.pec.http.param;

/**
 * Http请求方式
 * 
 */
public enum HttpMethod {

	Get, Head, Trace, Options, Delete, Put, Post, Patch
}
