/*
 * Stand-in for Google Mobile Ads, which the registries do not serve: no ad is fetched or shown.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
