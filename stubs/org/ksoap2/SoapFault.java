/*
 * Stand-in for ksoap2, which the registries do not serve: a small SOAP 1.1 client of our own,
 * with only the members that this app calls. A SOAP Fault in a reply.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException
{
	public SoapFault(String faultString)
	{
		super(faultString);
	}
}
