/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: an upload that failed
 * (an HTTP error status or a network error).
 */
package com.lidroid.xutils.exception;

/**
 * Carries no status code, unlike xUtils 2's HttpException, which exposes one through
 * getExceptionCode.
 */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
