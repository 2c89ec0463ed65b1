/*
 * Immutable settings made through the nested builder. Each setter stores one value and returns the
 * builder so calls can be chained. build copies all seven values into final fields. Values never
 * set stay at their defaults: cancelable is true, autoDismiss is false, the strings and the map
 * are null, and type is 0.
 */
package unnamed;

import com.test.rommatch.entity.AutoPermission;

import java.util.Map;

/**
 * Settings of the one-key permission fix: the permissions it handles (by type) and how its
 * guide pop-up behaves.
 */
public class DownloadPopupConfig {

    public final boolean cancelable;
    public final boolean autoDismiss;
    public final String posId;
    public final String channel;
    public final String oaid;
    public final int type;
    /**
     * Keyed by permission type. This holds the builder's own map instance rather than a copy, so
     * later changes to that map show here.
     */
    public final Map<Integer, AutoPermission> permissions;

    /**
     * Private, so the builder's build method is the only way to create a config.
     */
    private DownloadPopupConfig(PopupConfigBuilder builder) {
        this.cancelable = builder.cancelable;
        this.autoDismiss = builder.autoDismiss;
        this.posId = builder.posId;
        this.channel = builder.channel;
        this.oaid = builder.oaid;
        this.type = builder.type;
        this.permissions = builder.permissions;
    }

    public static class PopupConfigBuilder {
        /**
         * Cancelable unless told otherwise; every other field keeps Java's default value.
         */
        private boolean cancelable = true;
        private boolean autoDismiss;
        private String posId;
        private String channel;
        private String oaid;
        private int type;
        private Map<Integer, AutoPermission> permissions;

        public PopupConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupConfigBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public PopupConfigBuilder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public PopupConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public PopupConfigBuilder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public PopupConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PopupConfigBuilder setPermissions(Map<Integer, AutoPermission> permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values. One builder can
         * therefore produce several configs, and they all share the same permissions map.
         */
        public DownloadPopupConfig build() {
            return new DownloadPopupConfig(this);
        }
    }
}
