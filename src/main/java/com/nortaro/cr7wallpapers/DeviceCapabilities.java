package com.nortaro.cr7wallpapers;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What this device allows the app to do.
 */
public class DeviceCapabilities {

    // True where the device has no wallpaper or the user may not change it.
    public static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
