package android.app.wallpaper

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type, which the SDK 35 runtime lacks;
 * with no class of this name, WallpaperManager can't be used in tests at all.
 */
class WallpaperDescription
