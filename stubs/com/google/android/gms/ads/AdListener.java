/*
 * Stand-in for Google Mobile Ads, which the registries do not serve: no ad is fetched or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
