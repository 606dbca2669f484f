// Stand-in for JiGuang JVerification (one-tap carrier sign-in): look of the sign-in page. No page is
// ever shown here, so the builder only takes the settings.
package cn.jiguang.verifysdk.api;

import android.view.View;

public class JVerifyUIConfig {
    /**
     * Each setter, addCustomView included, drops what it is given, so a custom view's click
     * callback is never called; build returns a bare config, unlike the library, whose builder
     * keeps these values to lay out the sign-in page.
     */
    public static class Builder {
        public Builder setStatusBarTransparent(boolean b) { return this; }
        public Builder setStatusBarDarkMode(boolean b) { return this; }
        public Builder setVirtualButtonTransparent(boolean b) { return this; }
        public Builder setNavHidden(boolean b) { return this; }
        public Builder setLogoHidden(boolean b) { return this; }
        public Builder setSloganHidden(boolean b) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberTextBold(boolean b) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setPrivacyCheckboxHidden(boolean b) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean b) { return this; }
        public Builder setPrivacyOffsetX(int x) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setPrivacyState(boolean b) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyVirtualButtonTransparent(boolean b) { return this; }
        public Builder setAppPrivacyNavTitle1(String title) { return this; }
        public Builder setAppPrivacyNavTitle2(String title) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean b) { return this; }
        public Builder setPrivacyNavTitleTextColor(int color) { return this; }
        public Builder setPrivacyNavTitleTextSize(int size) { return this; }
        public Builder setPrivacyNavTitleTextBold(boolean b) { return this; }
        public Builder setPrivacyStatusBarDarkMode(boolean b) { return this; }
        public Builder setPrivacyNavReturnBtn(View view) { return this; }
        public Builder setPrivacyNavColor(int color) { return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
