package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, and android-all 15 lacks it, so the shadow cannot load without it. Never used.
 */
public final class WallpaperDescription {
}
