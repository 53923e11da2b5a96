/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView (an ad service, not rebuilt): a view that
 * shows no ad; loadAd only logs the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        logLoad();
    }

    protected void logLoad() {
        Log.i(InterstitialAd.TAG, "banner " + getClass().getSimpleName() + " loaded");
    }
}
