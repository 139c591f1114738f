/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the request
 * SoapObject as a SOAP 1.2 body (.NET style: the method element in its namespace, parameters
 * unqualified inside it) and reads the reply body into SoapObject / SoapPrimitive trees.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read here: the output is always in the .NET form, which ksoap2 writes only when dotNet
	 * is true.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** Property 0 of bodyIn (the method's Result), null when absent. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		// With several properties only the first is returned, whereas ksoap2 returns all of them
		// in a Vector.
		return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	@Override
	public String write() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap12:Envelope xmlns:soap12=\"").append(ENV12)
				.append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap12:Body>")
				.append('<').append(out.name).append(" xmlns=\"").append(escape(out.namespace)).append("\">");
		for (int i = 0; i < out.getPropertyCount(); i++) {
			String name = out.names.get(i);
			Object value = out.values.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				// Values are written through toString with no xsi:type attribute, which ksoap2
				// adds unless implicitTypes is set.
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		return sb.append("</").append(out.name).append("></soap12:Body></soap12:Envelope>").toString();
	}

	@Override
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException(e.getMessage());
		}
		Element body = child(root, "Body");
		Element reply = body == null ? null : child(body, null);
		if (reply == null) {
			throw new XmlPullParserException("no SOAP Body in reply");
		}
		if (ENV12.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName())) {
			Element reason = child(reply, "Reason");
			// The fault is thrown here and bodyIn keeps its old value, whereas ksoap2 stores the
			// fault in bodyIn and getResponse throws it.
			throw new SoapFault(reason == null ? "" : reason.getTextContent().trim());
		}
		bodyIn = record(reply);
	}

	/** An element as a SoapObject of its child elements, in order. */
	private static SoapObject record(Element e) {
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				so.addProperty(n.getLocalName(), value((Element) n));
			}
		}
		return so;
	}

	/** Child elements: a SoapObject; text: a SoapPrimitive; empty: a SoapObject "anyType{}". */
	private static Object value(Element e) {
		if (child(e, null) != null) {
			return record(e);
		}
		String text = e.getTextContent();
		return text.isEmpty() ? new SoapObject(null, "anyType") : new SoapPrimitive(text);
	}

	private static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
