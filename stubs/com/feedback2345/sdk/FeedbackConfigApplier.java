// Stand-in for the maker's feedback SDK (com.feedback2345.sdk.FeedbackConfigApplier): the app's
// settings for the feedback page. The page uses the theme and the two input hints; the rest would
// go to the feedback server, which is absent.
package com.feedback2345.sdk;

public class FeedbackConfigApplier {

    private static final FeedbackConfigApplier INSTANCE = new FeedbackConfigApplier();

    private int themeResId;
    private String contentHint;
    private String contactHint;

    public static FeedbackConfigApplier APPLIER() {
        return INSTANCE;
    }

    public FeedbackConfigApplier provideAppKey(String appId, String appKey) {
        return this;
    }

    public FeedbackConfigApplier providePassId(String passId) {
        return this;
    }

    public FeedbackConfigApplier provideGpsInformation(String address, double longitude, double latitude) {
        return this;
    }

    public FeedbackConfigApplier provideFeedbackContentHint(String hint) {
        this.contentHint = hint;
        return this;
    }

    public FeedbackConfigApplier provideFeedbackContentMinInputLength(int minLength) {
        return this;
    }

    public FeedbackConfigApplier provideFeedbackTheme(int themeResId, boolean lightStatusBar) {
        this.themeResId = themeResId;
        return this;
    }

    public FeedbackConfigApplier provideUploadPictureSectionTitleString(int textResId, String text) {
        return this;
    }

    public FeedbackConfigApplier provideContactUsSectionTitleString(int textResId, String text) {
        return this;
    }

    public FeedbackConfigApplier provideContactHint(String hint) {
        this.contactHint = hint;
        return this;
    }

    public FeedbackConfigApplier provideRequestPermission(boolean request) {
        return this;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public String getContentHint() {
        return contentHint;
    }

    public String getContactHint() {
        return contactHint;
    }
}
