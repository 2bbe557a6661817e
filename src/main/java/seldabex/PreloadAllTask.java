/*
 * Runs the preloader's first batch of requests once the delayed post from initialize comes due.
 */
package seldabex;

class PreloadAllTask implements Runnable {
    final AdPreloader manager;

    PreloadAllTask(AdPreloader adLoader) {
        manager = adLoader;
    }

    public void run() {
        manager.preloadAll();
    }
}
