/*
 * Stand-in for the Google Mobile Ads SDK's PublisherInterstitialAd (an ad service, not rebuilt):
 * behaves as the stand-in InterstitialAd, loaded by a PublisherAdRequest.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        markLoaded();
    }
}
