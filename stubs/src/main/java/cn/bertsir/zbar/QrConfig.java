// Stand-in for bertsir's zBarLibary (a camera QR scanner, served only on JitPack): the scan
// screen's options; there is no camera here to apply them to.
package cn.bertsir.zbar;

public class QrConfig {

    /**
     * Every setter ignores its argument, and create hands back a QrConfig with no options set,
     * unlike the library's builder, which stores each value in the config it builds.
     */
    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String text) {
            return this;
        }

        public Builder setTitleText(String text) {
            return this;
        }

        public Builder setScanType(int type) {
            return this;
        }

        public Builder setShowDes(boolean show) {
            return this;
        }

        public Builder setShowLight(boolean show) {
            return this;
        }

        public Builder setShowTitle(boolean show) {
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            return this;
        }

        public Builder setCornerColor(int color) {
            return this;
        }

        public Builder setLineColor(int color) {
            return this;
        }

        public Builder setLineSpeed(int speed) {
            return this;
        }

        public Builder setScanViewType(int type) {
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            return this;
        }

        public Builder setPlaySound(boolean play) {
            return this;
        }

        public Builder setNeedCrop(boolean crop) {
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            return this;
        }

        public Builder setTitleTextColor(int color) {
            return this;
        }

        public Builder setShowZoom(boolean show) {
            return this;
        }

        public Builder setAutoZoom(boolean auto) {
            return this;
        }

        public Builder setFingerZoom(boolean finger) {
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
