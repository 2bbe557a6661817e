/*
 * Drives AdPreloader on Robolectric's paused main looper and fake clock to check its timing. The
 * tests cover the preload 1990 ms after start, which fills the interstitial, native and banner
 * caches with two ads each; two loads on a cache miss; one replacement after a hit; the 45-minute
 * life of a cached ad; and callers that wait for fresh ads. Each test builds its own preloader
 * through the private constructor, and a shown interstitial is seen as a toast reading "Ad". The
 * last test checks that AdUtils adds no banner while ads are disabled.
 */
package seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;

// Instrumenting seldabex makes its System.currentTimeMillis() read Robolectric's clock.
@Config(instrumentedPackages = "seldabex")
@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    private Activity activity;
    private AdPreloader preloader;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh preloader per test: the singleton would carry counts and queues over.
        Constructor<AdPreloader> constructor = AdPreloader.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        preloader = constructor.newInstance();
        // Both flags false here; the native and banner test calls initialize again with true,
        // true.
        preloader.initialize(activity, false, false);
    }

    private void idle() {
        // Runs every task already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(Duration duration) {
        // Moves the fake clock forward, running each task as it falls due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void preloadRunsAfter1990msAndFillsEachCacheWithTwo() {
        // 1989 ms is one short of the preload delay, so nothing loads yet; the next millisecond
        // starts the preload.
        idleFor(Duration.ofMillis(1989));
        assertEquals(0, preloader.readyInterstitials.size());
        idleFor(Duration.ofMillis(1));
        assertEquals(2, preloader.readyInterstitials.size());
        assertEquals(2, preloader.nativeCache.size());
        assertEquals(2, preloader.bannerCache.size());
        // All the preload's loads finish within that same step, so none stays pending.
        assertEquals(0, preloader.pendingInterstitialLoads + preloader.pendingNativeLoads + preloader.pendingBannerLoads);
    }

    @Test
    public void missStartsTwoLoadsOnlyWhenNoneArePending() {
        // A miss on an empty cache shows nothing and asks for two ads.
        preloader.showInterstitial();
        assertEquals(2, preloader.pendingInterstitialLoads);
        // The second miss starts nothing, because two loads are already pending.
        preloader.showInterstitial();
        assertEquals(2, preloader.pendingInterstitialLoads);
        assertEquals(0, ShadowToast.shownToastCount());
        // The loads finish as posted tasks: pending drops to 0 and both ads land in the cache.
        idle();
        assertEquals(0, preloader.pendingInterstitialLoads);
        assertEquals(2, preloader.readyInterstitials.size());
    }

    @Test
    public void hitShowsOneAndRequestsOneReplacement() {
        idleFor(Duration.ofMillis(1990));
        // Of the two cached ads one is shown, which leaves one and requests one replacement.
        preloader.showInterstitial();
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        assertEquals(1, preloader.readyInterstitials.size());
        assertEquals(1, preloader.pendingInterstitialLoads);
        idle();
        assertEquals(2, preloader.readyInterstitials.size());
    }

    @Test
    public void cachedAdsLastExactly45Minutes() {
        idleFor(Duration.ofMillis(1990));
        // The preloaded ads are now exactly 45 minutes old and still count as usable, so one is
        // shown.
        idleFor(Duration.ofMinutes(45));
        preloader.showInterstitial();
        assertEquals(1, ShadowToast.shownToastCount());
        idle();
        // One ad from the preload (now 46 minutes old) and its replacement (1 minute old).
        idleFor(Duration.ofMinutes(1));
        // The 46-minute-old ad is dropped and the 1-minute-old one is shown, leaving the cache
        // empty.
        preloader.showInterstitial();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(preloader.readyInterstitials.isEmpty());
        // Every entry expired: dropped, nothing shown and nothing requested.
        idle();
        // The earlier idle lets the replacement for that show arrive; 46 more minutes make it
        // stale too.
        idleFor(Duration.ofMinutes(46));
        preloader.showInterstitial();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(preloader.readyInterstitials.isEmpty());
        // Unlike a miss on an empty cache, which asks for two, dropping only stale entries starts
        // no load.
        assertEquals(0, preloader.pendingInterstitialLoads);
    }

    @Test
    public void nativeAndBannerCallersWaitForANewAdWhenEveryCachedOneIsStale() {
        // Initialized again with true, true on the same activity before the 1990 ms preload fires.
        preloader.initialize(activity, true, true);
        idleFor(Duration.ofMillis(1990));
        // Every preloaded ad is now past 45 minutes, so no cache can serve a caller from what it
        // holds.
        idleFor(Duration.ofMinutes(46));
        FrameAdCallback nativeAd = new FrameAdCallback(new FrameLayout(activity));
        BannerViewCallback banner = new BannerViewCallback(new FrameLayout(activity));
        preloader.loadNative(nativeAd);
        preloader.loadBanner(banner);
        // Both callers are served once fresh loads arrive, and one view is added to each layout.
        idle();
        assertEquals(1, nativeAd.layout.getChildCount());
        assertEquals(1, banner.container.getChildCount());
    }

    @Test
    public void disabledAdsShowNoBanner() {
        AdUtils.initialize(activity, false, false);
        FrameLayout container = new FrameLayout(activity);
        // setEnabled is a static switch, so the finally turns it back on even when the show
        // throws, and later tests are not affected.
        AdUtils.setEnabled(false);
        try {
            AdUtils.showBannerAd(activity, container, AdIds.bannerId);
            idle();
        } finally {
            AdUtils.setEnabled(true);
        }
        // Nothing was added to the container while ads were disabled.
        assertEquals(0, container.getChildCount());
    }
}
