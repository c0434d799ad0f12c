package com.nortaro.cr7wallpapers;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The app's settings, read from its resources.
 */
public class AppSettings {

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }
}
