/*
 * Stand-in for the ad service's banner: a plain View that the layout inflates. It loads nothing;
 * the layout gives it a solid placeholder background.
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

    /**
     * Requests no ad, unlike the real banner.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
        Log.i("AdView", "destroyed");
    }
}
