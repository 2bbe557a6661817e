package com.android.karmasdk.config;

/**
 * Stand-in for the ad SDK's config (the real SDK cannot be had): the builder takes the app's values
 * and, as nothing here reads them, keeps none.
 */
public class LocalConfig {
    public static class ConfigBuilder {
        public ConfigBuilder setNotifyTitle(String notifyTitle) {
            return this;
        }

        public ConfigBuilder setNotifyContent(String notifyContent) {
            return this;
        }

        public ConfigBuilder setNotifyIcon(int notifyIcon) {
            return this;
        }

        public ConfigBuilder setClazz(Class<?> clazz) {
            return this;
        }

        public ConfigBuilder setShortCutIcon(int shortCutIcon) {
            return this;
        }

        public ConfigBuilder setShortCutName(String shortCutName) {
            return this;
        }

        public ConfigBuilder setFlurryKey(String flurryKey) {
            return this;
        }

        public LocalConfig build() {
            return new LocalConfig();
        }
    }
}
