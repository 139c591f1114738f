/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive: a reply element that held only
 * text; toString() is that text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	/**
	 * Takes only the text; ksoap2's constructor also takes the element's namespace and name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
