// Stand-in for cn.bertsir.zbar (camera QR scanner): scanner screen settings (no scanner screen here).
package cn.bertsir.zbar;

public class QrConfig {
    /**
     * Every setter here drops its argument and create returns a bare QrConfig, unlike the library,
     * whose builder keeps each value for its scanner screen.
     */
    public static class Builder {
        public Builder setDesText(String text) { return this; }
        public Builder setShowDes(boolean b) { return this; }
        public Builder setShowLight(boolean b) { return this; }
        public Builder setShowTitle(boolean b) { return this; }
        public Builder setTitleText(String text) { return this; }
        public Builder setShowAlbum(boolean b) { return this; }
        public Builder setNeedCrop(boolean b) { return this; }
        public Builder setCornerColor(int color) { return this; }
        public Builder setLineColor(int color) { return this; }
        public Builder setLineSpeed(int speed) { return this; }
        public Builder setScanType(int type) { return this; }
        public Builder setScanViewType(int type) { return this; }
        public Builder setCustombarcodeformat(int format) { return this; }
        public Builder setPlaySound(boolean b) { return this; }
        public Builder setIsOnlyCenter(boolean b) { return this; }
        public Builder setTitleBackgroudColor(int color) { return this; }
        public Builder setTitleTextColor(int color) { return this; }
        public Builder setShowZoom(boolean b) { return this; }
        public Builder setAutoZoom(boolean b) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }

        public QrConfig create() {
            return new QrConfig();
        }
    }
}
