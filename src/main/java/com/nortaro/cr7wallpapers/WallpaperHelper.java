package com.nortaro.cr7wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the device which apps can set a wallpaper.
 */
public class WallpaperHelper {

    // True when an app takes ACTION_ATTACH_DATA for images.
    public static boolean isChooserSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isHandled(intent);
    }

    // True when the system wallpaper picker exists.
    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
