// Stands in for the photo picker uTakePhoto (camera and gallery: a plain stand-in; own code written
// from the app's callers, the library is not served here).
package com.sl.utakephoto.compress;

/** How picked photos are compressed; the stand-in keeps the settings and returns photos as given. */
public class CompressConfig {
    private final boolean focusAlpha;
    private final int leastCompressSize;

    private CompressConfig(Builder builder) {
        focusAlpha = builder.focusAlpha;
        leastCompressSize = builder.leastCompressSize;
    }

    public static class Builder {
        private boolean focusAlpha;
        private int leastCompressSize = 100;

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /** Photos below this size in KB are left as they are. */
        public Builder setLeastCompressSize(int leastCompressSize) {
            this.leastCompressSize = leastCompressSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}
