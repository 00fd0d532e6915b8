/*
 * Hosts a Cocos2d-x game activity that loads the native library, then in onCreate fills
 * CreativeWrapper's shared static fields and builds an AdMob banner, an AdMob interstitial,
 * Chartboost and a cross-promotion image button. The banner and the button sit in the same
 * bottom-centre spot and swap visibility: a failed banner load hides the banner and, with offline
 * ads on, shows the button, while a successful load does the reverse. Failed loads of either ad
 * retry after 5 s through retryHandler. Every lifecycle callback forwards to Chartboost after the
 * superclass call.
 */
package com.zenlavex.marbelmewarnaihewandarat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.zenlavex.wrapper.CreativeWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MarbelMewarnaiHewanDarat extends Cocos2dxActivity {
	/**
	 * Created in onCreate from the global_tracker XML config, with advertising-ID collection on;
	 * null until then.
	 */
	public Tracker tracker;
	/**
	 * The banner listener reads this button, so it must exist before the first banner load is
	 * requested.
	 */
	public ImageButton btnCrossPromotion;
	// Runs the ads' 5 s retries on the UI thread; those still due are dropped at destroy.
	private final Handler retryHandler = new Handler();

	static {
		// Runs once at class load, before any instance exists, so native game code is linked
		// before Cocos2dxActivity starts.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(R.xml.global_tracker);
		tracker.enableAdvertisingIdCollection(true);

		CreativeWrapper.activity = this;
		// Any screen_type value other than "phone" counts as a tablet; for example "tablet" and
		// "large" both give true.
		CreativeWrapper.tablet = !getResources().getString(R.string.screen_type).equals("phone");

		CreativeWrapper.admobBannerID = "YOUR_ADMOB_BANNER_ID";
		CreativeWrapper.admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
		CreativeWrapper.chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
		CreativeWrapper.chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		CreativeWrapper.crossPromotionPackage = "com.zenlavex.marbelmewarnaihewanudara";
		
		// Prevent from sleeping device
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// ADMOB
		try {
			// Bottom-centre gravity, the same as the cross-promotion button, so one covers the
			// other's place.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			CreativeWrapper.adView = new AdView(this);
			CreativeWrapper.adView.setAdUnitId(CreativeWrapper.admobBannerID);
			
			// Tablets get the 728x90 leaderboard and phones the 320x50 banner, matching the
			// banner90 and banner50 button drawables.
			if (CreativeWrapper.isTablet())
			CreativeWrapper.adView.setAdSize(AdSize.LEADERBOARD);
			else CreativeWrapper.adView.setAdSize(AdSize.BANNER);
			
			CreativeWrapper.adView.setBackgroundColor(Color.TRANSPARENT);
			CreativeWrapper.adView.setAdListener(new AdListener() {
				public void onAdFailedToLoad(int errorCode) {
					// Visibility changes are posted to the UI thread because the listener is not
					// guaranteed to run there.
					MarbelMewarnaiHewanDarat.this.runOnUiThread(new Runnable() {
						public void run() {
							CreativeWrapper.adView.setVisibility(View.INVISIBLE);
							if (CreativeWrapper.enableOfflineAds) {
								btnCrossPromotion.setVisibility(View.VISIBLE);
							}
						}
					});

					// Retries the banner 5000 ms after a failure, unless the game is closing.
					if (!isFinishing()) retryHandler.postDelayed(new Runnable() {
						public void run() {
							CreativeWrapper.reloadBanner();
						}
					}, 5000);
				}

				public void onAdLeftApplication() {
				}

				public void onAdOpened() {
				}

				public void onAdLoaded() {
					MarbelMewarnaiHewanDarat.this.runOnUiThread(new Runnable() {
						public void run() {
							// With removeAds set, the banner stays hidden even after a successful
							// load.
							if (!CreativeWrapper.removeAds) CreativeWrapper.adView.setVisibility(View.VISIBLE);
							if (CreativeWrapper.enableOfflineAds) {
								btnCrossPromotion.setVisibility(View.INVISIBLE);
							}
						}
					});
					
					CreativeWrapper.adView.invalidate();
					CreativeWrapper.bannerLoaded = true;
				}

				public void onAdClosed() {
				}
			});

			// Any exception in this block is only logged, and onCreate goes on to set up the
			// interstitial, Chartboost and the button.
			addContentView(CreativeWrapper.adView, layoutParams);

		} catch (Exception e) {
			Log.d("", "error: " + e);
		}
		
		//ADMOB > Interstitial
		CreativeWrapper.interstitial = new InterstitialAd(this);
		CreativeWrapper.interstitial.setAdUnitId(CreativeWrapper.admobInterstitialId);
		CreativeWrapper.interstitial.setAdListener(new AdListener() {
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				// A fresh interstitial is requested whenever the user leaves the app through the
				// ad or closes it, so the next show has one ready.
				CreativeWrapper.reloadInterstitial();
			}
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				if (!isFinishing()) retryHandler.postDelayed(new Runnable() {
					public void run() {
						CreativeWrapper.reloadInterstitial();
					}
				}, 5000);
				
			}
			
			public void onAdClosed() {
				super.onAdClosed();
				CreativeWrapper.reloadInterstitial();
			}
		});

		// CHARTBOOST
		Chartboost.startWithAppId(this, CreativeWrapper.chartboostAppId, CreativeWrapper.chartboostAppSignature);
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didDisplayInterstitial(String location) {
				super.didDisplayInterstitial(location);
				// Records that a Chartboost interstitial actually appeared.
				CreativeWrapper.interstitialShown = true;
			}
		});
		// Called after startWithAppId and the delegate are set.
		Chartboost.onCreate(this);

		// CROSSPROMOTION
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		btnCrossPromotion = new ImageButton(this);
		if (CreativeWrapper.isTablet())
			btnCrossPromotion.setBackgroundResource(R.drawable.banner90);
		else
		btnCrossPromotion.setBackgroundResource(R.drawable.banner50);
		
		btnCrossPromotion.setLayoutParams(layoutParams);
		// Zero minimum size and padding let the button take the exact size of its drawable.
		btnCrossPromotion.setMinimumHeight(0);
		btnCrossPromotion.setMinimumWidth(0);
		btnCrossPromotion.setPadding(0, 0, 0, 0);
		btnCrossPromotion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CreativeWrapper.openOtherApps(CreativeWrapper.crossPromotionPackage);
			}
		});
		
		// Starts hidden; only a failed banner load with offline ads enabled reveals it.
		btnCrossPromotion.setVisibility(View.INVISIBLE);
		addContentView(btnCrossPromotion, layoutParams);

		// Loads are requested last, once the button and both listeners exist.
		CreativeWrapper.reloadBanner();
		CreativeWrapper.reloadInterstitial();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		// Asks for RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Chartboost.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending runnable and message on this handler.
		retryHandler.removeCallbacksAndMessages(null);
		Chartboost.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the first chance to handle Back; only when it does not consume the press
		// does the default behaviour run.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	public String getPackageName() {
		return this.getApplicationContext().getPackageName();
	}

	public String getApplicationName() {
		// Resolves the label resource id from the application info, then loads that string.
		int stringId = this.getApplicationContext().getApplicationInfo().labelRes;
		return this.getApplicationContext().getString(stringId);
	}

	public String getApplicationVersion() {
		// Returned when the package lookup throws NameNotFoundException.
		String version = "0.0";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
}
