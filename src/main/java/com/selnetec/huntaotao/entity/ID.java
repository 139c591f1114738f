/*
 * Holds a single user ID and a URL string in static fields, read and written through static
 * accessors that every caller shares.
 */
package com.selnetec.huntaotao.entity;

public class ID {
		
	private static int UID;
	private static String urlString;
	
	public static int getUID() {
		return UID;
	}
	public static void setUID(int uID) {
		UID = uID;
	}
	public static String getUrlString() {
		return urlString;
	}
	public static void setUrlString(String urlString) {
		ID.urlString = urlString;
	}
}
