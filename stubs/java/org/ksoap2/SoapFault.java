/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault: a SOAP Fault reply, its message the fault's Reason text.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * Keeps only the reason text; ksoap2's SoapFault also holds faultcode and detail.
 */
public class SoapFault extends IOException {
	public SoapFault(String reason) {
		super(reason);
	}
}
