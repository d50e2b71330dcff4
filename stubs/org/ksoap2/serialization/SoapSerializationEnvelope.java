/*
 * Stand-in for ksoap2, which the registries do not serve: a small SOAP 1.1 client of our own,
 * with only the members that this app calls. Writes the request envelope and reads the reply.
 */
package org.ksoap2.serialization;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope
{
	static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	/**
	 * True: the request's parameters are written in its namespace, as .NET services read them.
	 */
	public boolean dotNet;
	SoapObject bodyOut;
	Object bodyIn;

	/**
	 * Only SOAP 1.1 (version 110) is written.
	 */
	public SoapSerializationEnvelope(int version)
	{
	}

	public void setOutputSoapObject(SoapObject request)
	{
		bodyOut = request;
	}

	/**
	 * The first child of the body's reply element, or null when no reply was read.
	 */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault)
		{
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	public String toXml()
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENVELOPE_NS + "\"><soap:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(TextUtils.htmlEncode(bodyOut.namespace)).append("\">");
		// Each value is written as the escaped text of its toString(), with no type attribute;
		// ksoap2 writes a nested SoapObject as child elements and can add xsi:type.
		for (PropertyInfo property : bodyOut.properties)
		{
			xml.append('<').append(property.name).append('>');
			if (property.value != null)
			{
				xml.append(TextUtils.htmlEncode(property.value.toString()));
			}
			xml.append("</").append(property.name).append('>');
		}
		return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
	}

	public void parse(InputStream in) throws XmlPullParserException, IOException
	{
		bodyIn = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		// Skips a Header, if any, up to the Body.
		while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName()))
		{
			read(parser);
		}
		if (parser.getEventType() != XmlPullParser.START_TAG
				|| parser.nextTag() != XmlPullParser.START_TAG)
		{
			return;
		}
		Object reply = read(parser);
		if ("Fault".equals(parser.getName()) && ENVELOPE_NS.equals(parser.getNamespace()))
		{
			String faultString = "SOAP Fault";
			// Only faultstring is kept, while ksoap2's SoapFault also holds faultcode, faultactor
			// and detail.
			for (PropertyInfo property : ((SoapObject) reply).properties)
			{
				if ("faultstring".equals(property.name))
				{
					faultString = String.valueOf(property.value);
				}
			}
			bodyIn = new SoapFault(faultString);
		} else if (reply instanceof SoapObject)
		{
			bodyIn = ((SoapObject) reply).getProperty(0);
		}
	}

	/**
	 * Reads the element that starts at the parser, up to its end tag: a SoapObject when it has
	 * child elements, else its text.
	 */
	private static Object read(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				PropertyInfo child = new PropertyInfo();
				child.setName(parser.getName());
				child.setValue(read(parser));
				element.addProperty(child);
			} else if (parser.getEventType() == XmlPullParser.TEXT)
			{
				text.append(parser.getText());
			}
		}
		return element.getPropertyCount() == 0 ? text.toString() : element;
	}
}
