/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: holds the HTTP method enum.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only POST exists here; xUtils 2 also offers GET, PUT, DELETE and others.
		 */
		POST
	}
}
