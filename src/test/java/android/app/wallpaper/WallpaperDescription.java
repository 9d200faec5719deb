package android.app.wallpaper;

/**
 * Test-only placeholder of an API 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it
 * in its methods, so without it WallpaperManager cannot load on SDK 35. Nothing uses it.
 */
public final class WallpaperDescription {
}
