package com.nortaro.cr7wallpapers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which this app does not rebuild: no ad is loaded, and the ad
 * container stays empty and hidden.
 */
public class AdHelper {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
