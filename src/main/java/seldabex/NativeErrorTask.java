/*
 * Closes out one failed native request, so a later empty-cache call can start a new batch.
 */
package seldabex;

class NativeErrorTask implements Runnable {
    final NativeAdCallback owner;

    NativeErrorTask(NativeAdCallback nativeAdCallback) {
        owner = nativeAdCallback;
    }

    public void run() {
        owner.manager.pendingNativeLoads--;
    }
}
