/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the library is served by no registry here):
 * a SOAP 1.2 envelope with the body sent (bodyOut) and the body received (bodyIn).
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Unlike ksoap2's, write returns a String and parse takes an InputStream instead of an
 * XmlSerializer and an XmlPullParser.
 */
public abstract class SoapEnvelope {
	public static final int VER12 = 120;
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	public int version;
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request document for bodyOut. */
	public abstract String write();

	/** Reads a reply document into bodyIn; a soap Fault in it raises SoapFault. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
