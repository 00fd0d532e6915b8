// Stand-in for the Chartboost SDK's delegate: the callback the app overrides.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didDisplayInterstitial(String location) {
	}
}
