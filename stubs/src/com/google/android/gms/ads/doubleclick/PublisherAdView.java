/*
 * Stand-in for the Google Mobile Ads SDK's PublisherAdView (an ad service, not rebuilt): a view that
 * shows no ad; loadAd only logs the request.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
        logLoad();
    }
}
