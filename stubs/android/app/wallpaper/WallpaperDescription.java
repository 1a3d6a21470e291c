/*
 * Stand-in for an SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names. On SDK 35
 * it is missing, so getSystemService(WALLPAPER_SERVICE) would fail to load; this empty class lets
 * it load. It has no members because nothing here calls any.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
