/*
 * Closes out one failed interstitial request, so a later call to showInterstitial with an empty
 * queue can start two more.
 */
package seldabex;

class InterstitialErrorTask implements Runnable {
    final InterstitialAdCallback owner;

    InterstitialErrorTask(InterstitialAdCallback interstitialAdCallback) {
        owner = interstitialAdCallback;
    }

    public void run() {
        owner.manager.pendingInterstitialLoads--;
    }
}
