/*
 * Stand-in for ksoap2, which the registries do not serve: a small SOAP 1.1 client of our own,
 * with only the members that this app calls. An XML element with child elements: a request, or
 * a part of a reply.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject
{
	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(PropertyInfo property)
	{
		properties.add(property);
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	/**
	 * A child with children of its own is a SoapObject; a leaf is its text.
	 */
	public Object getProperty(int index)
	{
		// A leaf comes back here as a String, where ksoap2 gives a SoapPrimitive.
		return properties.get(index).value;
	}
}
