/*
 * Base screen that shows ads: after the subclass's layout is set, it loads an AppLovin MAX
 * interstitial and a banner, unless the stored AD_DISABLED value contains "1". It also listens for
 * Facebook Audience Network and Unity Ads callbacks. A failed MAX load is retried on a timer, with
 * the delay doubling each time. Back press shows a ready interstitial from MAX, or else from
 * Unity, in place of closing. The screen then closes in the callback for that ad closing, or at
 * once if no ad is ready.
 */
package com.lannolor.Views.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lannolor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

public abstract class BaseAdActivity extends AppCompatActivity implements MaxAdListener,InterstitialAdListener,IUnityAdsListener{
    /**
     * Consecutive MAX load failures, which set the retry delay in onAdLoadFailed; reset to 0 by a
     * successful load.
     */
    private int failedLoadCount;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerAd;
    /**
     * Made on the thread that builds the activity, so retries run on its Looper; onDestroy clears
     * every pending retry.
     */
    private final Handler retryHandler = new Handler();
    PrefStore prefs;
    private final String tag =  BaseAdActivity.class.getSimpleName();

    /**
     * Layout that onCreate sets before any ad view is added to the content frame.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        prefs = new PrefStore(this);
        // Layout comes first, because loadBanner adds its view to the content frame that
        // setContentView fills. When ads are off, interstitialAd and bannerAd stay null, which
        // onBackPressed and onDestroy check for.
        if (!prefs.get(PrefKeys.AD_DISABLED).contains("1")) {
            loadInterstitial();
            loadBanner();

        }
    }

    void loadBanner() {
        // The banner is added last to the content frame, so it is drawn above the layout, 50 dp
        // tall and full width.
        bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        int px = AppLovinSdkUtils.dpToPx( this, 50 );
        bannerAd.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, px) );
        bannerAd.setBackgroundColor(getResources().getColor(R.color.white));
        ((ViewGroup)findViewById(android.R.id.content)).addView(bannerAd);
        bannerAd.loadAd();
    }

    void loadInterstitial() {
        interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );
        interstitialAd.setListener( this );
        // Load the first ad
        interstitialAd.loadAd();
        // The Unity listener is registered together with the MAX interstitial, which is why
        // onDestroy removes it inside the interstitialAd null check.
        UnityAds.addListener(this);
    }

    /**
     * MAX overload, told apart from the Facebook onAdLoaded below by its parameter type.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        failedLoadCount = 0;

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode)
    {
        // Interstitial ad failed to load. Retry with exponentially higher delays, up to a maximum delay of 64 seconds.

        failedLoadCount++;

        // Delay is 2^min(6, failures) seconds: the 1st failure waits 2 s, the 3rd 8 s, the 6th and
        // later 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, failedLoadCount ) ) );

        retryHandler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    protected void onDestroy() {
        // Releases what loadInterstitial and loadBanner made, and the pending retry, so none of
        // them holds on to this screen.
        retryHandler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            UnityAds.removeListener(this);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdClicked(final MaxAd ad) {}

    /**
     * Runs after a shown MAX interstitial closes. Ads are shown only from onBackPressed, so this
     * also finishes the screen that the user was leaving.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
        finish();
    }

    /**
     * No finish here, so the screen stays open and a later back press tries again.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int error) {
        // Interstitial ad failed to display. Load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the screen leaves only through the finish calls here or in the
        // ad-closed callbacks.
        String adDisableStatus = prefs.get(PrefKeys.AD_DISABLED);
        if (adDisableStatus.contains("1")){
            finish();

        }
        else {
      if (interstitialAd!= null){
    // MAX is tried first, then Unity for the "analoginter" placement. Each show defers finish to
    // onAdHidden or onUnityAdsFinish.
    if (interstitialAd.isReady()) {
              interstitialAd.showAd();

          }
    else if (UnityAds.isReady("analoginter")){

        UnityAds.show(this,"analoginter");

    }
    else {
                finish();
            }
      }
      else {
    finish();
      }
        }
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        // Ad failed to load
        Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(final Ad ad) {
        // Interstitial ad displayed callback
        Log.e(tag, "Interstitial ad displayed.");
    }

    /**
     * Facebook close also ends the screen, the same as the MAX and Unity close callbacks.
     */
    @Override
    public void onInterstitialDismissed(final Ad ad) {
        // Interstitial dismissed callback
        Log.e(tag, "fb ads Interstitial ad dismissed.");
        finish();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(tag, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Interstitial ad impression logged callback
        Log.d(tag, "Interstitial ad impression logged!");
    }

    @Override
    public void onUnityAdsReady(final String s) {

    }

    @Override
    public void onUnityAdsStart(final String s) {

    }

    /**
     * Finishes for any placement and any finish state, including skipped.
     */
    @Override
    public void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
        finish();
    }

    @Override
    public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {

    }
}
