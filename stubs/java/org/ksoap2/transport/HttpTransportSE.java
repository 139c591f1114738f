/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: POSTs a SOAP 1.2 envelope to the
 * service URL over java.net.HttpURLConnection (so the JVM's proxy settings apply) and reads the reply.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	/** Set by callers; this stand-in keeps no request/response dumps. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** SOAP 1.2 sends no SOAPAction header, so soapAction is not sent. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream os = c.getOutputStream();
			os.write(request);
			os.close();
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP " + code + " " + c.getResponseMessage());
			}
			// a fault reply (status 500) raises SoapFault from parse
			envelope.parse(code == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream());
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + c.getResponseMessage());
			}
		} finally {
			c.disconnect();
		}
	}
}
