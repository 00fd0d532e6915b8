/*
 * Holds the ad state the whole app shares in static fields: the hosting activity, the ad unit and
 * Chartboost IDs, the AdMob banner and interstitial, and the flags the listeners set. The
 * activity, adView and interstitial must be assigned before reloadBanner, reloadInterstitial or
 * openOtherApps is called, since each uses them directly. Each reload sends a fresh AdRequest with
 * no targeting.
 */
package com.zenlavex.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CreativeWrapper {
	public static Activity activity;
	public static boolean tablet;

	public static String admobBannerID;
	public static String admobInterstitialId;
	public static String chartboostAppId;
	public static String chartboostAppSignature;
	public static String crossPromotionPackage;

	public static AdView adView;
	public static InterstitialAd interstitial;
	public static boolean bannerLoaded;
	public static boolean interstitialShown;

	// Shows the cross-promotion button in the banner's place while no banner loads.
	public static boolean enableOfflineAds = true;
	// Set once the ads are bought; nothing in the app sells that, so it stays false.
	public static boolean removeAds = false;

	public static boolean isTablet() {
		return tablet;
	}

	public static void reloadBanner() {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void reloadInterstitial() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	// Opens the store page of the given package.
	public static void openOtherApps(String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
