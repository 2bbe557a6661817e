/*
 * Gathers in one place the ad unit ids for the banner, native and interstitial slots, plus the
 * analytics key and privacy page URL that other classes read.
 */
package seldabex;

public class AdIds {

    public static final String bannerId;
    public static final String nativeId;
    public static final String interstitialId;
    static {
        bannerId = "730001";
        nativeId = "710001";
        interstitialId = "720001";
    }


    public static final String flurryKey = "YOUR_FLURRY_API_KEY";
    public static final String privacyUrl = "https://privacy-policy.example/home";



}
