// Stand-in for the Chartboost SDK, which no registry serves: it shows no ad and only keeps the
// delegate it is given, so that the delegate can be called.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static ChartboostDelegate delegate;

	/**
	 * Does nothing in this stub; the real SDK starts its session with the app ID and signature
	 * here.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setImpressionsUseActivities(boolean impressionsUseActivities) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static ChartboostDelegate getDelegate() {
		return delegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	// No Chartboost ad is ever on screen here to take the back key.
	public static boolean onBackPressed() {
		return false;
	}
}
