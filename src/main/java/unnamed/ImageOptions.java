/*
 * Immutable settings for one image load, filled through the nested builder and copied field by
 * field by the private constructor, so build() is the only way to get an instance. Each builder
 * setter returns the builder for chaining, and build() takes the fields as they stand at that
 * moment.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * What to load into an image view: a url, uri or resource, with placeholder, error image and
 * target size.
 */
public class ImageOptions {

    /**
     * A String from url, an Integer from imageRes, or whatever setUri was given; all three write
     * this one field, so the last one called wins. It stays null when none was called.
     */
    public final Object source;
    /**
     * The resource id and drawable forms are kept side by side and nothing here picks one over the
     * other; an unset id stays 0.
     */
    public final int placeholderRes;
    public final Drawable placeholder;
    public final int errorRes;
    public final Drawable error;
    /**
     * Both are 0 when size was never called.
     */
    public final int width;
    public final int height;
    public final boolean crossFade;
    public final boolean centerCrop;

    private ImageOptions(ImageOptionsBuilder builder) {
        this.source = builder.source;
        this.placeholderRes = builder.placeholderRes;
        this.placeholder = builder.placeholder;
        this.errorRes = builder.errorRes;
        this.error = builder.error;
        this.width = builder.width;
        this.height = builder.height;
        this.crossFade = builder.crossFade;
        this.centerCrop = builder.centerCrop;
    }

    public static class ImageOptionsBuilder {
        private Object source;
        private int placeholderRes;
        private Drawable placeholder;
        private int errorRes;
        private Drawable error;
        private int width;
        private int height;
        private boolean crossFade;
        private boolean centerCrop;

        public ImageOptionsBuilder url(String url) {
            this.source = url;
            return this;
        }

        public ImageOptionsBuilder setUri(Object uri) {
            this.source = uri;
            return this;
        }

        public ImageOptionsBuilder imageRes(int resId) {
            // The int is autoboxed to an Integer, which is how a resource source differs in type
            // from a url String.
            this.source = resId;
            return this;
        }

        public ImageOptionsBuilder placeholder(int resId) {
            this.placeholderRes = resId;
            return this;
        }

        public ImageOptionsBuilder placeholder(Drawable drawable) {
            this.placeholder = drawable;
            return this;
        }

        public ImageOptionsBuilder error(int resId) {
            this.errorRes = resId;
            return this;
        }

        public ImageOptionsBuilder error(Drawable drawable) {
            this.error = drawable;
            return this;
        }

        public ImageOptionsBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageOptionsBuilder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public ImageOptionsBuilder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
