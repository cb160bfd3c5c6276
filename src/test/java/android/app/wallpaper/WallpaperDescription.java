package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method signatures, so
 * WallpaperManager cannot initialise on SDK 35 (NoClassDefFoundError) without it. Test-only placeholder.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
