/*
 * Stand-in for Google Mobile Ads, which the registries do not serve: no ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd counts the ad as loaded; show() shows nothing, and the ad closes at once.
 */
public class InterstitialAd
{
	private boolean loaded;
	private AdListener adListener;

	public InterstitialAd(Context context)
	{
	}

	/**
	 * The id is ignored here, unlike Google Mobile Ads, which sends it with each ad request.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void show()
	{
		loaded = false;
		if (adListener != null)
		{
			adListener.onAdClosed();
		}
	}
}
