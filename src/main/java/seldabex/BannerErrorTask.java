/*
 * Closes out one failed banner request, so a later empty-cache call can start a new batch.
 */
package seldabex;

class BannerErrorTask implements Runnable {
    final BannerAdCallback owner;

    BannerErrorTask(BannerAdCallback bannerAdCallback) {
        owner = bannerAdCallback;
    }

    public void run() {
        owner.manager.pendingBannerLoads--;
    }
}
