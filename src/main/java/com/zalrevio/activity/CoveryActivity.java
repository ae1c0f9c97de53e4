package com.zalrevio.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.advertise.splash.SplashAdView;

/**
 * The hot-start splash: shown over the app when it comes back to the foreground and the splash
 * rules allow it (SplashAdController.tryShowHotSplash). It closes itself when the ad is done, fails
 * or takes too long.
 */
public class CoveryActivity extends AppCompatActivity implements SplashAdView.ISplashAdListener {

    public static final String EXTRA_HOT_SPLASH = "intent_key_hot_splash_ad";

    private SplashAdView splashAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashAdView = new SplashAdView(this);
        setContentView(splashAdView);
        SplashAdController.setShowing(true);
        splashAdView.requestSplash(this, getIntent().getBooleanExtra(EXTRA_HOT_SPLASH, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        splashAdView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashAdView.onPause();
    }

    @Override
    protected void onDestroy() {
        SplashAdController.setShowing(false);
        splashAdView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be skipped with the back key; it ends by itself.
    }

    @Override
    public void onSplashAdFailed() {
        finish();
    }

    @Override
    public void onSplashAdPresent() {
    }

    @Override
    public void onSplashAdHide() {
        finish();
    }

    @Override
    public void onSplashAdOverTime() {
        finish();
    }

    @Override
    public void onSplashDestroy() {
        finish();
    }
}
