package android.app.wallpaper;

/**
 * Stand-in for a class of the Android host that android-all 15 lacks and that Robolectric's
 * WallpaperManager shadow refers to. It is on the test class path only and holds nothing.
 */
public final class WallpaperDescription {
}
