/*
 * Keeps one shared pool of preloaded ads for each of the three kinds. initialize stores the
 * activity and cache flags, then posts a task that requests two ads of each kind about two seconds
 * later. Each request raises a pending counter. The matching SDK callback posts a task to
 * mainHandler, and that task lowers the counter and either hands the ad to the oldest waiting
 * listener or adds it to the cache queue. loadNative and loadBanner take the first usable cached
 * ad or queue the caller weakly, while showInterstitial shows straight from its queue. A cached ad
 * can be used once, and only within 45 minutes of arriving.
 */
package seldabex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.karmasdk.advertise.AdvertiseMannager;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class AdPreloader {
    /**
     * Created on the first getInstance call; every caller then shares this one object and its
     * queues.
     */
    private static AdPreloader instance;
    public static final String bannerAdId = AdIds.bannerId;      // 730001

    public static final String nativeAdId = AdIds.nativeId;
    public static final String interstitialAdId = AdIds.interstitialId;

    /**
     * Set by initialize; every SDK request made afterwards passes it.
     */
    private Activity activity;
    /**
     * Requests issued but not yet answered. The matching loaded or error task lowers each one.
     * Zero means nothing is in flight, which is what lets an empty-cache call start a fresh batch
     * of two.
     */
    int pendingInterstitialLoads = 0;
    int pendingNativeLoads = 0;
    int pendingBannerLoads = 0;

    /**
     * Both flags are overwritten by initialize; until then native requests go direct and banners
     * use the cache.
     */
    private boolean nativeCacheEnabled = false;
    private boolean bannerCacheEnabled = true;

    /**
     * FIFO queues, so the oldest loaded ad is offered first and stale ones are dropped as they are
     * polled.
     */
    Queue<CachedInterstitial> readyInterstitials = new LinkedList<>();
    Queue<CachedNative> nativeCache = new LinkedList<>();
    Queue<CachedBanner> bannerCache = new LinkedList<>();

    /**
     * Callers waiting for an ad; the loaded tasks serve them oldest first, before anything is
     * cached.
     */
    Queue<WeakNativeListener> pendingNativeListeners = new LinkedList<>();
    Queue<WeakBannerListener> pendingBannerListeners = new LinkedList<>();
    /**
     * SDK callbacks post here, so the counters and queues are changed on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdPreloader() {
    }

    /**
     * Run by PreloadAllTask; issues six requests in all, two of each kind.
     */
    final void preloadAll() {
        preloadInterstitials(2);
        preloadNatives(2);
        preloadBanners(2);
    }

    public static AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }
        return instance;
    }

    /**
     * Each request gets its own callback object, so each answer lowers the counter for exactly one
     * request.
     */
    private void preloadInterstitials(int count) {
        for (int i = 0; i < count; i++) {
            pendingInterstitialLoads++;
            requestInterstitialAd(activity, new InterstitialAdCallback(this));
        }
    }

    final void preloadNatives(int count) {
        for (int i = 0; i < count; i++) {
            pendingNativeLoads++;
            requestNativeAd(activity, new NativeAdCallback(this), false);
        }
    }

    /**
     * Polls until one interstitial shows. Ads that are used or expired are dropped on the way. For
     * example, with [expired, fresh] queued, the expired one returns false and is discarded, then
     * the fresh one shows. After a show, one replacement is requested. With an empty queue nothing
     * shows, and two requests start only if none are pending.
     */
    public void showInterstitial() {
        if (readyInterstitials.isEmpty()) {
            if (pendingInterstitialLoads == 0) {
                preloadInterstitials(2);
            }
        } else {
            boolean hasAvailable = false;
            while (!hasAvailable) {
                CachedInterstitial current = readyInterstitials.poll();
                if (current == null) {
                    break;
                }
                hasAvailable = current.tryShow();
            }
            if (hasAvailable) {
                preloadInterstitials(1);
            }
        }
    }

    /**
     * The flags apply to the next loadNative or loadBanner call right away, but preloading waits
     * 1990 ms on the main looper.
     */
    public void initialize(@NonNull Activity activity, boolean enableNativeCache, boolean enableBannerCache) {
        this.activity = activity;
        this.nativeCacheEnabled = enableNativeCache;
        this.bannerCacheEnabled = enableBannerCache;
        mainHandler.postDelayed(new PreloadAllTask(this), 1990L);
    }

    void preloadBanners(int count) {
        for (int i = 0; i < count; i++) {
            pendingBannerLoads++;
            requestBannerAd(activity, new BannerAdCallback(this), false);
        }
    }

    /**
     * With the cache on, the caller gets the first usable cached ad at once and one replacement is
     * requested; otherwise it waits in pendingNativeListeners. With the cache off, the SDK reports
     * straight to the caller's callback, and neither the counters nor the queues are touched.
     */
    public void loadNative(AdvertiseBaseInterface cb) {
        if (nativeCacheEnabled) {
            boolean hasAvailable = false;
            while (!hasAvailable) {
                CachedNative current = nativeCache.poll();
                if (current == null) {
                    break;
                }
                hasAvailable = current.tryUse();
                if (hasAvailable) {
                    cb.onAdvertiseLoaded(current.schedule);
                    preloadNatives(1);
                }
            }
            // An empty cache, or one that held only used or expired ads: the caller waits. It is
            // held weakly. If it is collected before a load arrives, that ad is still used up and
            // nothing is shown.
            if (!hasAvailable) {
                pendingNativeListeners.add(new WeakNativeListener(cb));
                if (pendingNativeLoads == 0) {
                    preloadNatives(2);
                }
            }
        } else {
            requestNativeAd(activity, cb, true);
        }
    }

    /**
     * Follows the same path as loadNative, but for banners: hand out a cached ad and request one
     * more, or queue the caller and start two requests if none are pending.
     */
    public void loadBanner(AdvertiseBaseInterface cb) {
        if (bannerCacheEnabled) {
            boolean hasAvailable = false;
            while (!hasAvailable) {
                CachedBanner current = bannerCache.poll();
                if (current == null) {
                    break;
                }
                hasAvailable = current.tryUse();
                if (hasAvailable) {
                    cb.onAdvertiseLoaded(current.schedule);
                    preloadBanners(1);
                }
            }
            if (!hasAvailable) {
                pendingBannerListeners.add(new WeakBannerListener(cb));
                if (pendingBannerLoads == 0) {
                    preloadBanners(2);
                }
            }
        } else {
            requestBannerAd(activity, cb, true);
        }
    }


    /**
     * Asks the SDK manager for one native ad on nativeAdId; the result comes back through
     * listener.
     */
    private static void requestNativeAd(Activity activity, AdvertiseBaseInterface listener, boolean isDirect) {
        AdvertiseMannager.getInstance().initNativeAd(activity, nativeAdId, 0, listener);
    }

    private static void requestInterstitialAd(Activity activity, AdvertiseBaseInterface listener) {
        AdvertiseMannager.getInstance().initInterstitialAd(activity, interstitialAdId, listener);
    }

    private static void requestBannerAd(Activity activity, AdvertiseBaseInterface listener, boolean isDirect) {
        AdvertiseMannager.getInstance().initBannerAd(activity, bannerAdId, listener);
    }

    /**
     * A loaded native ad paired with its arrival time and a used flag.
     */
    public static class CachedNative {
        private AdvertiseSchedule schedule;
        private boolean used;
        private long createdAt;

        public CachedNative(AdvertiseSchedule schedule) {
            this.schedule = schedule;
            this.used = false;
            this.createdAt = System.currentTimeMillis();
        }

        /**
         * Marks the ad used when it is available. A false result tells loadNative to drop this
         * entry and poll the next.
         */
        public boolean tryUse() {
            if (isAvailable()) {
                setUsed(true);
                return true;
            } else {
                return false;
            }
        }

        // cached ads are dropped after 45 minutes
        public boolean isExpired() {
            // Elapsed milliseconds are turned into float minutes. For example, 2,760,000 ms gives
            // 46.0, which is over 45 and so expired; exactly 45.0 is not.
            return (1f * (System.currentTimeMillis() - createdAt) / 1000 / 60 > 45f);
        }

        public boolean isAvailable() {
            return !isUsed() && !isExpired();
        }


        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public void reset() {
        }
    }

    /**
     * Applies the same once-only, 45-minute rules as CachedNative, for banner ads.
     */
    public static class CachedBanner {
        private AdvertiseSchedule schedule;
        private boolean used;
        private long createdAt;

        public CachedBanner(AdvertiseSchedule schedule) {
            this.schedule = schedule;
            this.used = false;
            this.createdAt = System.currentTimeMillis();
        }

        public boolean tryUse() {
            if (isAvailable()) {
                setUsed(true);
                return true;
            } else {
                return false;
            }

        }

        public boolean isExpired() {
            return (1f * (System.currentTimeMillis() - createdAt) / 1000 / 60 > 45f);
        }

        public boolean isAvailable() {
            return !isUsed() && !isExpired();
        }


        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public void reset() {
        }
    }

    /**
     * Unlike the other cached types, this one shows itself: tryShow calls showAdvertise before
     * marking itself used.
     */
    public static class CachedInterstitial {
        private AdvertiseSchedule schedule;
        private boolean used;
        private long createdAt;

        public CachedInterstitial(AdvertiseSchedule schedule) {
            this.schedule = schedule;
            this.used = false;
            this.createdAt = System.currentTimeMillis();
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        /**
         * Shows and marks used in one step, so an ad that was shown is never offered again.
         */
        public boolean tryShow() {
            if (isAvailable()) {
                this.schedule.showAdvertise();
                setUsed(true);
                return true;
            } else {
                return false;
            }

        }

        public boolean isExpired() {
            return (1f * (System.currentTimeMillis() - createdAt) / 1000 / 60 > 45f);
        }

        public boolean isAvailable() {
            return !isUsed() && !isExpired();
        }

        public boolean isUsed() {
            return used;
        }

        public void reset() {
        }
    }


    /**
     * Forwards each callback to the caller only while the caller is still reachable, so a queued
     * entry does not keep a caller's views alive. Once the caller is collected, the calls are
     * silently dropped.
     */
    public static class WeakNativeListener extends AdvertiseBaseInterface{
        private WeakReference<AdvertiseBaseInterface> listenerRef;

        public WeakNativeListener(AdvertiseBaseInterface listener) {
            this.listenerRef = new WeakReference<AdvertiseBaseInterface>(listener);
        }

        @Override
        public void onAdvertiseClicked() {
            AdvertiseBaseInterface real = listenerRef.get();
            if (real != null){
                real.onAdvertiseClicked();
            }
        }

        @Override
        public void onAdvertiseError(String errorString) {
            AdvertiseBaseInterface real = listenerRef.get();
            if (real != null){
                real.onAdvertiseError(errorString);
            }
        }

        @Override
        public void onAdvertiseLoaded(AdvertiseSchedule schedule) {
            AdvertiseBaseInterface real = listenerRef.get();
            if (real != null){
                real.onAdvertiseLoaded(schedule);
            }
        }
    }

    /**
     * Holds a banner caller weakly, with the same forwarding and drop rules as WeakNativeListener.
     */
    public static class WeakBannerListener extends AdvertiseBaseInterface{
        private WeakReference<AdvertiseBaseInterface> listenerRef;

        public WeakBannerListener(AdvertiseBaseInterface listener) {
            this.listenerRef = new WeakReference<AdvertiseBaseInterface>(listener);
        }

        @Override
        public void onAdvertiseClicked() {
            AdvertiseBaseInterface real = listenerRef.get();
            if (real != null){
                real.onAdvertiseClicked();
            }
        }

        @Override
        public void onAdvertiseError(String errorString) {
            AdvertiseBaseInterface real = listenerRef.get();
            if (real != null){
                real.onAdvertiseError(errorString);
            }
        }

        @Override
        public void onAdvertiseLoaded(AdvertiseSchedule schedule) {
            AdvertiseBaseInterface real = listenerRef.get();
            if (real != null){
                real.onAdvertiseLoaded(schedule);
            }
        }
    }

}
