/*
 * Robolectric tests that start the game activity and check its layout, the banner size for each
 * screen width, the name and version passed to the native side, how the ads retry, and the
 * cross-promotion button. CreativeWrapper keeps the banner and interstitial in static fields, so
 * each test reads the objects the latest activity stored there. The tests wait in two ways at
 * once: they sleep in real time for the ad SDK, and they advance the main looper's clock for
 * retries the listeners post.
 */
package com.zenlavex.marbelmewarnaihewandarat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlavex.wrapper.CreativeWrapper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MarbelMewarnaiHewanDaratTest {
	/**
	 * setup() runs create, start, resume and visible, so the views are laid out and the first ad
	 * loads have begun when the activity is returned.
	 */
	private static MarbelMewarnaiHewanDarat start() {
		return Robolectric.buildActivity(MarbelMewarnaiHewanDarat.class).setup().get();
	}

	// The ad SDK runs in real time, the listeners' retries on the main looper's clock.
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 300 rounds of 100 ms, about 30 s of real and looper time. The
		// final assert makes a condition that is never met fail the test rather than pass
		// silently.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	// The ad SDK answers a load about 10 s later: no test's banner may answer into the next.
	@After
	public void destroyBanner() {
		CreativeWrapper.adView.destroy();
	}

	@Test
	public void startShowsTheGameFullScreenWithTheBannerAndTheHiddenButtonAtTheBottom() {
		MarbelMewarnaiHewanDarat activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 of content is the FrameLayout the Cocos2dx activity sets, with the GL view
		// inside it. The banner must sit at index 1 and the button at 2, above the game.
		View game = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(game instanceof Cocos2dxGLSurfaceView);
		assertEquals(content.getWidth(), game.getWidth());
		assertEquals(content.getHeight(), game.getHeight());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		assertSame(CreativeWrapper.adView, content.getChildAt(1));
		assertSame(activity.btnCrossPromotion, content.getChildAt(2));
		assertEquals(View.INVISIBLE, activity.btnCrossPromotion.getVisibility());
	}

	@Test
	public void trackerIsBuiltFromGlobalTracker() {
		assertEquals("YOUR_GA_TRACKING_ID", start().tracker.get("&tid"));
	}

	@Test
	public void phoneGetsTheStandardBanner() {
		MarbelMewarnaiHewanDarat activity = start();
		assertEquals(AdSize.BANNER, CreativeWrapper.adView.getAdSize());
		// The button's background has the banner's width, 320 for BANNER here and 728 for
		// LEADERBOARD under sw600dp.
		assertEquals(320, activity.btnCrossPromotion.getBackground().getIntrinsicWidth());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletGetsTheLeaderboard() {
		MarbelMewarnaiHewanDarat activity = start();
		assertEquals(AdSize.LEADERBOARD, CreativeWrapper.adView.getAdSize());
		assertEquals(728, activity.btnCrossPromotion.getBackground().getIntrinsicWidth());
	}

	@Test
	public void nativeSideGetsTheAppsNameAndVersion() {
		MarbelMewarnaiHewanDarat activity = start();
		assertEquals("com.zenlavex.marbelmewarnaihewandarat", activity.getPackageName());
		assertEquals("Marbel Mewarnai Hewan Darat", activity.getApplicationName());
		assertEquals("1.0", activity.getApplicationVersion());
		// Once the package is gone from the shadow package manager, the version lookup fails and
		// the activity falls back to "0.0".
		shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
		assertEquals("0.0", activity.getApplicationVersion());
	}

	@Test
	public void failedBannerGivesWayToCrossPromotionUntilAnAdLoads() throws InterruptedException {
		MarbelMewarnaiHewanDarat activity = start();
		AdView banner = CreativeWrapper.adView;
		// The banner starts loading during setup and, with no ad served here, fails. It is then
		// hidden, the button shows, and a delayed retry starts loading again.
		assertTrue(banner.isLoading());
		waitFor(() -> banner.getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, activity.btnCrossPromotion.getVisibility());
		assertFalse(banner.isLoading());
		waitFor(banner::isLoading);

		// With removeAds set, a loaded banner stays hidden along with the button. The finally
		// block restores the static flag so that later tests see ads enabled.
		CreativeWrapper.removeAds = true;
		try {
			banner.getAdListener().onAdLoaded();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.INVISIBLE, banner.getVisibility());
			assertEquals(View.INVISIBLE, activity.btnCrossPromotion.getVisibility());
		} finally {
			CreativeWrapper.removeAds = false;
		}
		banner.getAdListener().onAdLoaded();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialLoadsAgainAfterCloseLeaveOrFailure() throws InterruptedException {
		ActivityController<MarbelMewarnaiHewanDarat> controller = Robolectric.buildActivity(MarbelMewarnaiHewanDarat.class).setup();
		MarbelMewarnaiHewanDarat activity = controller.get();
		AdListener listener = CreativeWrapper.interstitial.getAdListener();
		assertTrue(CreativeWrapper.interstitial.isLoading());

		// A fresh InterstitialAd is put in the static field while the first listener is kept.
		// isLoading on the new object shows whether the listener reloads whatever interstitial is
		// current. A close or a leave reloads at once, while a failure reloads only after a delay.
		InterstitialAd next = newInterstitial(activity);
		listener.onAdClosed();
		assertTrue(next.isLoading());
		next = newInterstitial(activity);
		listener.onAdLeftApplication();
		assertTrue(next.isLoading());
		InterstitialAd retried = newInterstitial(activity);
		listener.onAdFailedToLoad(0);
		assertFalse(retried.isLoading());
		waitFor(retried::isLoading);

		// Once the game is closed, no retry runs: neither one due then nor one for a later failure.
		retried = newInterstitial(activity);
		// The first failure schedules a retry before the activity is destroyed; the second comes
		// after it. Neither may start a load.
		listener.onAdFailedToLoad(0);
		activity.finish();
		controller.pause().stop().destroy();
		listener.onAdFailedToLoad(0);
		// 60 rounds give 6 s of real and looper time, enough for a pending retry to have run if
		// one were still scheduled.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse(retried.isLoading());
	}

	private static InterstitialAd newInterstitial(MarbelMewarnaiHewanDarat activity) {
		CreativeWrapper.interstitial = new InterstitialAd(activity);
		CreativeWrapper.interstitial.setAdUnitId(CreativeWrapper.admobInterstitialId);
		return CreativeWrapper.interstitial;
	}

	@Test
	public void chartboostInterstitialIsFlaggedAndBackClosesTheGame() {
		MarbelMewarnaiHewanDarat activity = start();
		// Reset first, because the static flag can still be true from an earlier test.
		CreativeWrapper.interstitialShown = false;
		Chartboost.getDelegate().didDisplayInterstitial("Default");
		assertTrue(CreativeWrapper.interstitialShown);
		// The Chartboost stub's onBackPressed returns false, so back reaches the activity, and
		// with the flag set it finishes the game.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crossPromotionOpensTheOtherGamesStorePage() {
		MarbelMewarnaiHewanDarat activity = start();
		activity.btnCrossPromotion.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.zenlavex.marbelmewarnaihewanudara"), intent.getData());
	}
}
