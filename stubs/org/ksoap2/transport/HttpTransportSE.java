/*
 * Stand-in for ksoap2, which the registries do not serve: a small SOAP 1.1 client of our own,
 * with only the members that this app calls. POSTs an envelope over HTTP and reads the reply.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE
{
	static final int TIMEOUT = 20000;
	final String url;

	/**
	 * No timeout or proxy can be given here, unlike ksoap2's HttpTransportSE, which takes them in
	 * other constructors.
	 */
	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	/**
	 * A bad URL, a refused connection or a timeout comes out as an IOException; a reply that is
	 * not XML as an XmlPullParserException. A Fault (HTTP 500) is read into the envelope.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.toXml().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null)
			{
				throw new IOException("HTTP " + status);
			}
			try
			{
				envelope.parse(in);
			} finally
			{
				in.close();
			}
		} finally
		{
			connection.disconnect();
		}
	}
}
