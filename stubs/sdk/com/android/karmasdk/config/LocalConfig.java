package com.android.karmasdk.config;

/**
 * Stand-in for the ad SDK's config (the real SDK cannot be had): it keeps the values the builder got.
 */
public class LocalConfig {
    public final String notifyTitle;
    public final String notifyContent;
    public final int notifyIcon;
    public final Class<?> clazz;
    public final int shortCutIcon;
    public final String shortCutName;
    public final String flurryKey;

    LocalConfig(ConfigBuilder b) {
        notifyTitle = b.notifyTitle;
        notifyContent = b.notifyContent;
        notifyIcon = b.notifyIcon;
        clazz = b.clazz;
        shortCutIcon = b.shortCutIcon;
        shortCutName = b.shortCutName;
        flurryKey = b.flurryKey;
    }

    public static class ConfigBuilder {
        private String notifyTitle;
        private String notifyContent;
        private int notifyIcon;
        private Class<?> clazz;
        private int shortCutIcon;
        private String shortCutName;
        private String flurryKey;

        public ConfigBuilder setNotifyTitle(String notifyTitle) {
            this.notifyTitle = notifyTitle;
            return this;
        }

        public ConfigBuilder setNotifyContent(String notifyContent) {
            this.notifyContent = notifyContent;
            return this;
        }

        public ConfigBuilder setNotifyIcon(int notifyIcon) {
            this.notifyIcon = notifyIcon;
            return this;
        }

        public ConfigBuilder setClazz(Class<?> clazz) {
            this.clazz = clazz;
            return this;
        }

        public ConfigBuilder setShortCutIcon(int shortCutIcon) {
            this.shortCutIcon = shortCutIcon;
            return this;
        }

        public ConfigBuilder setShortCutName(String shortCutName) {
            this.shortCutName = shortCutName;
            return this;
        }

        public ConfigBuilder setFlurryKey(String flurryKey) {
            this.flurryKey = flurryKey;
            return this;
        }

        public LocalConfig build() {
            return new LocalConfig(this);
        }
    }
}
