/*
 * Stand-in for ksoap2, which the registries do not serve: a small SOAP 1.1 client of our own,
 * with only the members that this app calls. One named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo
{
	String name;
	Object value;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
